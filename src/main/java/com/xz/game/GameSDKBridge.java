/*
 * Connects the Unity game to the Android host through JSON commands. Each command names its
 * operation under the "sdkCall" key and can arrive from Unity, from an encrypted deep-link intent,
 * or from the body of a fetched URL. sdkCall dispatches commands to the GameSDK, registered
 * plugins, file utilities, dialogs and the stage queue. Results come back either as a returned
 * JSON string or as GameResult messages pushed to Unity through UnitySendMessage. All state is
 * static and shared: the Activity, the device-info and toast flags, and the Stage level whose
 * stageCalls queue holds Unity messages until the game reaches that stage. setActivity must run
 * before any call that posts to the UI thread or touches files, because those dereference context
 * without a null check.
 */
package com.xz.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.xz.game.device.DeviceEmulator;
import com.xz.game.device.DeviceInfo;
import com.xz.game.device.DeviceUuidFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static facade; the single _instance exists only to reach the instance methods
 * sdkCall(JSONObject), alert and getString.
 */
public class GameSDKBridge {
    /**
     * Activity supplied by setActivity; used to post to the UI thread, query the package manager,
     * resolve storage directories and build dialogs.
     */
    public static Activity context;
    public static FrameLayout contentView;
    /**
     * Receives every platform operation (login, pay, exit and so on); setSDK can swap the default
     * instance.
     */
    public static GameSDK sdk = new GameSDK();
    public static Game game = new Game();
    public static App app = new App();
    public static Device device = new Device();
    public static Unity unity = new Unity();
    public static Toast toast = new Toast();
    public static GamePlugins plugins = new GamePlugins();

    /**
     * A "fill_info" payload received before the game was initialised; newInfoResult merges it into
     * every later info snapshot.
     */
    private static JSONObject fillInfos = null;
    /**
     * Current progress level; queued messages whose stage key is at or below it are released.
     */
    private static int Stage = 0;
    /**
     * Maps a stage number to the Unity JSON strings that wait until Stage reaches that number.
     */
    private static Map<Integer, List<String>> stageCalls = new HashMap<>();

    public static void setActivity(Activity ctx, FrameLayout contentView) {
        GameSDKBridge.context = ctx;
        GameSDKBridge.contentView = contentView;
    }
    /**
     * Assigns the level directly, so it can also move backwards, then immediately releases
     * whatever has become due.
     */
    public static void stepStage(int st) {
        Stage = st;
        flushStageCalls();
    }

    /**
     * Stage keys are compared numerically, so the gaps allow custom stages in between;
     * stepStage(50) releases anything queued under 10, 15, 30 or 50.
     */
    public static final int STAGE_INIT_FINISH      = 10; // 初始化完成
    public static final int STAGE_MODEL_READY      = 15; // 视图模型初始化完成
    public static final int STAGE_HOTFIX_READY     = 30; // 热更完成
    public static final int STAGE_LOGIN_FINISH     = 50; // 登录成功

    public static void flushStageCalls() {
        flushStageCalls(Stage, stageCalls);
    }
    /**
     * Releases every list whose key is at most stage, lowest key first. For example, with keys
     * {10, 30, 60} and stage 30, the messages under 10 are sent, then those under 30, and 60 stays
     * queued.
     */
    public static void flushStageCalls(int stage, Map<Integer, List<String>> calls) {
        if (calls == null || calls.isEmpty()) return;
        // Iterating a sorted copy gives ascending order and lets the loop remove entries from the
        // live map without a concurrent-modification failure.
        for (Integer key : new TreeSet<>(calls.keySet())) {
            if (key > stage) continue;
            // Removing the list before sending it means each queued message is delivered only
            // once, even if flush runs again.
            List<String> stms = calls.remove(key); // pop
            if (null != stms)
                for (String json : stms)
                    unity.send(json);
        }
    }

