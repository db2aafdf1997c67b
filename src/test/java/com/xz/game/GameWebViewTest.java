/*
 * Tests the webview plugin, which opens a page over the game through the bridge. The test drives
 * the page's three ways to close and its script calls. Each time it checks the reply sent back to
 * the game by its handle, token and data. The helpers open a page and return the fragment the
 * plugin made last, call the page's JavaScript interface through Robolectric's shadow, and compare
 * the latest "webview" reply.
 */
package com.xz.game;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class GameWebViewTest extends GameTestBase {
    /**
     * The reserved .invalid domain never resolves; the test checks only the URL the shadow WebView
     * recorded.
     */
    private static final String PAGE = "https://game.invalid/notice.html";

    private GameWebView.GameWebViewFragment open() {
        // The token "tk" given here is the one assertCallback expects echoed in every reply.
        call("{\"sdkCall\":\"webview\",\"open\":\"" + PAGE + "\",\"token\":\"tk\"}");
        GameWebView plugin = (GameWebView) GameSDKBridge.plugins.getPlugin("webview");
        return plugin.lastFragment;
    }

    private void xcall(WebView webView, String func) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("gameWWXCall");
        // Invoking a public method of a class that is not public fails without setAccessible, so
        // the reflective call sets it first.
        Method method = bridge.getClass().getMethod("XCall", String.class);
        method.setAccessible(true);
        method.invoke(bridge, func);
        // The reply is read only after idle(), so any work the call posted to the main thread has
        // run.
        idle();
    }

    private void assertCallback(String handle, String data) throws Exception {
        JSONObject result = last("webview");
        assertEquals(handle, result.getString("handle"));
        assertEquals("tk", result.getString("token"));
        assertEquals(data, result.getString("data"));
    }

    @Test
    public void pageOverTheGameAnswersItsCloseButtonXCallsAndEval() throws Exception {
        call("{\"sdkCall\":\"init\"}");
        GameWebView.GameWebViewFragment page = open();
        ViewGroup frame = (ViewGroup) page.getView();
        assertSame(activity.findViewById(android.R.id.content), frame.getParent());
        WebView webView = page.webView;
        assertSame(frame, webView.getParent());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        // The script reaches evaluateJavascript unchanged. The test then plays the page's answer
        // through the stored callback, and the reply carries that JSON text, quotes included,
        // under handle "4".
        call("{\"sdkCall\":\"webview\",\"eval\":\"document.title\"}");
        assertEquals("document.title", shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Notice\"");
        assertCallback("4", "\"Notice\"");
        // An ordinary name comes back as data under handle "3".
        xcall(webView, "claimReward");
        assertCallback("3", "claimReward");
        // "CloseWWX" is the one name that closes the page: it replies "close" under handle "2",
        // hides the WebView and removes the fragment.
        xcall(webView, "CloseWWX");
        assertCallback("2", "close");
        assertEquals(View.GONE, webView.getVisibility());
        assertFalse(page.isAdded());

        page = open();
        // The close button is the first child of the frame's second child.
        Button close = (Button) ((ViewGroup) ((ViewGroup) page.getView()).getChildAt(1)).getChildAt(0);
        assertEquals("X", close.getText().toString());
        close.performClick();
        idle();
        assertCallback("1", "close");
        assertFalse(page.isAdded());

        page = open();
        call("{\"sdkCall\":\"webview\",\"close\":\"1\"}");
        assertFalse(page.isAdded());
        // Four replies so far: eval, claimReward, CloseWWX and the button. A close asked for by
        // the game therefore sends none.
        assertEquals(4, sent("webview").size());

        // The activity, restored after its process died, comes back with the game alone on screen.
        open();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // setup(state) hands the saved bundle to the new activity, as after the process died.
        P8Activity restored = Robolectric.buildActivity(P8Activity.class).setup(state).get();
        assertEquals(1, ((ViewGroup) restored.findViewById(android.R.id.content)).getChildCount());
    }
}
