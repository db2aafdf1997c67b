/*
 * Checks the device facts in the info call's game and app parts. With permissions granted they
 * carry plain values; without them they are empty. device_guid survives a changed Android ID and a
 * new activity. The flags h_sen_info, n_sen_info and g_sign switch to hex-encoded short keys,
 * omitted facts or an added signature.
 */
package com.xz.game;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceInfoTest extends GameTestBase {
    private JSONObject game() throws Exception {
        // Runs info and returns only its game object.
        return new JSONObject(call("{\"sdkCall\":\"info\"}")).getJSONObject("game");
    }

    /**
     * Sets the Android ID, a Wi-Fi MAC, a connected Wi-Fi network and 123456789 bytes of free
     * memory through Robolectric shadows; permissions are left to each test.
     */
    private void device() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("ac:de:48:00:11:22");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 123456789L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @Test
    public void infoCarriesTheDeviceFactsAndAStableDeviceUuid() throws Exception {
        device();
        // Both permissions are granted here so the MAC and the connection type come through.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        JSONObject info = new JSONObject(call("{\"sdkCall\":\"info\"}"));
        JSONObject game = info.getJSONObject("game");
        assertEquals("android", game.getString("device"));
        assertEquals("robolectric", game.getString("device_type"));
        assertEquals("15", game.getString("device_version"));
        assertEquals("5f3c", game.getString("device_imei"));
        assertEquals("ac:de:48:00:11:22", game.getString("device_mac"));
        assertEquals("wifi", game.getString("device_connect_type"));
        // Expected to be the name-based UUID of the Android ID's UTF-8 bytes, the value
        // DeviceUuidFactory derives on first use.
        String guid = UUID.nameUUIDFromBytes("5f3c".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(guid, game.getString("device_guid"));
        // device_env is only checked to be one digit from 0 to 2.
        assertTrue(game.getString("device_env").matches("[012]"));
        assertEquals("123456789", info.getJSONObject("app").getString("device_mem"));

        // The guid is read back from preferences once stored, so a changed Android ID and a fresh
        // activity both leave it as it was.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "changed");
        assertEquals(guid, game().getString("device_guid"));
        controller.pause().stop().destroy();
        Robolectric.buildActivity(P8Activity.class).setup();
        assertEquals(guid, game().getString("device_guid"));
    }

    @Test
    public void withoutThePermissionsMacAndConnectionTypeAreEmptyAndWithoutNetworkTheTypeIsNone() throws Exception {
        device();
        // With no permission granted, the MAC and connection type are empty; with only the network
        // permission and no active network, the type is none.
        JSONObject game = game();
        assertEquals("", game.getString("device_mac"));
        assertEquals("", game.getString("device_connect_type"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("none", game().getString("device_connect_type"));
    }

    @Test
    public void sensitiveFactsAreHiddenAsHexOrLeftOutAndSignaturesAddedOnRequest() throws Exception {
        device();
        // Puts h_sen_info into the app's meta-data; after init the facts appear under short
        // hex-encoded keys and device_imei is left out.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("h_sen_info", "1");
        call("{\"sdkCall\":\"init\"}");
        JSONObject game = game();
        // di is the hex form of the Android ID and decodes back to it.
        assertEquals(GameSDKBridge.Hex.toHex("5f3c"), game.getString("di"));
        assertEquals("5f3c", GameSDKBridge.Hex.fromHex(game.getString("di")));
        assertTrue(game.has("dm") && game.has("dc") && game.has("dg"));
        assertFalse(game.has("device_imei"));

        // Flags on the call itself: h_sen_info 0 with n_sen_info true drops the device facts and
        // their short keys but keeps device_env, and g_sign adds app_signature, which here begins
        // with an err object.
        call("{\"sdkCall\":\"init\",\"h_sen_info\":0,\"n_sen_info\":true,\"g_sign\":\"1\"}");
        JSONObject info = new JSONObject(call("{\"sdkCall\":\"info\"}"));
        for (String key : new String[]{"device_imei", "device_mac", "device_connect_type", "device_guid", "di"}) {
            assertFalse(key, info.getJSONObject("game").has(key));
        }
        assertTrue(info.getJSONObject("game").has("device_env"));
        assertTrue(info.getJSONObject("app").getString("app_signature").startsWith("{\"err\""));
    }
}
