/*
 * Bridges the game's login, logout, payment, exit, role and ad reporting, phone-binding,
 * authentication and share requests to the WXCommPlatform SDK, and sends results back through
 * GameSDKBridge. Requests arrive as JSONObject arguments. Each one is turned into an SDK call,
 * several of them posted to the UI thread. Each call gets its own listener object, whose callbacks
 * forward results to GameSDKBridge.game, send a GameResult, or show a toast. Init finishes only
 * after both the SDK's init callback and the game's Init flag are true, so init and onInitSuccess
 * both call tryInitFinish. fillInfo adds this channel's identifiers to a shared result object.
 */
package com.xz.game;

import com.wx.platform.WXCommPlatform;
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
import com.wx.sdk.utils.DeviceHelper;

import org.json.JSONObject;

public class P8SDK extends GameSDK implements WXInitListener {
    /**
     * Set only by onInitSuccess and never reset; it is half of the condition checked in
     * tryInitFinish.
     */
    private boolean sdkOnInitSuccess = false;

    @Override
    public void onInitSuccess() {
        GameLog.i("WXInitListener.onInitSuccess");
        sdkOnInitSuccess = true;
        tryInitFinish();
    }

    @Override
    public void onInitFailure(String msg) {
        GameLog.e("WXInitListener.onInitFailure" + msg);
        // On failure only a toast is shown; onInitFinished is never called, so the game does not
        // get an init result from this path.
        GameSDKBridge.toast.Text(msg);
    }

    public static String getValue(String key, String defaultValue) {
        // Reads a configuration string through WXHelper, falling back to defaultValue; getP8Site
        // and getP8Key use it with an empty default.
        return WXHelper.getInstance().getString(key, defaultValue);
    }

    @Override
    public String getValue(String key) {
        return getValue(key, "");
    }

    public void tryInitFinish() {
        // Both init and onInitSuccess call this, so onInitFinished(true) fires once the later of
        // the two runs with both conditions true, whatever order they come in.
        if (sdkOnInitSuccess && GameSDKBridge.game.Init) {
            super.onInitFinished(true);
        }
    }

    @Override
    public void init(JSONObject arg) {
        GameLog.i("P8SDK.init");
        // A new account listener is registered on every init call, before the init-finish check.
        WXCommPlatform.getInstance().addAccountListener(new P8AccountListener());
        tryInitFinish();
    }

    public class P8AccountListener implements WXAccountListener {
        @Override
        public void onAccountLogout() {
            GameLog.i("P8AccountListener.onAccountLogout");
            // The logout callback is posted to the UI thread, while onTimeOver below calls the
            // game directly on whatever thread the SDK uses.
            GameSDKBridge.runOnUiThread(() -> GameSDKBridge.game.toGameAccountLogout());
        }

        @Override
        public void onTimeOver() {
            GameLog.e("P8AccountListener.onTimeOver");
            GameSDKBridge.game.toGameAccountLogout();
        }
    }

    @Override
    public void login(JSONObject arg) {
        GameLog.i("P8SDK.LoginGame");
        WXCommPlatform.getInstance().login(GameSDKBridge.context, new P8LoginListener());
    }

    public class P8LoginListener implements WXLoginListener {
        @Override
        public void onLoginSuccess(WXUser wxuser) {
            GameLog.i("P8LoginListener.onLoginSuccess: @uid:" + wxuser.getUid() + ",@sessionId:" + wxuser.getSessionId() + ",@data:" + wxuser.getData());
            // Forwards uid, name, sessionId, data and channelId, in that order, to the game on the
            // UI thread.
            GameSDKBridge.runOnUiThread(() -> GameSDKBridge.game.toGameLoginSuccessCallback(wxuser.getUid(), wxuser.getName(), wxuser.getSessionId(), wxuser.getData(), wxuser.getChannelId()));
        }

        @Override
        public void onLoginFailure(String msg) {
            GameLog.e("P8LoginListener.onLoginFailure: " + msg);
            // Login failure is only toasted; the game gets no failure callback.
            GameSDKBridge.toast.Text(msg);
        }
    }

