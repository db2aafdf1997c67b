/*
 * Stand-in for the publisher SDK's device helper: the device's facts, as a JSON object, from Build and the context.
 */
package com.wx.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DeviceHelper {
    public static String getDeviceInfoJsonString(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, Object> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        info.put("density", metrics.densityDpi);
        info.put("package", context.getPackageName());
        return new JSONObject(info).toString();
    }
}
