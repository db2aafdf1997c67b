package com.xz.game;

import android.Manifest;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): Android brings up the launcher activity, then this plays the Unity game's part,
 * handing each line of standard input, one JSON call, to GameSDKBridge.sdkCall and printing its return.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        // Android grants the manifest's normal permissions at install; Robolectric leaves that to the caller.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        Robolectric.buildActivity(P8Activity.class).setup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            String result = GameSDKBridge.sdkCall(line);
            shadowOf(Looper.getMainLooper()).idle();
            if (result != null && !result.isEmpty()) System.out.println(result);
        }
    }
}
