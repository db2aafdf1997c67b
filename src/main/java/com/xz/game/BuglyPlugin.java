/*
 * Acts as the Bugly crash-reporting plugin in the game's plugin set. It adds its app id and a
 * native marker to outgoing results, and turns JSON commands from the game into GameAgent and
 * CrashReport calls. The positional "name" commands pass fields straight through to GameAgent. The
 * "handle" commands build a CrashReport.UserStrategy from the activity, start crash reporting, and
 * later set the user id, scene tag or user data. The plugin keeps no state beyond the activity, so
 * the order of init and setter messages is left to the sender.
 */
package com.xz.game;

import android.app.Activity;

import com.tencent.bugly.agent.GameAgent;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

/**
 * Routes JSON messages to Bugly: a "handle" field selects commands with named fields, otherwise a
 * non-empty "name" selects commands with positional p1..p6 fields.
 */
public class BuglyPlugin implements GamePlugins.Plugin{

    /**
     * Activity used as the Android context for every CrashReport call and as the source of the
     * package name during init.
     */
    Activity context;

    public BuglyPlugin(Activity context) {
        this.context = context;
    }

    /**
     * Reads the id from the bridge's app settings under "BuglyId", not from any init message.
     */
    public String getId() {
        return GameSDKBridge.app.getValue("BuglyId");
    }

    public String getName() {
        return "bugly";
    }

    /**
     * Adds the Bugly id and a "bugly_native" marker of "1" to the "app" sub-result of an outgoing
     * message.
     */
    public void fillInfo(GameSDKBridge.GameResult msg) {
        GameSDKBridge.GameResult c = msg.sub("app");
        c.put("BuglyId", this.getId());
        c.put("bugly_native", "1");
    }


