/*
 * Tests the launch wiring. P8Activity is the launcher, the UnityPlayer is the first child of its
 * content, and the bridge holds the activity, that view and a P8SDK. The test then drives each
 * lifecycle callback and checks that each one reached the platform's log.
 */
package com.xz.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTestBase {
    @Test
    public void launcherShowsThePlayerRegistersP8SDKAndHandsEveryLifecycleCallToThePlatform() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(P8Activity.class.getName(), launch.getComponent().getClassName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, GameSDKBridge.context);
        assertSame(content.getChildAt(0), GameSDKBridge.contentView);
        assertTrue(GameSDKBridge.sdk instanceof P8SDK);

        controller.saveInstanceState(new Bundle()).pause().stop().restart().start().resume()
                .newIntent(new Intent(Intent.ACTION_VIEW));
        // The controller drives none of these three, so they are called directly.
        activity.onActivityResult(1, 2, null);
        activity.onConfigurationChanged(new Configuration());
        activity.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        controller.pause().stop().destroy();
        Bundle saved = new Bundle();
        // Robolectric's setup with a bundle also runs onRestoreInstanceState. The new activity
        // must replace the old one as the bridge's context.
        P8Activity again = Robolectric.buildActivity(P8Activity.class).setup(saved).get();
        assertSame(again, GameSDKBridge.context);
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onSaveInstanceState", "onPause", "onStop",
                "onRestart", "onNewIntent", "onActivityResult 1 2", "onConfigurationChanged",
                "onRequestPermissionsResult 3", "onDestroy", "onRestoreInstanceState"}) {
            assertTrue(call, logged("WXCommPlatform", call));
        }
    }
}
