/*
 * Base for the bridge tests. Before each test it resets the bridge's static state, clears the
 * platform's account listeners, redirects standard output into a buffer and starts P8Activity.
 * Messages to the game are printed as UnitySendMessage lines, so sent, types and last parse that
 * buffer. call runs one JSON call and idles the main looper so posted work has finished before
 * checks run.
 */
package com.xz.game;

import android.os.Looper;

import com.wx.platform.WXCommPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the start does, with the bridge's static state new, and reads what the game received
 * from the Unity stand-in's output.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<P8Activity> controller;
    protected P8Activity activity;
    /**
     * Collects everything printed during the test; sent parses it line by line.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startApp() throws Exception {
        // Private statics are reset by reflection and public ones directly, so each test starts at
        // stage 0 with no stage calls and every flag off.
        setStatic(GameSDKBridge.class, "fillInfos", null);
        setStatic(GameSDKBridge.class, "Stage", 0);
        setStatic(GameSDKBridge.class, "stageCalls", new HashMap<>());
        GameSDKBridge.game = new GameSDKBridge.Game();
        GameSDKBridge.plugins = new GamePlugins();
        GameSDKBridge.TOAST_OPEN = false;
        GameSDKBridge.HIDE_DEVICE_SEN_INFO = false;
        GameSDKBridge.NO_DEVICE_SEN_INFO = false;
        GameSDKBridge.GET_SIGNATURE = false;
        // Logging drops back to errors only; tests that check log lines raise the level
        // themselves.
        GameLog.LEVEL = GameLog.LEVEL_ERROR;
        GameLog.remote = new GameLog.LogRemote();
        ((List<?>) getField(WXCommPlatform.getInstance(), "accountListeners")).clear();
        stdout = System.out;
        // Autoflush is on so each printed line reaches the buffer as soon as it is written.
        System.setOut(new PrintStream(out, true));
        // Started after the redirect so messages sent while the activity starts up are captured as
        // well.
        controller = Robolectric.buildActivity(P8Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void restoreOut() {
        // Puts the real standard output back; the buffer belongs to this test instance only.
        System.setOut(stdout);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Looks only at fields declared on the object's own class, so inherited fields are not found.
     */
    protected static Object getField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    protected static void idle() {
        // Runs every task queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String call(String json) {
        String result = GameSDKBridge.sdkCall(json);
        idle();
        return result;
    }

    /** The messages the game received through the given Unity method, with this unityCall or any (null), in order. */
    protected List<JSONObject> sent(String method, String type) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String line : out.toString().split("\n")) {
            // Only lines starting with "UnitySendMessage SdkManagerComponent.<method> " count, and
            // the JSON is taken from the first brace onward.
            if (!line.startsWith("UnitySendMessage SdkManagerComponent." + method + " ")) continue;
            JSONObject message = new JSONObject(line.substring(line.indexOf('{')));
            // A null type keeps every message; a message without unityCall reads as an empty
            // string through optString.
            if (type == null || type.equals(message.optString("unityCall"))) found.add(message);
        }
        return found;
    }

    /** The unityCall of each message the game received, in order. */
    protected List<String> types() throws Exception {
        List<String> types = new ArrayList<>();
        for (JSONObject message : sent("unityCall", null)) types.add(message.optString("unityCall"));
        return types;
    }

    protected List<JSONObject> sent(String type) throws Exception {
        return sent("unityCall", type);
    }

    protected JSONObject last(String type) throws Exception {
        List<JSONObject> found = sent(type);
        // Fails with "no <type> sent" when nothing matched, so callers can use the result
        // directly.
        assertFalse("no " + type + " sent", found.isEmpty());
        return found.get(found.size() - 1);
    }

    protected static boolean logged(String tag, String text) {
        // True when any message logged under the tag contains the text anywhere.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