    @Override
    public void logout(JSONObject arg) {
        GameLog.i("P8SDK.LogoutGame");
        // Defaults to showing the login view again; only an "only" value whose string form is "1"
        // (number 1 or string "1") turns it off.
        boolean isShowLoginView = true;
        try {
            if (arg.has("only") && "1".equals(String.valueOf(arg.get("only")))) {
                isShowLoginView = false;
            }
        } catch (Exception ignored) {
        }
        WXCommPlatform.getInstance().logout(GameSDKBridge.context, new P8LogoutListener(isShowLoginView));
    }

    public class P8LogoutListener implements WXLogoutListener {
        private boolean isShowLoginView = true;

        P8LogoutListener(boolean isShowLoginView) {
            this.isShowLoginView = isShowLoginView;
        }

        @Override
        public void onLogoutSuccess() {
            GameLog.i("P8LogoutListener.onLogoutSuccess");
            // When enabled, logout is followed straight away by a new login with a null argument,
            // which login ignores.
            if (isShowLoginView) {
                login(null);
            }
        }

        @Override
        public void onLogoutFailure(String msg) {
            GameLog.e("P8LogoutListener.onLogoutFailure: " + msg);
            GameSDKBridge.toast.Text(msg);
            // Login is also reopened after a failed logout, so the user is never left without a
            // login prompt when the flag is on.
            if (isShowLoginView) {
                login(null);
            }
        }
    }

    @Override
    public void pay(JSONObject order) throws Exception {
        GameLog.i("P8SDK.pay: " + order);
        // Every getString below throws JSONException if its key is missing, so pay fails before
        // any SDK call is made.
        String orderId = order.getString("orderId");
        String moneyNum = order.getString("moneyNum");
        String roleid = order.getString("roleid");
        String rolename = order.getString("rolename");
        String level = order.getString("level");

        String productId = order.getString("productId");
        String productName = order.getString("productName");

        String serverName = order.getString("serverName");
        String serverId = order.getString("serverId");
        String extraInfo = order.getString("extraInfo");

        WXPayInfo payinfo = new WXPayInfo();
        payinfo.setRatio(10);//1元兑换的游戏币数量
        payinfo.setOrderId(orderId);//用户订单号
        payinfo.setRoleId(roleid);//用户角色ID
        payinfo.setRoleName(rolename);//用户角色名
        payinfo.setRoleLevel(level);//*************用户等级****************
        payinfo.setServerId(serverId);//*************用户服务器ID****************
        payinfo.setProductName(productName);//******充值商品名*********
        // The product name is reused as the description because the order carries no separate
        // description field.
        payinfo.setProductDesc(productName);//*************商品描述****************
        payinfo.setServerName(serverName);//*************服务器名称****************
        payinfo.setGoodsCount(1);//商品数量
        payinfo.setProductId(productId);
        // moneyNum must parse as an integer, so "6.5" throws NumberFormatException; "6" gives a
        // price of 6 * 10 * 10 = 600.
        payinfo.setPrice(Integer.parseInt(moneyNum) * 10 * 10);//需要购买的游戏币数量
        payinfo.setExtraInfo(extraInfo);

        GameLog.i("P8SDK.WXPayInfo: " + payinfo);
        // The SDK pay call is posted to the UI thread; the listener reports success or failure by
        // the orderId the SDK passes back.
        GameSDKBridge.runOnUiThread(() -> WXCommPlatform.getInstance().pay(GameSDKBridge.context, payinfo, new P8PayListener()));
    }

    public class P8PayListener implements WXPayListener {
        @Override
        public void onPaySuccess(String orderId) {
            GameLog.i("P8PayListener.onPaySuccess");
            GameSDKBridge.game.toGamePaySuccess(orderId);
        }

        @Override
        public void onPayFailure(String msg, String orderId) {
            GameLog.e("P8PayListener.onPayFailure:" + orderId + "," + msg);
            GameSDKBridge.toast.Text(msg);
            // Failure both toasts the SDK message and tells the game which order failed.
            GameSDKBridge.game.toGamePayFailure(orderId);
        }
    }