    /**
     * A message with both "name" and "handle" is handled by handle only. Missing fields fall back to
     * optString's empty string, optInt's 0 and optBoolean's false.
     */
    public void handle(JSONObject msgItem) {
        String name = msgItem.optString("name");
        // The positional branch is taken only when name is non-empty and handle is empty; unknown
        // names fall through and are ignored.
        if (!"".equals(name) && "".equals(msgItem.optString("handle"))) {
            if ("BuglyLog".equals(name)) {
                // Logs in the form "<p4> - {p3}" and ignores p1 and p2, so
                // {"name":"BuglyLog","p3":"hit","p4":"UI"} prints "<UI> - {hit}".
                GameAgent.printLog(String.format("<%s> - {%s}",
                        msgItem.optString("p4"), msgItem.optString("p3")));
            } else if ("BuglyReport".equals(name)) {
                // The category is fixed at 4 here, and p4 is read as a boolean, so a missing p4
                // gives false.
                GameAgent.postException(4, msgItem.optString("p1"),
                        msgItem.optString("p2"), msgItem.optString("p3"), msgItem.optBoolean("p4"));
            } else if ("BuglyInitAll".equals(name)) {
                GameAgent.setGameType(2);
                String appId = msgItem.optString("p1");
                String appChannel = msgItem.optString("p2");
                String appVersion = msgItem.optString("p3");
                String userId = msgItem.optString("p4");
                // Only the exact string "1" turns debug on; a p5 of "true" or "0" leaves it off.
                boolean debug = "1".equals(msgItem.optString("p5"));
                String unityVersion = msgItem.optString("p6");
                GameAgent.setLogEnable(debug);
                GameAgent.setSdkPackageName("com.tencent.bugly");
                GameAgent.setAppChannel(appChannel);
                GameAgent.setAppVersion(appVersion);
                GameAgent.setUserId(userId);
                GameAgent.setSdkConfig("UnityVersion", unityVersion);
                // Channel, version, user and config are all set before reporting starts with p1 as
                // the app id.
                GameAgent.initCrashReport(appId, debug);
            } else if ("BuglyUserId".equals(name)) {
                GameAgent.setUserId(msgItem.optString("p1"));
            } else if ("setGameType".equals(name)) {
                GameAgent.setGameType(msgItem.optInt("p1"));
            } else if ("setSdkPackageName".equals(name)) {
                GameAgent.setSdkPackageName(msgItem.optString("p1"));
            } else if ("initCrashReport".equals(name)) {
                // Same setup as BuglyInitAll but without the log, package name or config settings;
                // debug comes from a boolean "debug" field rather than p5.
                GameAgent.setGameType(2);
                String appId = msgItem.optString("p1");
                String appChannel = msgItem.optString("p2");
                String appVersion = msgItem.optString("p3");
                String userId = msgItem.optString("p4");
                GameAgent.setAppChannel(appChannel);
                GameAgent.setAppVersion(appVersion);
                GameAgent.setUserId(userId);
                GameAgent.initCrashReport(appId, msgItem.optBoolean("debug"));
            }else if ("setLogEnable".equals(name)) {
                GameAgent.setLogEnable(msgItem.optBoolean("p1"));
            } else if ("setUserId".equals(name)) {
                GameAgent.setUserId(msgItem.optString("p1"));
            } else if ("postException".equals(name)) {
                GameAgent.postException(msgItem.optInt("p1"), msgItem.optString("p2"),
                        msgItem.optString("p3"), msgItem.optString("p4"), msgItem.optBoolean("p5"));
            } else if ("setUserSceneTag".equals(name)) {
                GameAgent.setUserSceneTag(msgItem.optInt("p1"));
            } else if ("setSdkConfig".equals(name)) {
                GameAgent.setSdkConfig(msgItem.optString("p1"), msgItem.optString("p2"));
            } else if ("putUserData".equals(name)) {
                GameAgent.putUserData(msgItem.optString("p1"), msgItem.optString("p2"));
            } else if ("printLog".equals(name)) {
                GameAgent.printLog(msgItem.optString("p1"));
            } else if ("java_crash".equals(name)) {
                CrashReport.testJavaCrash();
            } else if ("native_crash".equals(name)) {
                CrashReport.testNativeCrash();
            }
            // Returning here keeps positional messages out of the handle branch below.
            return;
        }

        String handle = msgItem.optString("handle");
        if ("".equals(handle))
            return;

        if ("init".equals(handle)) {
            // When buglyId is missing, the placeholder id is passed on unchanged.
            String appId = msgItem.optString("buglyId", "YOUR_BUGLY_APP_ID");
            String clientVersion = msgItem.optString("clientVersion");
            String updateVersion = msgItem.optString("updateVersion");
            String channelId = msgItem.optString("channelId");
            // Debug is on only for the string "1", as in BuglyInitAll.
            boolean debug = "1".equals(msgItem.optString("debug"));

            GameAgent.setGameType(2);

            // Channel, version and package name reach Bugly through the strategy passed to
            // initCrashReport, not through GameAgent setters.
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(channelId);
            strategy.setAppVersion(clientVersion);
            strategy.setAppPackageName(context.getPackageName());

            CrashReport.initCrashReport(context, appId, debug, strategy);

            // The user id joins the three version fields. For example, channel "cn", client "1.2"
            // and update "7" give "cn_1.2_7"; missing fields become empty, giving "__" at worst.
            String userId = channelId + "_" + clientVersion + "_" + updateVersion;
            CrashReport.setUserId(context, userId);

            // A tag of 0, which is also the default, skips setting a scene tag.
            int tag = msgItem.optInt("tag", 0);
            if (tag != 0) {
                GameLog.i("setUserSceneTag: "+ tag);
                CrashReport.setUserSceneTag(context, tag);
            }

            GameLog.i("BuglyEngine.Init:" + appId
                    + "|" + channelId
                    + "|" + clientVersion
                    + "|" + updateVersion
                    + "|" + userId
                    + "|" + tag);
        } else if ("report".equals(handle)){
            // Here "name" is the exception name, because any message with a handle reaches this
            // branch even when name is set; the category is fixed at 4 and the last argument at
            // false.
            GameAgent.postException(4, msgItem.optString("tag"),
                    msgItem.optString("name"), msgItem.optString("message"), false);
        } else if ("tag".equals(handle)){
            CrashReport.setUserSceneTag(context, msgItem.optInt("tag"));
        } else if ("userId".equals(handle)){
            CrashReport.setUserId(context, msgItem.optString("userId"));
        } else if ("userData".equals(handle)){
            CrashReport.putUserData(context, msgItem.optString("k"), msgItem.optString("v"));
        } else if ("java_crash".equals(handle)) {
            CrashReport.testJavaCrash();
        } else if ("native_crash".equals(handle)) {
            CrashReport.testNativeCrash();
        }
    }
}
