/*
 * Plugin named "webview" that shows a web page in a fragment laid over the activity's content and
 * reports page events back as GameSDKBridge results. handle opens, closes, or runs script in the
 * page from a JSON command. Only the fragment in lastFragment is tracked, so opening a page first
 * closes the previous one. Every callback carries the token from the last open and a numeric
 * handle: 1 for the close button, 2 for the page asking to close, 3 for other page calls and 4 for
 * script results.
 */
package com.xz.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class GameWebView implements GamePlugins.Plugin {
    Activity context;
    GameWebViewFragment lastFragment;
    /**
     * Echoed in every callback and replaced on each open.
     */
    String token = "";

    public GameWebView(Activity context) {
        this.context = context;
    }

    @Override
    public void handle(JSONObject json) throws Exception {
        // A close command returns at once, so any open or eval in the same message is ignored.
        if ("1".equals(json.optString("close"))) {
            closeWebView0();
            return;
        }
        if (json.has("open")) {
            // An empty open value returns before eval is checked, while a missing open key still
            // lets eval run.
            if ("".equals(json.getString("open"))) return;
            token = json.optString("token");
            openWebView(new GameWebViewFragment(this, json));
        }
        // Fragment commits run later, so a page opened in this same message may not have its
        // WebView yet, and the eval is then skipped.
        if (json.has("eval") && lastFragment != null && lastFragment.webView != null) {
            lastFragment.webView.evaluateJavascript(json.optString("eval"), (s) -> {
                if (s != null) handleCallBack(4, s);
            });
        }
    }

    @Override
    public void fillInfo(GameSDKBridge.GameResult result) {
        // Marks this plugin as present under the "app" section of the info result.
        result.sub("app").put(getName(), "1");
    }

    @Override
    public String getName() {
        return "webview";
    }

    public void openWebView(GameWebViewFragment ww) {
        // Closing first keeps at most one page on screen.
        closeWebView0();
        lastFragment = ww;
        if (ww != null) {
            context
                    .getFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, ww, null)
                    .commit();
        }
    }

    /**
     * Destroys the WebView before removing the fragment. Does nothing when no page is open, and
     * sends no callback.
     */
    public void closeWebView0() {
        if (lastFragment != null) {
            if (lastFragment.webView != null) lastFragment.webView.destroy();
            context
                    .getFragmentManager()
                    .beginTransaction()
                    .remove(lastFragment)
                    .commit();
            lastFragment = null;
        }
    }

    public void closeWebView(int handle) {
        GameLog.i("CloseWebView: " + handle);
        closeWebView0();
        // A null result makes handleCallBack send "close" as the data.
        handleCallBack(handle, null);
    }

    public void handleCallBack(int handle, String result) {
        new GameSDKBridge.GameResult(getName())
                .put("handle", String.valueOf(handle))
                .put("token", token)
                .put("data", result == null ? "close" : result)
                .send();
    }

    /**
     * Arguments live in constructor-set fields instead of a Bundle; the lint check for this is
     * suppressed. The no-arg constructor is the one the framework calls when it restores the
     * activity: such a fragment has lost its page and shows nothing.
     */
    @SuppressLint("ValidFragment")
    public static class GameWebViewFragment extends Fragment {

        public GameWebViewFragment() {
        }

        public GameWebViewFragment(GameWebView ww, JSONObject json) {
            this.context = ww.context;
            this.gameWW = ww;
            this.json = json;
        }

        Activity context;
        GameWebView gameWW;
        WebView webView;
        JSONObject json;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // A fragment without its plugin gets no view. Fragment calls onViewCreated only for a
            // non-null view, so no WebView is created in that case.
            if (gameWW == null) return null;
            FrameLayout frameLayout = new FrameLayout(context);
            // The 5 px padding on a white background frames the page.
            frameLayout.setPadding(5, 5, 5, 5);
            frameLayout.setBackgroundColor(Color.WHITE);
            return frameLayout;
        }

        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            webView = new WebView(context);
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setSupportZoom(true);
            ws.setBuiltInZoomControls(true);
            ws.setDisplayZoomControls(false);
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            ws.setAllowFileAccess(true);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setLoadsImagesAutomatically(true);
            ws.setDefaultTextEncodingName("utf-8");
            // The page calls this as gameWWXCall.XCall(...). WebView delivers such calls off the
            // UI thread, hence runOnUiThread before touching any views.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void XCall(String func) {
                    GameLog.i("WebView.XCall: " + func);
                    if (func == null) return;
                    context.runOnUiThread(() ->
                    {
                        // "CloseWWX" closes the page with handle 2; any other string is forwarded
                        // as data with handle 3.
                        if ("CloseWWX".equals(func)) {
                            closeWebViewInner(webView, 2);
                        } else {
                            gameWW.handleCallBack(3, func);
                        }
                    });
                }
            }, "gameWWXCall");
            ((ViewGroup) view).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String url = json.optString("open");
            webView.loadUrl(url);
            // The close button is shown unless clsBtn is "0".
            if (!"0".equals(json.optString("clsBtn"))) {
                Button button = new Button(context);
                button.setOnClickListener((v) -> closeWebViewInner(webView, 1));
                button.setText(json.optString("close_n", "X"));
                // Unless btnBord is "0", the button gets a gray fill with rounded corners and a
                // red 2 px border.
                if (!"0".equals(json.optString("btnBord"))) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.GRAY);
                    gradientDrawable.setCornerRadius(8);
                    gradientDrawable.setStroke(2, Color.RED);
                    button.setBackground(gradientDrawable);
                }
                // Offsets from the top-right corner default to 40 px.
                int xo = json.optInt("close_xoff", 40);
                int yo = json.optInt("close_yoff", 40);
                // Width and height are in pixels and default to wrap content.
                int w = json.optInt("close_w", ViewGroup.LayoutParams.WRAP_CONTENT);
                int h = json.optInt("close_h", ViewGroup.LayoutParams.WRAP_CONTENT);
                FrameLayout frameLayout = new FrameLayout(context);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, Gravity.RIGHT | Gravity.TOP);
                // Margins count from the right and top edges to match the top-right gravity. For
                // example, xo 40 and yo 60 place the button 40 px from the right and 60 px from
                // the top.
                lp.setMargins(0, yo, xo, 0);
                // The wrapper is added after the WebView, so it draws above the page.
                frameLayout.addView(button);
                frameLayout.setLayoutParams(lp);
                ((ViewGroup) view).addView(frameLayout);
            }
            view.requestFocus();
        }

        /**
         * Hides and destroys this WebView, then lets the plugin remove the fragment and send the
         * callback with the given handle.
         */
        void closeWebViewInner(WebView webView, int handle) {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.destroyDrawingCache();
                webView.destroy();
            }
            gameWW.closeWebView(handle);
        }
    }


}