    @Override
    public void exit(String flag, String title, String message, String ok, String cancel, String logout) {
        GameLog.i("P8SDK.exit");
        P8ExitListener listener = new P8ExitListener(flag, title, message, ok, cancel, logout);
        // A flag containing "sdk0" picks the false variant and "sdk1" the true variant of the
        // three-argument exit; "sdk0" is checked first, so a flag containing both uses false.
        if (flag != null) {
            if (flag.contains("sdk0")) {
                WXCommPlatform.getInstance().exit(GameSDKBridge.context, false, listener);
                return;
            } else if (flag.contains("sdk1")) {
                WXCommPlatform.getInstance().exit(GameSDKBridge.context, true, listener);
                return;
            }
        }
        // A null flag, or one with neither marker, uses the two-argument exit overload.
        WXCommPlatform.getInstance().exit(GameSDKBridge.context, listener);
    }

    public class P8ExitListener implements WXExitListener {
        /**
         * The exit arguments are kept so that onGameExit can pass them unchanged to the base
         * class's exit.
         */
        final String flag;
        final String title;
        final String message;
        final String okText;
        final String cancelText;
        final String logoutText;

        public P8ExitListener(String flag, String title, String message, String okText, String cancelText, String logoutText) {
            this.flag = flag;
            this.title = title;
            this.message = message;
            this.okText = okText;
            this.cancelText = cancelText;
            this.logoutText = logoutText;
        }

        @Override
        public void onExitSuccess() {
            GameLog.i("P8ExitListener.onExitSuccess");
            // When the SDK confirms exit, the app is closed through GameSDKBridge.
            GameSDKBridge.exit();
        }

        @Override
        public void onGameExit() {
            GameLog.i("P8ExitListener.onGameExit");
            // When the SDK hands exit back to the game, the base GameSDK.exit runs with the
            // original flag and texts.
            P8SDK.super.exit(flag, title, message, okText, cancelText, logoutText);
        }

        @Override
        public void onExitFailure(String msg) {
            GameLog.e("P8ExitListener.onExitFailure: " + msg);
            GameSDKBridge.toast.Text("onExitFailure: " + msg);
        }
    }

    @Override
    public void dataReport(JSONObject param) throws Exception {
        GameLog.i("P8SDK.dataReport: " + param);

        // type is required (getInt throws if missing or not a number), while the remaining fields
        // default to "" through optString.
        int type = param.getInt("type");

        SubmitData submitData = new SubmitData();
        submitData.setRoleId(param.optString("RoleId"));
        submitData.setRoleName(param.optString("RoleName"));
        // RoleLevel and Vip default to "1" rather than "" when absent.
        submitData.setRoleLevel(param.optString("RoleLevel", "1"));
        submitData.setZoneId(param.optString("ServerID"));
        submitData.setZoneName(param.optString("ServerName"));
        submitData.setVip(param.optString("Vip", "1"));
        submitData.setCreateRoleTime(param.optString("CreateTime"));

        // Map the game's report type to the SDK's type id
        switch (type) {
            // Game types 1, 2 and 3 map to SDK type ids 0, 1 and 2; for example type 2 sets id 1,
            // and any other type leaves the type id unset.
            case 1:
                submitData.setTypeId(0);
            break;
            case 2:
                submitData.setTypeId(1);
            break;
            case 3:
                submitData.setTypeId(2);
            break;
        }

        GameSDKBridge.runOnUiThread(() -> WXCommPlatform.getInstance().submitRoleData(GameSDKBridge.context, submitData));
    }

    @Override
    public void advReport(JSONObject data) {
        GameLog.i("P8SDK.advReport: " + data);
        AdvData advData = new AdvData();
        // Missing keys become "" through optString, except RoleLevel, which defaults to "1".
        advData.setZoneId(data.optString("ServerID"));//*************用户服务器ID****************
        advData.setRoleId(data.optString("RoleId"));//用户角色ID
        advData.setRoleName(data.optString("RoleName"));//用户角色名
        advData.setRoleLevel(data.optString("RoleLevel", "1"));//*************用户等级****************
        advData.setLinkType(data.optString("linkType"));//link类型
        advData.setLinkCode(data.optString("linkCode"));//link code
        advData.setChannelInfo(data.optString("channel"));//渠道信息
        advData.setAdvPosition(data.optString("advPosition"));//广告位置

        GameSDKBridge.runOnUiThread(() -> WXCommPlatform.getInstance().postAdv(GameSDKBridge.context, advData));
    }

