/*
 * Static logging facade that writes to Android's log under one tag and, for most calls, also sends
 * the message to a remote sink. The numeric threshold in LEVEL gates every call. The single-letter
 * methods log locally and then call remote.send, while the doubled-letter ones log locally only.
 * set reads the threshold and the remote options from one JSON object. LogRemote then either hands
 * each entry to GameSDKBridge as a "log" result or posts it as a form to a URL on a new thread.
 */
package com.xz.game;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class GameLog {
    /**
     * Severities rise with the number, and a level is enabled when LEVEL is at or below it.
     */
    public static final int LEVEL_VERBOSE = 10;
    public static final int LEVEL_DEBUG = 20;
    public static final int LEVEL_INFO = 30;
    public static final int LEVEL_WARN = 40;
    public static final int LEVEL_ERROR = 50;
    public static final int LEVEL_FATAL = 60;
    /**
     * Threshold read by every is...Enabled check. With the default of 50 only error and fatal
     * pass; setting it to 30 enables info, warn, error and fatal but not verbose or debug.
     */
    public static int LEVEL = LEVEL_ERROR;
    public static final String TAG = "xkxz";

    public static boolean isVerboseEnabled() {
        return LEVEL <= LEVEL_VERBOSE;
    }

    public static boolean isDebugEnabled() {
        return LEVEL <= LEVEL_DEBUG;
    }

    public static boolean isInfoEnabled() {
        return LEVEL <= LEVEL_INFO;
    }

    public static boolean isWarnEnabled() {
        return LEVEL <= LEVEL_WARN;
    }

    public static boolean isErrorEnabled() {
        return LEVEL <= LEVEL_ERROR;
    }

    public static boolean isFatalEnabled() {
        return LEVEL <= LEVEL_FATAL;
    }

    public static void i(String message) {
        if (!isInfoEnabled()) return;
        Log.i(TAG, message);
        remote.send("Info", message, null);
    }

    /**
     * Same gate as i, but never reaches remote.send; dd, ww and ee follow the same local-only
     * pattern.
     */
    public static void ii(String message) {
        if (!isInfoEnabled()) return;
        Log.i(TAG, message);
    }

    public static void v(String message) {
        if (!isVerboseEnabled()) return;
        Log.v(TAG, message);
        remote.send("Verbose", message, null);
    }

    public static void dd(String message) {
        if (!isDebugEnabled()) return;
        Log.d(TAG, message);
    }

    public static void d(String message) {
        if (!isDebugEnabled()) return;
        Log.d(TAG, message);
        remote.send("Debug", message, null);
    }

    public static void w(String message) {
        if (!isWarnEnabled()) return;
        Log.w(TAG, message);
        remote.send("Warn", message, null);
    }

    public static void ww(String message) {
        if (!isWarnEnabled()) return;
        Log.w(TAG, message);
    }

    public static void e(String message) {
        // Passes a null throwable, so the remote entry gets an empty log_stack.
        e(message, null);
    }

    public static void e(String message, Throwable e) {
        if (!isErrorEnabled()) return;
        Log.e(TAG, message, e);
        remote.send("Error", message, e);
    }

    public static void ee(String message, Throwable e) {
        if (!isErrorEnabled()) return;
        Log.e(TAG, message, e);
    }

    /**
     * Both keys set the same threshold, and "v" is read second, so it wins when both are present.
     * A non-numeric value leaves LEVEL unchanged through the fallback, and params must not be
     * null.
     */
    public static void set(JSONObject params) {
        if (params.has("logger_level"))
            LEVEL = params.optInt("logger_level", LEVEL);
        if (params.has("v")) LEVEL = params.optInt("v", LEVEL);
        remote.set(params);
    }


    /**
     * Shared by every logging method that forwards remotely; set reconfigures it in place.
     */
    public static LogRemote remote = new LogRemote();

    public static class LogRemote {

        /**
         * Base fields copied into every remote entry.
         */
        private final Map<String, String> options = new HashMap<>();
        String url;
        /**
         * Stays false until set runs, so nothing is sent before configuration.
         */
        boolean enabled = false;
        boolean showType = false;

        public void set(JSONObject params) {
            // rt_params replaces the whole option map. Because the map is cleared first, a parse
            // failure partway through leaves only the keys read before it.
            if (params.has("rt_params")) {
                options.clear();
                JSONObject rt_params;
                try {
                    rt_params = params.getJSONObject("rt_params");
                    Iterator<String> it = rt_params.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = rt_params.getString(key);
                        options.put(key, value);
                    }
                } catch (Exception ignored) {

                }
            }
            if (params.has("rt_url")) {
                url = params.optString("rt_url");
            }
            // "unity" is a sentinel url that makes send route entries to GameSDKBridge instead of
            // HTTP, and it overrides any rt_url in the same call.
            if ("1".equals(params.optString("rt_unity"))) {
                url = "unity";
            }
            // Nothing here resets showType, so once it is turned on it stays on across later
            // calls.
            if ("1".equals(params.optString("rt_show_type"))) {
                showType = true;
            }
            // Sending defaults to on whenever a url is known, and an explicit rt_enabled then
            // overrides that. For example, rt_url set with rt_enabled "0" keeps the url but
            // disables sending.
            enabled = !(url == null || url.length() <= 0);
            if (params.has("rt_enabled")) {
                enabled = "1".equals(params.optString("rt_enabled"));
            }
        }


        public void send(String type, String message, Throwable e) {
            if (!enabled) return;
            if (this.url == null || "".equals(this.url)) return;
            // Copies options so the per-entry fields below never leak into the shared map.
            Map<String, String> params = new HashMap<>(this.options);
            params.put("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            // With showType an error entry becomes "Android/Error"; otherwise every entry is just
            // "Android".
            params.put("log_type", showType ? ("Android/" + type) : "Android");
            params.put("log_string", message);
            if (e == null) {
                params.put("log_stack", "");
            } else {
                StringWriter sw = new StringWriter(2000);
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                pw.flush();
                params.put("log_stack", sw.toString());
            }
            // The bridge path runs on the calling thread. The HTTP path gets a fresh thread per
            // entry so network I/O stays off the caller, which may be the UI thread.
            if ("unity".equals(url)) {
                new GameSDKBridge.GameResult("log").puts(params).sendSpecial();
            } else {
                new Thread(() -> sendPostMessage(this.url, params, "UTF-8")).start();
            }
        }

        /**
         * Returns the response body decoded with charset on HTTP 200, or "" on any other status or
         * on any failure.
         */
        public String sendPostMessage(String url, Map<String, String> params, String charset) {
            String result = "";
            try {
                StringBuilder urlParams = new StringBuilder();
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Only values are URL-encoded. For example, {a: "x y"} becomes "a=x+y&"
                        // before the trailing separator is dropped.
                        urlParams.append(entry.getKey()).append("=");
                        urlParams.append(URLEncoder.encode(entry.getValue(), charset));
                        urlParams.append("&");
                    }
                }
                urlParams.deleteCharAt(urlParams.length() - 1);
                byte[] body = urlParams.toString().getBytes();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting waits up to 3 s and reading up to 2 s, which bounds how long each
                // sender thread can block.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(2000);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", String.valueOf(body.length));
                connection.connect();
                connection.getOutputStream().write(body, 0, body.length);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    result = changeInputStream(inputStream, charset);
                }
                connection.disconnect();
            } catch (Throwable e) {
                // Logs through android.util.Log directly, because GameLog.e would call remote.send
                // again and start another post for its own failure.
                android.util.Log.e(TAG, "LogRemote.SendPostMessage.Error", e);
            }
            return result;
        }

        private String changeInputStream(InputStream inputStream, String encode) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Reads in 1 KB chunks to end of stream, then decodes the whole buffer at once, so
            // multibyte characters split across chunks still decode correctly.
            byte[] data = new byte[1024];
            int len;
            String result = "";
            // A null stream or an IOException yields "".
            if (inputStream != null) {
                try {
                    while ((len = inputStream.read(data)) != -1) {
                        outputStream.write(data, 0, len);
                    }
                    result = outputStream.toString(encode);
                    outputStream.flush();
                } catch (IOException e) {
                    android.util.Log.e(TAG, "LogRemote.ChangeInputStream.Error", e);
                }
            }
            return result;
        }
    }
}
