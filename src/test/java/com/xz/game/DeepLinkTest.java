/*
 * Checks deep links: GameEntryActivity passing a link on to the running P8Activity, and the intent
 * call refusing links with another scheme, no path, no q query or an unsigned query. Both tests
 * raise GameLog to verbose and judge the outcome by log lines and by whether the game received the
 * linked message.
 */
package com.xz.game;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeepLinkTest extends GameTestBase {
    /**
     * A URL-safe, unwrapped Base64 of a unity_call JSON with no signature, so handling it must end
     * in an error and never send linked.
     */
    private static final String UNSIGNED = Base64.encodeToString(
            "{\"sdkCall\":\"unity_call\",\"unityCall\":\"linked\"}".getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);

    @Test
    public void entryActivityHandsTheLinkToTheRunningLauncherActivity() throws Exception {
        GameLog.LEVEL = GameLog.LEVEL_VERBOSE;
        Uri link = Uri.parse("rawars://game/sdkCall?q=" + UNSIGNED);
        GameEntryActivity entry = Robolectric.buildActivity(GameEntryActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).create().get();
        // The entry activity finishes at once and starts P8Activity with the same data, with
        // CLEAR_TOP and SINGLE_TOP set so the running instance gets the link through onNewIntent.
        assertTrue(entry.isFinishing());
        Intent forwarded = shadowOf(entry).getNextStartedActivity();
        assertEquals(P8Activity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(link, forwarded.getData());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                forwarded.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

        // Delivers the forwarded intent to the activity already running, as SINGLE_TOP would.
        controller.newIntent(forwarded);
        idle();
        assertTrue(logged("WXCommPlatform", "onNewIntent " + link));
        assertTrue(logged(GameLog.TAG, "Intent Source: [GameComing]"));
        assertTrue(logged(GameLog.TAG, "Intent Data: " + UNSIGNED));
        assertTrue(logged(GameLog.TAG, "Intent Error: "));
        // The lowercase "Intent data: " line is absent and linked is never sent, so the unsigned
        // payload was not run.
        assertFalse(logged(GameLog.TAG, "Intent data: "));
        assertTrue(sent("linked").isEmpty());
    }

    @Test
    public void handleIntentRefusesAnotherSchemeNoPathNoQueryAndAnUnsignedQuery() throws Exception {
        GameLog.LEVEL = GameLog.LEVEL_VERBOSE;
        // Each malformed link logs its own error tag: a non-rawars scheme, no path, no q
        // parameter, then a wrong path whose payload fails.
        call("{\"sdkCall\":\"intent\",\"intent\":\"https://game/sdkCall?q=" + UNSIGNED + "\"}");
        assertTrue(logged(GameLog.TAG, "Intent Error(NotScheme)"));
        call("{\"sdkCall\":\"intent\",\"intent\":\"rawars://game?q=" + UNSIGNED + "\"}");
        assertTrue(logged(GameLog.TAG, "Intent Error(NoPath)"));
        call("{\"sdkCall\":\"intent\",\"intent\":\"rawars://game/sdkCall?t=1\"}");
        assertTrue(logged(GameLog.TAG, "Intent Error(NoQuery)"));
        call("{\"sdkCall\":\"intent\",\"intent\":\"rawars://game/unityCall?q=" + UNSIGNED + "\"}");
        assertTrue(logged(GameLog.TAG, "Intent Error: "));
        assertTrue(types().isEmpty());
    }
}