    @Override
    public void bindPhone(JSONObject data) {
        GameLog.i("P8SDK.bindPhone");
        WXCommPlatform.getInstance().queryBindingStatus(new WXQueryBindingStatusListener() {
            @Override
            public void onSucceed(boolean isBinding) {
                // The binding state is sent to the game as "sdkBindPhone" with v "1" when bound
                // and "0" otherwise.
                new GameSDKBridge.GameResult("sdkBindPhone").put("v", isBinding ? "1" : "0").send();
            }

            @Override
            public void onFailure(String msg) {
                GameLog.e("P8SDK.QueryBinding.onFailure: " + msg);
                // On a failed query only a toast is shown; no sdkBindPhone result is sent.
                GameSDKBridge.toast.Text("P8SDK.QueryBinding.onFailure: " + msg);
            }
        });
    }

    @Override
    public void authenticate(JSONObject data) {
        GameLog.i("P8SDK.authenticate");
        WXCommPlatform.getInstance().authenticate(new WXAuthenticateCallListener() {
            @Override
            public void onAuthenticationSucceed(String resultJson) {
                GameLog.i("P8SDK.Authenticate.Succeed: " + resultJson);
                // The SDK's result JSON string is forwarded unchanged as the v value of
                // "sdkAuthenticate".
                new GameSDKBridge.GameResult("sdkAuthenticate").put("v", resultJson).send();
            }

            @Override
            public void onAuthenticationCancel() {
                GameLog.e("P8SDK.Authenticate.Cancel");
                // Cancellation is toasted only; the game receives no sdkAuthenticate result.
                GameSDKBridge.toast.Text("P8SDK.Authenticate.Cancel");
            }
        });
    }

    @Override
    public void share(JSONObject data) {
        GameLog.i("P8SDK.share: " + data);

        // The five share strings s1 to s5 are passed in order, each "" when missing; success sends
        // the SDK's string back as "sdkShare".
        GameSDKBridge.runOnUiThread(() -> WXCommPlatform.getInstance().share(
            GameSDKBridge.context,
            data.optString("s1"),
            data.optString("s2"),
            data.optString("s3"),
            data.optString("s4"),
            data.optString("s5"),
            new WXShareListener() {
                @Override
                public void onShareSuccess(String s) {
                    GameLog.i("P8SDK.Share.Success: " + s);
                    new GameSDKBridge.GameResult("sdkShare").put("v", s).send();
                }

                @Override
                public void onShareFailure(String s, String s1) {
                    GameLog.e("P8SDK.WXShare.onShareFailure: " + s + ", " + s1);
                    GameSDKBridge.toast.Text("P8SDK.WXShare.onShareFailure: " + s + ", " + s1);
                }
            }));
    }

    @Override
    public void fillInfo(GameSDKBridge.GameResult json) {
        // Adds aid under the "game" sub-object and channel fields under "app", into the result
        // object the caller owns.
        json.sub("game").put("aid", getP8Aid());
        GameSDKBridge.GameResult p8 = json.sub("app");
        p8.put("site", getP8Site());
        p8.put("key", getP8Key());
        p8.put("source", "p8");
        p8.put("sdk", "p8_android");
        // Device information comes from DeviceHelper as a JSON string stored under p8_device.
        p8.put("p8_device", DeviceHelper.getDeviceInfoJsonString(GameSDKBridge.context));
    }

    public String getP8Aid() {
        // The aid comes from WXHelper directly, not from the key-value lookup used for site and
        // key.
        return WXHelper.getInstance().getAid();
    }

    public String getP8Site() {
        return getValue("play800_site", "");
    }

    public String getP8Key() {
        return getValue("play800_key", "");
    }
}