    /// 处理意图
    public static void handleIntent(String src, Intent intent) {
        // A null intent is ignored. If the Activity is not set yet, the intent is only logged and
        // is not kept for later.
        if (intent == null) return;
        if (context == null) {
            GameLog.i("Intent Error(NotReady)");
            return;
        }
        GameLog.i("Intent Source: ["+src+"] ");
        handleIntent(intent.getData());
    }
    /**
     * Accepts only the "rawars" scheme with a non-empty path and a "q" parameter. q is URL-safe
     * Base64 that GameCrypto RSA-decrypts into UTF-8 text. The optional "p" carries an expiry, and
     * the path suffix picks the target. Every rejection logs and returns without acting.
     */
    public static void handleIntent(Uri uri) {
        if (uri == null) return;
        GameLog.i("Intent: " + uri);
        if (!"rawars".equals(uri.getScheme())) {
            GameLog.i("Intent Error(NotScheme)");
            return;
        }
        String path = uri.getPath();
        if (path == null || "".equals(path)) {
            GameLog.i("Intent Error(NoPath)");
            return;
        }
        String q = uri.getQueryParameter("q");
        if (q == null || "".equals(q)) {
            GameLog.i("Intent Error(NoQuery)");
            return;
        }
        GameLog.i("Intent Data: " + q);
        String data;
        try {
            // URL_SAFE decoding matches the '-' and '_' alphabet that survives inside a URI query;
            // any decode or decrypt failure aborts the intent.
            byte[] decrypted = GameCrypto.rsaDecrypt(Base64.decode(q, Base64.URL_SAFE));
            data = new String(decrypted, StandardCharsets.UTF_8);
        } catch (Throwable ex) {
            GameLog.w("Intent Error: "+ex.getMessage());
            return;
        }
        // Without p the intent is still accepted, except on paths containing "/va/", which demand
        // it.
        String va = uri.getQueryParameter("p");
        if (va == null || "".equals(va)) {
            if (path.contains("/va/")) {
                GameLog.w("Intent Error(VA)");
                return;
            }
        } else {
            try {
                // VA: characters outside the mapped ranges are kept as they are
                StringBuilder tt = new StringBuilder(va.length());
                // Each character in one of the listed ranges is moved by that range's fixed
                // offset, and all other characters pass through. The result must parse as a
                // decimal long, otherwise the NumberFormatException is caught below and the intent
                // is dropped.
                for (char vc : va.toCharArray()) {
                    if (vc > 0x30 && vc <= 0x39) {
                        vc = (char)(((0x3a - vc)+0x30));
                    }
                    else if (vc >= 0x41 && vc <= 0x4a) {
                        vc = (char)(vc-0x11);
                    }
                    else if (vc >= 0x4b && vc <= 0x54) {
                        vc = (char)(vc-0x1b);
                    }
                    else if (vc >= 0x55 && vc <= 0x5a) {
                        vc = (char)(vc-0x25);
                    }
                    else if (vc >= 0x61 && vc <= 0x64) {
                        vc = (char)(vc-0x2b);
                    }
                    else if (vc >= 0x65 && vc <= 0x6E) {
                        vc = (char)(vc-0x35);
                    }
                    else if (vc >= 0x6f && vc <= 0x78) {
                        vc = (char)(vc-0x3f);
                    }
                    tt.append(vc);
                }
                // The parsed number goes through fixed long arithmetic to give an
                // epoch-millisecond deadline; once the current time is past it, the intent is
                // refused.
                long ts = ((Long.parseLong(tt.toString())+15632548)*1327*39);
                if (System.currentTimeMillis() > ts) {
                    GameLog.w("Intent Error(Exp)");
                    return;
                }
                // A JSON payload must also contain the exact text "callTT":<deadline> with no
                // space after the colon, which ties the payload to the same deadline; for example,
                // a deadline of 123 needs "callTT":123. Non-JSON payloads skip this check.
                if (data.startsWith("{") || data.startsWith("[")) {
                    String nt = String.format("\"%s\":%s", "callTT", ts);
                    if (!data.contains(nt)) {
                        GameLog.w("Intent Error(NT)");
                        return;
                    }
                }
            } catch (Exception ex) {
                GameLog.w("Intent Error(VA): " + ex.getMessage());
                return;
            }
        }
        GameLog.i("Intent data: "+data);
        try {
            // The path suffix selects the handler: /sdkCall parses the text as a command,
            // /unityCall forwards it unchanged to Unity, and /urlCall treats it as a URL to fetch.
            if(path.endsWith("/sdkCall")) {
                String result = sdkCall(data);
                if (result != null && !"".equals(result)) GameLog.i(result);
            } else if(path.endsWith("/unityCall")) {
                unity.send(data);
            } else if(path.endsWith("/urlCall")) {
                requests(data);
            } else {
                GameLog.w("Intent Error(NoMatchPath)");
            }
        } catch (Throwable e) {
            GameLog.e("Intent Error: " + uri, e);
        }

        // The "t" echo is sent even when no path matched or the handler threw, because those cases
        // only log; it is suppressed only until the game has run "init".
        String t = uri.getQueryParameter("t");
        if (t != null && !"".equals(t)) {
            if (game.Init) new GameResult("intent")
                .put("url", uri.toString())
                .put("pt", t) // 回调验证参数
                .send();
        }
    }

    /**
     * Manifest meta-data equal to "1" switches each flag on; this method never switches a flag
     * off, while the "init" command can.
     */
    public static void init() {
        if ("1".equals(app.getValue("h_sen_info"))) GameSDKBridge.HIDE_DEVICE_SEN_INFO = true;
        if ("1".equals(app.getValue("n_sen_info"))) GameSDKBridge.NO_DEVICE_SEN_INFO = true;
        if ("1".equals(app.getValue("g_sign"))) GameSDKBridge.GET_SIGNATURE = true;

        plugins.addClass("com.xz.game.BuglyPlugin");
        plugins.addClass("com.xz.game.GameWebView");
        plugins.addClass("com.xz.game.GroMorePlugin");
    }

    /**
     * Loads the class by name through reflection, using the Context constructor when ctx is given
     * and the no-argument one otherwise; any failure, including an absent class, is only logged.
     */
    public static void startBanURL(Context ctx) {
        try {
            Class<?> ltc = Class.forName("com.xz.game.BanURL");
            if (ctx != null)
                ltc.getConstructor(Context.class).newInstance(ctx);
            else ltc.newInstance();
        } catch (Throwable ex) {
            GameLog.w("BanURLError: " + ex.getMessage());
        }
    }

    public static GameSDKBridge _instance = new GameSDKBridge();
    public static GameSDKBridge getInstance() { return _instance; }
    public static void setSDK(GameSDK sdk) { GameSDKBridge.sdk = sdk; }

    /**
     * TOAST_OPEN gates Toast.Text. HIDE_DEVICE_SEN_INFO hex-encodes the device identifiers under
     * short keys, NO_DEVICE_SEN_INFO leaves them out entirely, and GET_SIGNATURE adds the signing
     * certificates to info.
     */
    public static boolean TOAST_OPEN = false;
    public static boolean HIDE_DEVICE_SEN_INFO = false;
    public static boolean NO_DEVICE_SEN_INFO = false;
    public static boolean GET_SIGNATURE = false;

    /**
     * Returns null when the text is not valid JSON, as opposed to "", which means the command ran
     * but produced no direct output.
     */
    public static String sdkCall(String json) {
        try {
            GameLog.i("sdkCall.Request: " + json);
            JSONObject obj = new JSONObject(json);
            String result = getInstance().sdkCall(obj);
            if (result != null && !"".equals(result)) GameLog.i("sdkCall.Response: " + result);
            return result;
        } catch (Exception ex) {
            GameLog.e("sdkCall json error.", ex);
            return null;
        }
    }

