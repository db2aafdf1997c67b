/*
 * Stand-in for Bugly's Unity agent (com.tencent.bugly.agent.GameAgent), which no registry serves: the calls that
 * BuglyPlugin makes, each handed on to the real CrashReport and BuglyLog, with the Unity player's current
 * activity as the context (CrashReport keeps what is set before it is initialised). The log switch, which
 * CrashReport has no call for, is kept and turns on its debug output at initCrashReport.
 */
package com.tencent.bugly.agent;

import android.content.Context;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;

public class GameAgent {
    private static final String TAG = "GameAgent";
    private static boolean logEnable;

    private static Context context() {
        return UnityPlayer.currentActivity;
    }

    public static void printLog(String log) {
        BuglyLog.i(TAG, log);
    }

    public static void postException(int category, String name, String reason, String stack, boolean quit) {
        CrashReport.postException(category, name, reason, stack, Collections.singletonMap("quit", String.valueOf(quit)));
    }

    public static void setGameType(int gameType) {
        setSdkConfig("GameType", String.valueOf(gameType));
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setSdkPackageName(String packageName) {
        setSdkConfig("SdkPackageName", packageName);
    }

    public static void setAppChannel(String channel) {
        CrashReport.setAppChannel(context(), channel);
    }

    public static void setAppVersion(String version) {
        CrashReport.setAppVersion(context(), version);
    }

    public static void setUserId(String id) {
        CrashReport.setUserId(context(), id);
    }

    public static void setSdkConfig(String key, String value) {
        CrashReport.setSdkExtraData(context(), key, value);
    }

    public static void initCrashReport(String appId, boolean debug) {
        CrashReport.initCrashReport(context(), appId, debug || logEnable);
    }

    public static void setUserSceneTag(int tag) {
        CrashReport.setUserSceneTag(context(), tag);
    }

    public static void putUserData(String key, String value) {
        CrashReport.putUserData(context(), key, value);
    }
}
