/*
 * Reads device facts for the bridge: the Android ID, the Wi-Fi MAC address, the active network's
 * type and the available memory. The ID and MAC readers catch any exception, log it through
 * GameLog and fall back to an empty string. The MAC and connection-type readers first ask the
 * private granted helper for the needed permission and return an empty string when it is missing.
 * So a caller can tell "not allowed" ("") from "not connected" ("none").
 */
package com.xz.game.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.xz.game.AndroidUtils;
import com.xz.game.GameLog;

public class DeviceInfo {
    // 获取 Android ID, "" when there is none
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Settings.Secure.getString gives null when the setting is absent; that case falls
            // through to the empty-string return below instead of handing null back.
            if (androidId != null) return androidId;
        } catch (Exception err) {
            GameLog.e("DeviceInfo getAndroidId error", err);
        }
        return "";
    }

    // 获取 Wi-Fi MAC 地址, "" without the permission
    @SuppressLint("HardwareIds")
    public static String getAddressMac(Context context) {
        if (!granted(context, android.Manifest.permission.ACCESS_WIFI_STATE)) return "";
        try {
            // The Wi-Fi service is looked up on the application context, whatever kind of Context
            // the caller passes in.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A missing connection info and a null MAC address both end at the empty string below.
            if (wifiInfo != null && wifiInfo.getMacAddress() != null) return wifiInfo.getMacAddress();
        } catch (Exception err) {
            GameLog.e("DeviceInfo getAddressMac error", err);
        }
        return "";
    }

    // 获取网络连接类型: wifi, mobile, ethernet, other or none; "" without the permission
    public static String getDeviceConnectType(Context context) {
        // This method has no try/catch, so an exception from the connectivity service reaches the
        // caller.
        if (!granted(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) return "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives "none"; any type besides the
        // three listed gives "other".
        if (networkInfo == null || !networkInfo.isConnected()) return "none";
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }

    // 获取可用内存 (bytes)
    public static long getFreeMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    private static boolean granted(Context context, String permission) {
        // Any result from AndroidUtils.checkSelfPermission other than PERMISSION_GRANTED counts as
        // not granted.
        return AndroidUtils.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
