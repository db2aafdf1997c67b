/*
 * Checks the bridge's account calls: the login reply, calls queued for a stage, logout with and
 * without signing in again, and logouts raised by the platform's account listeners. It also checks
 * bindPhone, authenticate and share before and after sign-in. Each step sends JSON through call()
 * and reads what reached the game with sent(), last() and types().
 */
package com.xz.game;

import android.provider.Settings;

import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXAccountListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends GameTestBase {
    @Test
    public void loginSendsTheAccountAndFlushesStage50AndLogoutSignsInAgainUnlessOnly() throws Exception {
        // Fixing the Android ID lets the login reply's id be compared with the known value "a1b2".
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        call("{\"sdkCall\":\"init\"}");
        // Registers an afterLogin call for stage 50; the test expects it to be the newest message
        // once the login reply has been sent.
        call("{\"sdkCall\":\"stages\",\"stage\":50,\"stages\":[{\"unityCall\":\"afterLogin\"}]}");
        call("{\"sdkCall\":\"login\"}");
        JSONObject login = last("login");
        assertEquals("1", login.getString("success"));
        assertEquals("a1b2", login.getString("id"));
        assertEquals("1001", login.getString("channelId"));
        assertEquals("afterLogin", types().get(types().size() - 1));

        // With only set, logout sends no new login and the count stays at one; a plain logout is
        // followed by a second login whose sessionId differs from the first.
        call("{\"sdkCall\":\"logout\",\"only\":1}");
        assertEquals(1, sent("login").size());
        call("{\"sdkCall\":\"logout\"}");
        List<JSONObject> logins = sent("login");
        assertEquals(2, logins.size());
        assertNotEquals(logins.get(0).getString("sessionId"), logins.get(1).getString("sessionId"));
    }

    @Test
    public void platformSigningTheAccountOutSendsLogout() throws Exception {
        call("{\"sdkCall\":\"init\"}");
        // Reads the platform's private accountListeners list by reflection and fires
        // onAccountLogout and onTimeOver on each entry; after the main looper is idled, exactly
        // two logout messages are expected.
        for (Object listener : (List<?>) getField(WXCommPlatform.getInstance(), "accountListeners")) {
            ((WXAccountListener) listener).onAccountLogout();
            ((WXAccountListener) listener).onTimeOver();
        }
        idle();
        assertEquals(2, sent("logout").size());
    }

    @Test
    public void bindPhoneAuthenticateAndShareAnswerTheGameOrToastWhenNobodyIsSignedIn() throws Exception {
        // Toasts are switched on so the failure texts of bindPhone and authenticate can be found
        // through ShadowToast, then the player is signed out without a new login.
        call("{\"sdkCall\":\"toast\",\"open\":\"1\"}");
        call("{\"sdkCall\":\"logout\",\"only\":\"1\"}");
        call("{\"sdkCall\":\"bindPhone\"}");
        assertTrue(ShadowToast.showedToast("P8SDK.QueryBinding.onFailure: not signed in"));
        call("{\"sdkCall\":\"authenticate\"}");
        assertTrue(ShadowToast.showedToast("P8SDK.Authenticate.Cancel"));
        assertTrue(sent("sdkBindPhone").isEmpty());
        assertTrue(sent("sdkAuthenticate").isEmpty());

        // Once signed in, the same calls answer the game: bindPhone sends "0", and authenticate's
        // uid equals the login reply's id.
        call("{\"sdkCall\":\"login\"}");
        call("{\"sdkCall\":\"bindPhone\"}");
        assertEquals("0", last("sdkBindPhone").getString("v"));
        call("{\"sdkCall\":\"authenticate\"}");
        assertEquals(last("login").getString("id"),
                new JSONObject(last("sdkAuthenticate").getString("v")).getString("uid"));
        call("{\"sdkCall\":\"share\",\"s1\":\"title\",\"s3\":\"https://example.invalid/x\"}");
        // Share packs s1 to s5 into a five-item JSON array in order, with an empty string for each
        // field not given.
        assertEquals("[\"title\",\"\",\"https:\\/\\/example.invalid\\/x\",\"\",\"\"]", last("sdkShare").getString("v"));
    }
}
