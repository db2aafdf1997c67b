/*
 * Tests start-up order and the query calls. Staged calls and filled-in info send nothing before
 * init. Init then sends info, initFinish and the stage-10 calls, in that order. Queries answer in
 * their return value as JSON text rather than as a message sent to the game.
 */
package com.xz.game;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InitTest extends GameTestBase {
    @Test
    public void initSendsInfoThenInitFinishAndFlushesTheCallsStagedForStage10() throws Exception {
        // "stages" may be an array or a single object; both forms are accepted.
        call("{\"sdkCall\":\"stages\",\"stage\":10,\"stages\":[{\"unityCall\":\"staged10\"}]}");
        call("{\"sdkCall\":\"stages\",\"stage\":15,\"stages\":{\"unityCall\":\"staged15\"}}");
        call("{\"sdkCall\":\"fill_info\",\"game\":{\"server\":\"s1\"}}");
        assertTrue(types().isEmpty());

        call("{\"sdkCall\":\"init\"}");
        // The stage-15 call stays held here; init releases only stage 10.
        assertEquals(Arrays.asList("info", "initFinish", "staged10"), types());
        assertEquals("1", last("initFinish").getString("sdk"));
        JSONObject info = last("info");
        assertEquals("s1", info.getJSONObject("game").getString("server"));
        assertEquals("rawars", info.getJSONObject("app").getString("BuglyId"));
        assertEquals("1", info.getJSONObject("app").getString("webview"));

        // Setting stage 15 releases its held call; index 3 follows the three messages sent by
        // init.
        call("{\"sdkCall\":\"stages\",\"stage\":15,\"set\":\"1\"}");
        assertEquals("staged15", types().get(3));
        // With no stage given, the call is sent at once, at index 4.
        call("{\"sdkCall\":\"stages\",\"stages\":{\"unityCall\":\"now\"}}");
        assertEquals("now", types().get(4));
        // After init, fill_info sends a fresh info message straight away.
        call("{\"sdkCall\":\"fill_info\",\"game\":{\"server\":\"s2\"}}");
        assertEquals("s2", last("info").getJSONObject("game").getString("server"));
    }

    @Test
    public void queriesAnswerFromTheSdkTheManifestTheJvmAndTheClock() throws Exception {
        JSONObject info = new JSONObject(call("{\"sdkCall\":\"info\"}"));
        assertEquals("1.0.0", info.getJSONObject("game").getString("game_version"));
        assertEquals("1001", info.getJSONObject("game").getString("game_channel_id"));
        assertEquals("War", info.getJSONObject("app").getString("app_name"));
        assertEquals("rawars", info.getJSONObject("app").getString("site"));
        assertEquals("rawars-key", info.getJSONObject("app").getString("key"));
        assertEquals("1001", info.getJSONObject("game").getString("aid"));
        // p8_device holds device JSON as a string, so it is checked by substring.
        assertTrue(info.getJSONObject("app").getString("p8_device").contains("\"sdk_int\":35"));

        assertEquals("rawars", new JSONObject(call("{\"sdkCall\":\"sdk_v\",\"key\":\"play800_site\"}")).getString("v"));
        // An unknown key gives an empty value, not an error.
        assertEquals("", new JSONObject(call("{\"sdkCall\":\"sdk_v\",\"key\":\"none\"}")).getString("v"));
        assertEquals("1", new JSONObject(call("{\"sdkCall\":\"app_v\",\"key\":\"game_pack_version\"}")).getString("v"));
        assertEquals("", new JSONObject(call("{\"sdkCall\":\"app_v\",\"key\":\"none\"}")).getString("v"));
        // app_p reads a JVM system property and app_e an environment variable.
        assertEquals(System.getProperty("java.version"),
                new JSONObject(call("{\"sdkCall\":\"app_p\",\"key\":\"java.version\"}")).getString("v"));
        assertEquals(System.getenv("PATH"), new JSONObject(call("{\"sdkCall\":\"app_e\",\"key\":\"PATH\"}")).getString("v"));
        assertEquals("", new JSONObject(call("{\"sdkCall\":\"app_e\",\"key\":\"NO_SUCH_VARIABLE\"}")).getString("v"));
        // The time comes back as epoch milliseconds in a string; a minute's slack covers slow
        // runs.
        long time = Long.parseLong(new JSONObject(call("{\"sdkCall\":\"time\"}")).getString("v"));
        assertTrue(Math.abs(System.currentTimeMillis() - time) < 60000);
        // app_v with no key returns an empty string rather than JSON.
        assertEquals("", call("{\"sdkCall\":\"app_v\"}"));
    }
}
