/*
 * Default SDK behaviour: most entry points only log their own name, init reports completion at
 * once with sdk "0", pay shows a toast, and exit shows a confirmation dialog. The game is informed
 * through GameSDKBridge results.
 */
package com.xz.game;

import android.app.AlertDialog;

import org.json.JSONObject;

public class GameSDK {

    /**
     * Returns "" for every key.
     */
    public String getValue(String key) {
        return "";
    }

    /**
     * Order matters here: the bridge is initialised before the info and initFinish results are
     * sent, and the stage advances last.
     */
    public void onInitFinished(boolean isInitFinished) {
        GameLog.i("GameSDK.onInitFinished");
        GameSDKBridge.init();
        GameSDKBridge.newInfoResult().send();
        newInitFinishResult(isInitFinished).send();
        GameSDKBridge.stepStage(GameSDKBridge.STAGE_INIT_FINISH);
    }

    public static GameSDKBridge.GameResult newInitFinishResult(boolean isInitFinished) {
        GameSDKBridge.GameResult result = new GameSDKBridge.GameResult("initFinish");
        // "1" when isInitFinished is true, otherwise "0".
        result.put("sdk", isInitFinished ? "1" : "0");
        return result;
    }


    public void init(JSONObject params) {
        GameLog.i("GameSDK.init");
        // Reports completion immediately with false, so the game receives initFinish with sdk "0".
        onInitFinished(false);
    }

    public void login(JSONObject params) {
        GameLog.i("GameSDK.login");
    }

    public void logout(JSONObject params) {
        GameLog.i("GameSDK.logout");
    }

    public void dataReport(JSONObject params) throws Exception {
        GameLog.i("GameSDK.dataReport");
    }

    public void advReport(JSONObject params) {
        GameLog.i("GameSDK.advReport");
    }

    public void bindPhone(JSONObject params) {
        GameLog.i("GameSDK.bindPhone");
    }

    public void share(JSONObject params) {
        GameLog.i("GameSDK.share");
    }

    public void authenticate(JSONObject params) {
        GameLog.i("GameSDK.authenticate");
    }

    public void pay(JSONObject params) throws Exception {
        GameLog.i("GameSDK.pay");
        GameSDKBridge.toast.Text("No Pay (NoSDK)");
    }

    public void exit(String type, String title, String msg, String confirm_button, String cancel_button, String switch_button) {

        // The dialog is built on the UI thread, and any null text argument falls back to a
        // built-in default label.
        GameSDKBridge.runOnUiThread(() ->
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GameSDKBridge.context)
                            .setTitle(title == null ? "系统提示" : title)
                            .setMessage(msg == null ? "是否退出游戏？" : msg)
                            .setPositiveButton(confirm_button == null ? "退出游戏" : confirm_button,
                                    (dialog, which) -> {
                                        GameLog.e("SDK.Game.Exit.finish");
                                        // Confirming logs and then leaves through
                                        // GameSDKBridge.exit.
                                        GameSDKBridge.exit();
                                    })
                            .setNegativeButton(cancel_button == null ? "取消" : cancel_button,
                                    (dialog, which) -> {
                                    });
                    // For a logout-type request, the cancel action moves to the neutral button.
                    // The builder keeps only the last negative button, so that slot becomes the
                    // switch_button action that sends a "logout" result.
                    if (type != null && type.contains("logout")) {
                        builder.setNeutralButton(cancel_button == null ? "取消" : cancel_button,
                                (dialog, which) -> {
                                }).setNegativeButton(switch_button == null ? "切换账号" : switch_button,
                                (dialog, which) -> {
                                    GameLog.e("SDK.Game.Logout");
                                    new GameSDKBridge.GameResult("logout").send();
                                });
                    }
                    builder.create().show();
                }
        );

    }

    /**
     * No-op here, so the info result gets nothing from this class.
     */
    public void fillInfo(GameSDKBridge.GameResult result) {

    }
}
