/*
 * Stand-in for the publisher SDK's settings helper: reads the SDK's settings from the app's manifest meta-data.
 */
package com.wx.platform.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.wx.platform.WXCommPlatform;

public class WXHelper {
    private static final WXHelper instance = new WXHelper();

    public static WXHelper getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        Activity activity = WXCommPlatform.getInstance().getActivity();
        try {
            Object value = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            if (value != null) return String.valueOf(value);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public String getAid() {
        return getString("play800_aid", "");
    }
}