    /**
     * Returns "" when op is absent, the command has expired, or the operation only acts or answers
     * through Unity. Query operations return a JSON string, and any throwable becomes an "error"
     * GameResult string.
     */
    public String sdkCall(JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            String op = getString(data, "sdkCall");
            if (op == null || "".equals(op)) {
                return "";
            }
            // A non-numeric callTT reads as 0 through optLong, so such a command is always treated
            // as expired.
            if (data.has("callTT")) {
                long callTT = data.optLong("callTT");
                if (System.currentTimeMillis() > callTT) {
                    GameLog.w("CallExpired: "+op);
                    return "";
                }
            }
            // Unlike init(), each flag here is set both ways: "true" or "1" enables it and any
            // other value disables it.
            if ("init".equals(op)) {
                GameLog.set(data);
                if (data.has("h_sen_info")) {
                    String vx = String.valueOf(data.get("h_sen_info"));
                    GameSDKBridge.HIDE_DEVICE_SEN_INFO = "true".equals(vx) || "1".equals(vx);
                }
                if (data.has("n_sen_info")) {
                    String vx = String.valueOf(data.get("n_sen_info"));
                    GameSDKBridge.NO_DEVICE_SEN_INFO = "true".equals(vx) || "1".equals(vx);
                }
                if (data.has("g_sign")) {
                    String vx = String.valueOf(data.get("g_sign"));
                    GameSDKBridge.GET_SIGNATURE = "true".equals(vx) || "1".equals(vx);
                }
                // Init is marked before sdk.init runs, so callbacks fired during SDK
                // initialisation already see the game as initialised.
                game.setInit();
                sdk.init(data);
            }
            else if ("login".equals(op)) { sdk.login(data); }
            else if ("logout".equals(op)) { sdk.logout(data); }
            else if ("report".equals(op)) { sdk.dataReport(data); }
            else if ("advReport".equals(op)) { sdk.advReport(data); }
            else if ("bindPhone".equals(op)) { sdk.bindPhone(data); }
            else if ("share".equals(op)) { sdk.share(data); }
            else if ("authenticate".equals(op)) { sdk.authenticate(data); }
            else if ("info".equals(op)) {
                // Builds the full device, app, game, plugin and SDK snapshot and returns it
                // directly instead of sending it to Unity.
                GameResult info = newInfoResult();
                return info.toString();
            }
            else if ("sdk_v".equals(op)) {
                // The value-lookup operations below return {"k","v"} only when "key" is present;
                // otherwise they fall through to the final "".
                if (data.has("key")) {
                    String key = String.valueOf(data.get("key"));
                    GameResult info = new GameResult(op);
                    info.put("k", key);
                    info.put("v", sdk.getValue(key));
                    return info.toString();
                }
            }
            else if ("app_v".equals(op)) {
                if (data.has("key")) {
                    String key = String.valueOf(data.get("key"));
                    GameResult info = new GameResult(op);
                    info.put("k", key);
                    info.put("v", app.getValue(key));
                    return info.toString();
                }
            }
            else if ("app_p".equals(op)) {
                if (data.has("key")) {
                    String key = String.valueOf(data.get("key"));
                    GameResult info = new GameResult(op);
                    info.put("k", key);
                    info.put("v", app.getProperty(key));
                    return info.toString();
                }
            }
            else if ("app_e".equals(op)) {
                if (data.has("key")) {
                    String key = String.valueOf(data.get("key"));
                    GameResult info = new GameResult(op);
                    info.put("k", key);
                    info.put("v", app.getEnv(key));
                    return info.toString();
                }
            }
            else if ("time".equals(op)) {
                GameResult info = new GameResult(op);
                // Current epoch milliseconds as a string, which lets the game compare its own
                // clock with the device clock.
                info.put("v", String.valueOf(System.currentTimeMillis()));
                return info.toString();
            }
            else if ("logger".equals(op)) {
                GameLog.set(data);
            }
            else if ("toast".equals(op)) {
                // The open flag is applied before the text is shown, so one command can both
                // enable toasts and display one.
                if (data.has("open")) {
                    String vx = String.valueOf(data.get("open"));
                    GameSDKBridge.TOAST_OPEN = "1".equals(vx) || "true".equals(vx);
                }
                if (data.has("v")) {
                    final String v = String.valueOf(data.get("v"));
                    runOnUiThread(() -> toast.Text(v));
                }
            }
            else if ("pay".equals(op)) { sdk.pay(data); }
            else if ("write_file".equals(op)) {
                // The first key present picks the mode: deleteAll, then listAll, then filename.
                // notice additionally shows the report to Unity as a dialog.
                boolean notice = data.has("notice");
                if (data.has("deleteAll")) {
                    StringBuilder tdf = new StringBuilder();
                    // Below API 24 the first slot stays null; the recursive helpers return at once
                    // for null, but the header line is still written with "null".
                    File[] cts = new File[] { null, context.getExternalFilesDir("") };
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cts[0] = context.getDataDir();
                    }
                    for (File ct : cts) {
                        tdf.append("DeleteFile: ").append(ct).append('\n');
                        // deleteFile removes each root directory itself after emptying it, so this
                        // wipes the app's internal data directory and its external files
                        // directory.
                        Device.deleteFile(ct, "", tdf);
                        tdf.append('\n');
                    }
                    String tDelAll = tdf.toString();
                    GameLog.i(tDelAll);
                    if(notice) GameResult.onDialog("DeleteFile", tDelAll).send();
                } else if (data.has("listAll")) {
                    StringBuilder tlf = new StringBuilder();
                    File[] cts = new File[] { null, context.getExternalFilesDir("") };
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cts[0] = context.getDataDir();
                    }
                    for (File ct : cts) {
                        tlf.append("ListFiles: ").append(ct).append('\n');
                        Device.listFiles(ct, "", tlf);
                        tlf.append('\n');
                    }
                    String tListAll = tlf.toString();
                    GameLog.i(tListAll);
                    if(notice) GameResult.onDialog("ListFiles", tListAll).send();
                } else if (data.has("filename")) {
                    String filename = data.getString("filename");
                    // dir "data" resolves against the internal data directory on API 24+; any
                    // other value uses the external files directory.
                    String dir = data.optString("dir", "");
                    if (data.has("delete")) {
                        Device.writeExternalFile(context, dir, filename, null, notice);
                    } else if (data.has("read")) {
                        Device.readFile(context, dir, filename);
                    } else if (data.has("list")) {
                        Device.listFiles(context, dir, filename);
                    } else if (data.has("data")) {
                        String content = data.getString("data");
                        byte[] datas;
                        // With "base64" present the content is decoded with NO_WRAP; otherwise the
                        // string's default-charset bytes are written, which is UTF-8 on Android.
                        if (data.has("base64")) {
                            datas = Base64.decode(content, Base64.NO_WRAP);
                        } else {
                            datas = content.getBytes();
                        }
                        Device.writeExternalFile(context, dir, filename, datas, notice);
                    }
                }
            }
            else if ("sdk_exit".equals(op)) {
                // Absent text keys arrive at sdk.exit as null.
                sdk.exit(getString(data, "f"), getString(data,"t1"), getString(data,"t2"), getString(data,"t3"), getString(data,"t4"), getString(data,"t5"));
            }
            else if ("alert".equals(op)) {
                alert(data);
            }
            else if ("exit".equals(op)) {
                exit();
            }
            else if ("unity_call".equals(op)) {
                // Forwards the entire command object to Unity, including its sdkCall key.
                unity.send(String.valueOf(data));
            }
            else if ("url_call".equals(op)) {
                // A missing url yields "", which requests ignores.
                requests(data.optString("url"));
            }
            else if ("fill_info".equals(op)) {
                // Only values that are JSON objects are merged, each into the sub-map of the same
                // name. After init the merge is sent straight to Unity and not kept. Before init
                // the payload replaces any earlier one and is applied inside later newInfoResult
                // calls.
                if (game.Init) {
                    GameResult info = new GameResult("info");
                    Iterator<String> it = data.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONObject obj = data.optJSONObject(key);
                        if (obj == null) continue;
                        info.sub(key).puts(obj);
                    }
                    info.send();
                } else {
                    fillInfos = data;
                }
            }
            else if ("stages".equals(op)) {
                // Without "stage", messages are queued under the current Stage, so they flush
                // immediately. With set "1", the given stage also becomes the current one.
                int stg = Stage;
                Map<Integer, List<String>> scs = stageCalls;
                if (data.has("stage")) {
                    stg = data.optInt("stage");
                    if ("1".equals(data.optString("set"))) Stage = stg;
                }
                // An array queues each element's string form, and a single object queues itself.
                // Other value types queue nothing, but the empty list is still created.
                Object stgs = data.opt("stages");
                if (stgs != null) {
                    List<String> sc = scs.get(stg);
                    if (sc == null) {
                        sc = new ArrayList<>(10);
                        scs.put(stg, sc);
                    }
                    if (stgs instanceof JSONArray) {
                        JSONArray arr = (JSONArray) stgs;
                        for (int i = 0; i < arr.length(); i++) {
                            sc.add(String.valueOf(arr.opt(i)));
                        }
                    } else if (stgs instanceof JSONObject) {
                        sc.add(String.valueOf(stgs));
                    }
                }
                // Queuing under a key at or below Stage delivers at once. For example, with Stage
                // 15, a message under 10 goes out now and one under 30 waits for stepStage(30).
                flushStageCalls();
            }
            else if ("edge_swipe".equals(op)) {
                // CUPCAKE is API level 3, so this check passes on any device that can run the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    GameLog.i("GameEdgeSwipeListener.ContentView: " + contentView);
                    if (contentView != null) {
                        GameEdgeSwipe swipe = new GameEdgeSwipe(context);
                        // Missing bounds default to the content view's current left and right
                        // edges and a 100-pixel offset; missing thresholds keep the values the new
                        // GameEdgeSwipe already holds.
                        swipe.setStartOffset(data.optInt("left", contentView.getLeft()), data.optInt("right", contentView.getRight()), data.optInt("offset", 100));
                        swipe.setSwipeThreshold(data.optInt("swipe", swipe.swipeThreshold));
                        swipe.setSwipeVelocityThreshold(data.optInt("velocity", swipe.swipeVelocityThreshold));
                        contentView.setOnTouchListener(swipe);
                    }
                }
            }
            else if ("intent".equals(op)) {
                // The nested URI passes through all of handleIntent's checks, which report their
                // failures only to the log; only an exception thrown out of parsing or handling
                // returns an error result.
                String surl = data.optString("intent");
                if (surl.length() > 0) {
                    try {
                        handleIntent(Uri.parse(surl));
                    } catch (Exception e) {
                        return GameResult.onError(e.getMessage()).toString();
                    }
                }
            }
            else if ("sdkCalls".equals(op)) {
                // Runs each element in array order and discards the results; a non-object element
                // gives a null command, which returns null at once.
                JSONArray arr = data.optJSONArray("sdkCalls");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++)
                        sdkCall(arr.optJSONObject(i));
                }
            }
            else {
                // Any operation not recognised above is handed to the plugin registry.
                plugins.handle(op, data);
            }
            return "";
        } catch (Throwable ex) {
            GameLog.e("sdkCall json error.", ex);
            return GameResult.onError(ex.getMessage()).toString();
        }
    }

    /**
     * Performs a GET on a new thread with 8-second connect and read timeouts. Response lines are
     * joined without separators, and the body is executed as an sdkCall command. Failures are only
     * logged.
     */
    public static void requests(String url) {
        if (url == null || "".equals(url)) return;
        GameLog.i("Requests: " + url);
        new Thread(() -> {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL u = new URL(url);
                connection = (HttpURLConnection) u.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                InputStream in = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                String json = result.toString();
                // The command is posted to the UI thread because several operations build views or
                // dialogs; this requires context to be set.
                runOnUiThread(() -> sdkCall(json));
            } catch (Throwable ex) {
                GameLog.e("Requests Error: " + url);
            } finally {
                if(reader != null){
                    try {
                        reader.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                if(connection != null){
                    connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Reads all texts on the calling thread and builds the dialog on the UI thread. t3, t4 and t5
     * add positive, negative and neutral buttons that report v "1", "0" and "2" along with the
     * caller's token.
     */
    public void alert(JSONObject data) throws JSONException {
        final String t1 = getString(data, "t1");
        final String  t2 =getString(data,"t2");
        final String  t3 =getString(data,"t3");
        final String  t4 =getString(data,"t4");
        final String  t5 =getString(data,"t5");
        final String token = getString(data,"token");
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(t1)
                .setMessage(t2)
                .setCancelable(false);
            if (t3 != null) {
                builder.setPositiveButton(t3, (dialog, which) -> new GameResult("alert_ret")
                    .put("v", "1")
                    .put("token", token)
                    .send()
                );
            }
            if (t4 != null) {
                builder.setNegativeButton(t4, (dialog, which) -> new GameResult("alert_ret")
                        .put("v", "0")
                        .put("token", token)
                        .send()
                );
            }
            if (t5 != null) {
                builder.setNeutralButton(t5, (dialog, which) -> new GameResult("alert_ret")
                        .put("v", "2")
                        .put("token", token)
                        .send()
                );
            }
            builder.create().show();
        });
    }

    /**
     * The fillers share the "game" and "app" sub-maps, so a later filler overwrites any key an
     * earlier one set; the stored fillInfos merge runs last and therefore wins.
     */
    public static GameResult newInfoResult() {
        GameResult info = new GameResult("info");
        game.fillInfo(info);
        app.fillInfo(info);
        device.fillInfo(info);
        plugins.fillInfo(info);
        sdk.fillInfo(info);

        if(fillInfos != null) {
            Iterator<String> it = fillInfos.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject obj = fillInfos.optJSONObject(key);
                if (obj == null) continue;
                info.sub(key).puts(obj);
            }
        }
        return info;
    }

    /**
     * Finishes the Activity when one is set, then kills the process; System.exit only matters if
     * killProcess returns.
     */
    public static void exit() {
        if(context != null) {
            context.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Returns null for an absent key; that null is what the callers use to tell a missing field
     * apart.
     */
    public String getString(JSONObject json, String key) throws JSONException {
        if (json.has(key)==false) return null;
        return json.getString(key);
    }

    /**
     * A null runnable is ignored, but a null context throws, so setActivity must run first.
     */
    public static void runOnUiThread(Runnable run) {
        if (run == null) return;
        context.runOnUiThread(run);
    }

    public static class Device {
        /**
         * Writes model, OS release, emulator result and free memory. Unless NO_DEVICE_SEN_INFO is
         * set, it also writes the identifiers, either hex-encoded under short keys or raw under
         * descriptive keys.
         */
        public void fillInfo(GameResult info) {
            GameResult game = info.sub("game");
            game.put("device", "android");
            game.put("device_type", Build.MODEL.toLowerCase());
            game.put("device_version", Build.VERSION.RELEASE.toLowerCase());

            if (!NO_DEVICE_SEN_INFO) {
                String di = DeviceInfo.getAndroidId(GameSDKBridge.context);
                String dm = DeviceInfo.getAddressMac(GameSDKBridge.context);
                String dc = DeviceInfo.getDeviceConnectType(GameSDKBridge.context);
                String dg;
                try {
                    dg = new DeviceUuidFactory(context).getDeviceUuid().toString();
                } catch (Throwable e) {
                    GameLog.e("getDeviceUuid error", e);
                    // A fixed placeholder stands in for the UUID when the factory throws, so the
                    // key is always filled.
                    dg = "02:00:00";
                }
                if (HIDE_DEVICE_SEN_INFO) {
                    game.put("di", Hex.toHex(di));
                    game.put("dm", Hex.toHex(dm));
                    game.put("dc", Hex.toHex(dc));
                    game.put("dg", Hex.toHex(dg));
                } else {
                    game.put("device_imei", di);
                    game.put("device_mac", dm);
                    game.put("device_connect_type", dc);
                    game.put("device_guid", dg);
                }
            }
            game.put("device_env", String.valueOf(new DeviceEmulator().check(GameSDKBridge.context)));
            // Free memory goes under the "app" sub-map, not "game".
            info.sub("app").put("device_mem", String.valueOf(DeviceInfo.getFreeMemory(GameSDKBridge.context)));
        }

        /**
         * Resolves filename under the chosen base directory and rejects any canonical path that is
         * neither the base itself nor inside it. For example, "a/../../x" throws
         * IllegalArgumentException, while "" resolves to the base and is allowed.
         */
        public static File getExternalFile(Context context, String dir, String filename) {
            File ct = null;
            if ("data".equals(dir) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ct = context.getDataDir();
            }
            if (ct == null) ct = context.getExternalFilesDir("");
            File file = new File(ct, filename);
            try {
                // If external storage is unavailable the base is the empty path, so the check runs
                // against the process's working directory.
                String base = (ct != null ? ct : new File("")).getCanonicalPath();
                String target = file.getCanonicalPath();
                // The trailing separator stops a sibling such as /x/files2 from matching base
                // /x/files by prefix.
                if (!target.equals(base) && !target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                    throw new IllegalArgumentException("File outside of directory: " + filename);
                }
            } catch (IOException ex) {
                throw new IllegalArgumentException("Invalid file: " + filename, ex);
            }
            return file;
        }

        /**
         * Null data means a recursive delete of the target. Otherwise missing parent directories
         * are created and the file is overwritten, and with dialog set the written content is read
         * back and shown. Every error, including a rejected path, is only logged.
         */
        public static void writeExternalFile(Context context, String dir, String filename, byte[] datas, boolean dialog) {
            try {
                File path = getExternalFile(context, dir, filename);
                if (datas == null) {
                    StringBuilder tdf = new StringBuilder();
                    tdf.append("DeleteFile: ").append(path).append('\n');
                    deleteFile(path, "", tdf);
                    String tDelAll = tdf.toString();
                    GameLog.i(tDelAll);
                    if (dialog) GameResult.onDialog("DeleteFile", tDelAll).send();
                } else {
                    GameLog.i("WriteExternalFile[" + datas.length + "]: " + path);
                    File p2 = path.getParentFile();
                    if (p2 != null && !p2.exists()) p2.mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(path)) {
                        fos.write(datas);
                        fos.flush();
                    }
                    if (dialog) readFile(context, dir, filename);
                }
            } catch (Throwable ex) {
                GameLog.e("write file error: " + filename, ex);
            }
        }

        /**
         * Not wrapped in try, so a rejected path throws to the caller, where sdkCall turns it into
         * an error result.
         */
        public static void readFile(Context context, String dir, String filename) {
            File path = getExternalFile(context, dir, filename);
            String content = readFile(path);
            GameLog.i(content);
            GameResult.onDialog(filename, content).send();
        }
        /**
         * Reports problems as descriptive strings instead of throwing, so the dialog always has
         * something to show.
         */
        public static String readFile(File path) {
            try {
                if (path == null) return "FileNull";
                if (!path.exists()) return "FileNotExists: "+path;
                if (path.isDirectory()) return "FileIsDirectory: "+path;
                byte[] bytes = null;
                // Files.readAllBytes needs API 26; older devices copy the stream in 1 KB chunks.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    bytes = Files.readAllBytes(path.toPath());
                } else {
                    try (FileInputStream fis = new FileInputStream(path)) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream(2048);
                        byte[] buf = new byte[1024];
                        int len;
                        while ( (len = fis.read(buf)) != -1) {
                            bos.write(buf, 0, len);
                        }
                        bytes = bos.toByteArray();
                    }
                }
                if (bytes != null) {
                    // At most 1,048,576 bytes are decoded; a 3 MB file shows only its first
                    // mebibyte, and the cut may split a multi-byte character.
                    int read = Math.min(1024 * 1024, bytes.length);
                    return new String(bytes, 0, read);
                }
                return "!FileEmpty!";
            } catch (Throwable ex) {
                GameLog.e("read file error: " + path, ex);
                return ex.getMessage() + ": " + path;
            }
        }

        /**
         * Deletes children before their parent so each directory is empty when its turn comes.
         * Each report line is indented one tab per depth, and children's lines precede their
         * parent's. A file's size is read before it is deleted.
         */
        public static void deleteFile(File filePath, String tab, StringBuilder tdf) {
            GameLog.i("DeleteFile: "+ filePath);
            if (filePath == null || !filePath.exists()) return;
            boolean tdl = filePath.isDirectory();
            if (tdl) {
                File[] files = filePath.listFiles();
                if (files != null) {
                    for (File f : files)
                        deleteFile(f, tab + "\t", tdf);
                }
            }
            tdf.append(tab).append(filePath.getName());
            if (!tdl) {
                tdf.append(" [").append(formatFileSize(filePath.length())).append("]");
            }
            try {
                if (!filePath.delete()) {
                    tdf.append(" [Err]");
                    GameLog.e("DeleteFile.Error: " + filePath);
                }
            } catch (Exception ex) {
                tdf.append(" [Err][").append(ex.getMessage()).append("]");
                GameLog.e("DeleteFile.Error: " + filePath + " -> " + ex.getMessage());
            }
            tdf.append('\n');
        }

        public static void listFiles(Context context, String dir, String filename) {
            try {
                File path = getExternalFile(context, dir, filename);
                StringBuilder tlf = new StringBuilder();
                tlf.append("ListFiles: ").append(path).append('\n');
                listFiles(path, "", tlf);
                String tFileList = tlf.toString();
                GameLog.i(tFileList);
                GameResult.onDialog("FileTree", tFileList).send();
            } catch (Throwable ex) {
                GameLog.e("listFile error: " + filename, ex);
            }
        }
        /**
         * Pre-order walk: a directory's line is written before its children, each level indented
         * by one more tab, and files carry their formatted size.
         */
        public static void listFiles(File filePath, String tab, StringBuilder tf) {
            if (filePath == null || !filePath.exists()) return;
            boolean tdl = filePath.isDirectory();
            tf.append(tab).append(filePath.getName());
            if (!tdl) tf.append(" [").append(formatFileSize(filePath.length())).append("]");
            tf.append('\n');
            GameLog.i("File: " + filePath);
            if (tdl) {
                File[] files = filePath.listFiles();
                if (files != null) {
                    for (File f : files)
                        listFiles(f, tab + "\t", tf);
                }
            }
        }

        /**
         * Uses 1024-based units with the "#.00" pattern, so 512 becomes "512.00B" and 1536 becomes
         * "1.50K". Zero is special-cased to "0B", and a null size gives "".
         */
        public static String formatFileSize(Long fileSize) {
            if (fileSize == null) return "";
            if (fileSize == 0) return 0+"B";
            final DecimalFormat df = new DecimalFormat("#.00");
            String unit;
            if (fileSize < 1024) {
                unit = df.format((double) fileSize)+"B";
            } else if (fileSize < 1024 * 1024) {
                unit = df.format((double) fileSize / 1024)+"K";
            } else if (fileSize < 1024 * 1024 * 1024) {
                unit = df.format((double) fileSize / (1024 * 1024))+"M";
            } else {
                unit = df.format((double) fileSize / (1024 * 1024 * 1024))+"G";
            }
            return unit;
        }
    }

    public static class Toast {
        public void Text(String msg) {
            // Does nothing until TOAST_OPEN is enabled or while no Activity is set.
            if (!TOAST_OPEN) return;
            if (context == null) return;
            ToastCompat.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public static class Game {
        /**
         * Set once by the "init" command and never cleared; it gates fill_info, intent echoes and
         * back-key handling.
         */
        public boolean Init = false;

        public void setInit() {
            Init = true;
        }

        public void fillInfo(GameResult info) {
            GameResult game = info.sub("game");
            game.put("game_version", app.getValue("game_version"));
            game.put("game_pack_version", app.getValue("game_pack_version"));
            // Every 'A' is stripped from the channel id, so "A1001" is reported as "1001".
            game.put("game_channel_id", app.getValue("game_channelId").replace("A", ""));
            game.put("game_package_name", app.getValue("game_package_name"));
            game.put("game_asset_pack", app.getValue("game_asset_pack"));
            game.put("game_logo", app.getValue("game_logo"));
            game.put("game_pack_time", app.getValue("game_pack_time"));
            game.put("default_language", app.getValue("game_language"));
        }

        /**
         * The login message is sent before the stage advances, so Unity receives the login result
         * ahead of any messages queued for STAGE_LOGIN_FINISH.
         */
        public void toGameLoginSuccessCallback(String accountId, String accountName, String sessionId,String data,String channelId) {
            new GameResult("login")
                .put("success", "1")
                .put("id", accountId)
                .put("name", accountName)
                .put("sessionId", sessionId)
                .put("data", data)
                .put("channelId", channelId)
                .send();
            GameSDKBridge.stepStage(GameSDKBridge.STAGE_LOGIN_FINISH);
        }

        public void toGameLoginFailed(String reason) {
            new GameResult("login")
                .error(reason)
                .send();
        }

        public void toGameAccountLogout() {
            new GameResult("logout").send();
        }

        public void toGamePaySuccess(String orderId) {
            new GameResult("paySuccess")
                .put("orderId", orderId)
                .send();
        }

        public void toGamePayFailure(String orderId) {
            new GameResult("payFailure")
                .put("orderId", orderId)
                .send();
        }

        //退出
        public void onBackspace() {
            // Before init the platform SDK handles exit with no texts; after init the back key is
            // passed to Unity to decide.
            if (!Init) {
                sdk.exit(null,null,null,null,null,null);
                return;
            }
            GameLog.i("onBackspace");
            new GameResult("backspace").send();//通知UNITY
        }
    }

    public static class Unity {
        /**
         * Unity GameObject name and method names that UnitySendMessage targets; GameResult also
         * uses UnityCall as the key that carries the result type.
         */
        private static final String UnityObject = "SdkManagerComponent";
        private static final String UnityCall = "unityCall";
        private static final String UnityCallSpecial = "UnityCallSpecial";
        public void send(Object msg) {
            send(UnityObject, UnityCall, msg, true);
        }
        public void send(Object msg, boolean debug) {
            send(UnityObject, UnityCall, msg, debug);
        }
        public void sendSpecial(Object msg) {
            send(UnityObject, UnityCallSpecial, msg, false);
        }
        /**
         * Logging happens only when debug logging is enabled, at GameLog.d or GameLog.dd depending
         * on debug. A null message is logged but never delivered.
         */
        public void send(String obj, String call, Object msg, boolean debug) {
            if(GameLog.isDebugEnabled()) {
                String log = String.format("Android.%s: %s", call, msg);
                if (debug) GameLog.d(log);
                else GameLog.dd(log);
            }
            if(msg != null) {
                UnityPlayer.UnitySendMessage(obj, call, String.valueOf(msg));
            }
        }
    }

    /**
     * A mutable map serialised to JSON and sent to Unity; builder methods return this so that
     * calls can chain.
     */
    public static class GameResult {
        public Map<String, Object> params = new HashMap<>();
        public String type = "";

        public GameResult(String type) {
            this.type = type;
            // The type is stored under the "unityCall" key so Unity can route the message by
            // reading that field.
            this.params.put(Unity.UnityCall, type);
        }
        /**
         * Wraps an existing nested map without adding a type key; used only by sub.
         */
        private GameResult(Map<String, Object> sub) {
            this.params = sub;
        }
        public static GameResult onError(String message) {
            return new GameResult("error").error(message);
        }

        public static GameResult onTips(String msg) {
            return new GameResult("tips").put("message", msg);
        }

        public static GameResult onDialog(String title, String msg) {
            GameResult result = new GameResult("dialog");
            result.put("dialog", "1");
            result.put("title", title);
            result.put("info", msg);
            return result;
        }

        public GameResult error(String error) { params.put("error", error); return this; }

        public GameResult put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public GameResult puts(Map<String, String> map) {
            for(Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            return this;
        }
        public GameResult putObjects(Map<String, Object> map) {
            for(Map.Entry<String, Object> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            return this;
        }
        /**
         * Copies each top-level value as-is, so nested JSONObjects and JSON nulls are stored
         * unchanged.
         */
        public GameResult puts(JSONObject obj) {
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                params.put(key, obj.opt(key));
            }
            return this;
        }

        /**
         * Returns a view that writes into the nested map held by this result, creating it on first
         * use. If the key already holds a value that is not a map, the cast throws
         * ClassCastException.
         */
        public GameResult sub(String key) {
            Object sb = params.get(key);
            Map<String, Object> sub;
            if (sb != null) {
                sub = (Map<String, Object>) sb;
            } else {
                sub = new HashMap<>();
                params.put(key, sub);
            }
            return new GameResult(sub);
        }

        public Object get(String key) {
            Object v = params.get(key);
            // A missing or null value reads as "" rather than null.
            if (v == null) return "";
            return v;
        }

        /**
         * JSONObject converts nested maps, including those created by sub, into nested JSON
         * objects.
         */
        public String toString() { return new JSONObject(params).toString(); }

        public void send() {
            unity.send(toString());
        }

        public void sendSpecial() { unity.sendSpecial(toString()); }
    }

    // 应用信息
    public static class App {
        public String getProperty(String k) {
            // Missing system properties read as "".
            return System.getProperty(k, "");
        }
        public String getEnv(String e) {
            String ev = System.getenv(e);
            if (ev == null) ev = "";
            return ev;
        }

        /**
         * Reads application meta-data from the manifest and turns numbers into whole longs, so an
         * integer 1 reads as "1" and a float 1.5 as "1". A missing key, missing meta-data or unset
         * context all give "".
         */
        public String getValue(String key) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Object gv = appInfo.metaData.get(key);
                if (gv != null) {
                    if (gv instanceof Number) {
                        gv = ((Number)gv).longValue();
                    }
                    return gv.toString();
                }
            } catch (Exception ex) {
                GameLog.e("GetManifestException:" + key, ex);
            }
            return "";
        }

        /**
         * Without an Activity this adds nothing. Package fields go to "game" and runtime details
         * to "app", and any failure stops filling at that point and is logged.
         */
        public void fillInfo(GameResult info) {
            if(context == null) return;
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                GameResult game = info.sub("game");
                game.put("app_version", String.valueOf(packageInfo.versionName));
                game.put("app_version_code", String.valueOf(packageInfo.versionCode));
                game.put("app_package_name", String.valueOf(packageInfo.packageName));

                String applicationName = "";
                try {
                    // An app without a label resource throws here, and the name stays "".
                    applicationName = context.getResources().getString(packageInfo.applicationInfo.labelRes);
                } catch (Exception ignored) {
                }

                GameResult app = info.sub("app");
                app.put("app_name", applicationName);
                app.put("time", String.valueOf(System.currentTimeMillis()));
                //获取系统时区和ID设置
                app.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));//非夏令时名称
                app.put("timezone_id", String.valueOf(TimeZone.getDefault().getID()));

                //获取系统语言设置
                app.put("app_language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
                if (GameSDKBridge.GET_SIGNATURE) {
                    //获取签名
                    app.put("app_signature", getSignatures());
                }

                //获取cpu架构和位数
                app.put("app_arch", getProperty("os.arch"));
                app.put("app_bits", is64BitAbi() ? "64" : "32");
            } catch (Exception e) {
                GameLog.e("fillAppInfo ERROR", e);
            }
        }

        /**
         * Tries successive signs of a 64-bit process and returns true at the first hit. The checks
         * are the primary ABI, the class loader's description, the resolved path of the native
         * "unity" library, and a lib64 entry in java.library.path.
         */
        private boolean is64BitAbi() {
            if ("arm64-v8a".equals(Build.CPU_ABI)) {
                return true;
            }
            String dir = String.valueOf(context.getClassLoader());
            if (dir.contains("arm64-v8a")) {
                return true;
            }
            try {
                Method method = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
                method.setAccessible(true);
                String path = String.valueOf(method.invoke(context.getClassLoader(), "unity"));
                if (path.contains("arm64")) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            if (getProperty("java.library.path").contains("/system/lib64")) {
                return true;
            }
            return false;
        }

        /**
         * 获取应用签名 (Base64)
         **/
        public String getSignatures() {
            // "err" stays "1" unless the certificate list is found. On success the result looks
            // like {"err":"0","ss":[<Base64 of each certificate>]}.
            JSONObject signatures = new JSONObject();
            try {
                signatures.put("err", "1");
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if(packageInfo != null) {
                    if(packageInfo.signatures != null) {
                        signatures.put("err", "0");
                        JSONArray array = new JSONArray();
                        for(Signature signature : packageInfo.signatures) {
                            String base64 = Base64.encodeToString(signature.toByteArray(), Base64.NO_WRAP);
                            array.put(base64);
                        }
                        signatures.put("ss", array);
                        return signatures.toString();
                    }
                }
                GameLog.i("SIGNATURES not found");
            } catch (Throwable e) {
                GameLog.e("SIGNATURES_Exception", e);
            }
            return signatures.toString();
        }
    }

    public static class Hex {
        /**
         * 字节数组转16进制字符串
         * @param bytes 需要转换的byte数组
         * @return  转换后的Hex字符串
         */
        public static String bytesToHexString(byte[] bytes) {
            // Each byte becomes two lower-case hex digits with a leading zero when needed, so 0x0A
            // gives "0a". An empty array gives "" and a null array throws.
            if(bytes.length == 0) return "";
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                int v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    sb.append(0);
                }
                sb.append(hv);
            }
            return sb.toString();
        }


        public static String toHex(String src) {
            // Encodes with the platform default charset, UTF-8 on Android; a null src throws.
            return bytesToHexString(src.getBytes());
        }

        public static String fromHex(String hex) {
            return new String(hexStringToBytes(hex));
        }

        /**
         * Upper-cases the input and pairs characters, so "0aFF" gives {0x0A, 0xFF}. With odd
         * length the last character is ignored, so "abc" gives the single byte 0xAB. Null or empty
         * input gives an empty array.
         */
        public static byte[] hexStringToBytes(String hexString) {
            if (hexString == null || hexString.equals("")) {
                return new byte[] { };
            }
            hexString = hexString.toUpperCase();
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
            }
            return d;
        }

        private static byte charToByte(char c) {
            // Characters outside 0–9 and A–F map to -1, which corrupts the resulting byte instead
            // of raising an error.
            return (byte) "0123456789ABCDEF".indexOf(c);
        }
    }
}
