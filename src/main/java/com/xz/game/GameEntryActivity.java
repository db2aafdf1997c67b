/*
 * Entry activity that passes an incoming intent to the game and then finishes at once. With
 * strategy 1 it always relaunches the main game activity, copying only the intent's data URI. With
 * strategy 0 it hands the intent straight to GameSDKBridge when the bridge already has a context.
 * If no main activity can be found, the intent is handled here instead.
 */
package com.xz.game;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GameEntryActivity extends Activity
{
    // 0: 已有上下文时直接在入口处理 Intent；1: 总是转给主 Activity
    public int strategy = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.strategy == 0){
            if (GameSDKBridge.context != null){
                // 直接在这里处理
                GameSDKBridge.handleIntent("EntryCreate0", this.getIntent());
            }else{
                this.noticeGameActivity();
            }
        }else if (this.strategy == 1){
            this.noticeGameActivity();
        }
        // Finishes in every case, including strategy values other than 0 and 1, which do nothing
        // else.
        this.finish();
    }

    private void noticeGameActivity()
    {
        // The launcher activity is tried first. Any failure, such as a missing launch intent, is
        // logged and leaves componentName null.
        ComponentName componentName = null;
        try {
            componentName = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName())
                    .resolveActivity(
                            getPackageManager());
        } catch (Throwable e) {
            GameLog.e("Error Get launchActivityClassName getLaunchIntentForPackage: "+ e.getMessage());
        }
        if (componentName == null){
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // The fallback reads the class name from the "game_activity" meta-data; a missing
                // metaData bundle throws and is logged.
                Object entry_name = appInfo.metaData.get("game_activity");
                if (entry_name != null){
                    componentName = new ComponentName(GameEntryActivity.this, entry_name.toString());
                }
            }catch (Throwable e){
                GameLog.e("Error Get launchActivityClassName game_activity: "+ e.getMessage());
            }
        }
        if (componentName != null){
            GameLog.e("Intent To Notice MainActivity: " + componentName);
            Intent newIntent = Intent.makeMainActivity(componentName);
            if (this.getIntent() != null) {
                // Only the data URI is carried over; the extras and action are not.
                newIntent.setData(this.getIntent().getData());
            }
            // CLEAR_TOP with SINGLE_TOP reuses a running instance at the top of the task, which
            // then gets onNewIntent instead of a fresh onCreate.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(newIntent);
        }else{
            GameLog.i("No MainActivity. Trying Direct");
            GameSDKBridge.handleIntent("EntryCreate", this.getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The "EntryComing" tag tells a later intent apart from the create paths.
        GameSDKBridge.handleIntent("EntryComing", intent);
    }
}
