/*
 * Stand-in for the publisher's platform SDK (com.wx.platform.WXCommPlatform): sign-in, billing and the
 * publisher's services are not rebuilt here. Init succeeds; login signs in a guest account made from the
 * device's android id; billing answers unpaid; reports and lifecycle calls are logged; exit has no screen of
 * its own and hands over to the game's exit dialog.
 */
package com.wx.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXQueryBindingStatusListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.model.AdvData;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;
import com.wx.platform.utils.WXHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WXCommPlatform {
    private static final String TAG = "WXCommPlatform";
    private static final WXCommPlatform instance = new WXCommPlatform();

    private final List<WXAccountListener> accountListeners = new ArrayList<>();
    private Activity activity;
    private WXUser user;

    public static WXCommPlatform getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }

    public void onCreate(Activity activity, WXInitListener listener) {
        this.activity = activity;
        log("onCreate");
        listener.onInitSuccess();
    }

    public void onStart(Activity activity) { log("onStart"); }

    public void onStop(Activity activity) { log("onStop"); }

    public void onDestroy(Activity activity) { log("onDestroy"); }

    public void onResume(Activity activity) { log("onResume"); }

    public void onPause(Activity activity) { log("onPause"); }

    public void onRestart(Activity activity) { log("onRestart"); }

    public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent intent) {
        log("onActivityResult " + requestCode + " " + responseCode);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) { log("onRestoreInstanceState"); }

    public void onSaveInstanceState(Activity activity, Bundle outState) { log("onSaveInstanceState"); }

    public void onNewIntent(Activity activity, Intent intent) { log("onNewIntent " + intent.getData()); }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) { log("onConfigurationChanged"); }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public void addAccountListener(WXAccountListener listener) {
        accountListeners.add(listener);
    }

    public void login(Activity activity, WXLoginListener listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = androidId == null ? "guest" : androidId;
        user = new WXUser(uid, "guest", UUID.randomUUID().toString(),
                String.valueOf(System.currentTimeMillis()), WXHelper.getInstance().getAid());
        log("login " + uid);
        listener.onLoginSuccess(user);
    }

    public void logout(Activity activity, WXLogoutListener listener) {
        log("logout");
        user = null;
        listener.onLogoutSuccess();
    }

    public void pay(Activity activity, WXPayInfo payInfo, WXPayListener listener) {
        log("pay " + payInfo);
        listener.onPayFailure("unpaid: no billing here", payInfo.getOrderId());
    }

    public void exit(Activity activity, WXExitListener listener) {
        log("exit");
        listener.onGameExit();
    }

    public void exit(Activity activity, boolean showSdkExit, WXExitListener listener) {
        log("exit " + showSdkExit);
        listener.onGameExit();
    }

    public void submitRoleData(Activity activity, SubmitData data) {
        log("submitRoleData " + data);
    }

    public void postAdv(Activity activity, AdvData data) {
        log("postAdv " + data);
    }

    public void queryBindingStatus(WXQueryBindingStatusListener listener) {
        if (user == null) {
            listener.onFailure("not signed in");
            return;
        }
        // A guest account has no phone bound.
        listener.onSucceed(false);
    }

    public void authenticate(WXAuthenticateCallListener listener) {
        if (user == null) {
            listener.onAuthenticationCancel();
            return;
        }
        Map<String, String> account = new HashMap<>();
        account.put("uid", user.getUid());
        account.put("name", user.getName());
        listener.onAuthenticationSucceed(new JSONObject(account).toString());
    }

    public void share(Activity activity, String s1, String s2, String s3, String s4, String s5, WXShareListener listener) {
        log("share");
        listener.onShareSuccess(new JSONArray(Arrays.asList(s1, s2, s3, s4, s5)).toString());
    }
}
