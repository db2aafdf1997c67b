/*
 * Sends the bridge's bugly calls and checks each one against the CrashReport getters. Report
 * commands are checked by what reaches a local HTTP server instead. The server records each
 * request's Cmd header in a blocking queue that reportUploaded drains. Calls take two shapes:
 * handle-based ones with named fields, and name-based ones with positional fields p1 to p6.
 */
package com.xz.game;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BuglyPluginTest extends GameTestBase {
    /**
     * Filled on the HTTP server's thread and read on the test thread, hence a thread-safe blocking
     * queue.
     */
    private final LinkedBlockingQueue<String> uploads = new LinkedBlockingQueue<>();

    private void bugly(String fields) {
        // Wraps the given field list into a bugly sdkCall JSON object and runs it through call().
        call("{\"sdkCall\":\"bugly\"," + fields + "}");
    }

    /** Waits for Bugly to upload a crash report (its command 830) to the server on this machine. */
    private boolean reportUploaded() throws InterruptedException {
        // Each poll waits up to 20 seconds and other commands are skipped; the result is false
        // only when a 20-second window passes with no request.
        for (String cmd; (cmd = uploads.poll(20, TimeUnit.SECONDS)) != null; ) {
            if ("830".equals(cmd)) return true;
        }
        return false;
    }

    @Test
    public void handleAndNameCommandsReachTheCrashReporter() throws Exception {
        // Kept so the finally block can put back the default uncaught-exception handler that was
        // in place before this test.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Port 0 lets the system choose a free port, which is read back below to build the server
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read fully before replying with 200 and no body (length -1).
            exchange.getRequestBody().readAllBytes();
            uploads.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cmd")));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        CrashReport.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/bugly");
        try {
            call("{\"sdkCall\":\"init\"}");
            JSONObject app = last("info").getJSONObject("app");
            // After init the info message's app part carries the configured Bugly id and the
            // native flag "1".
            assertEquals("rawars", app.getString("BuglyId"));
            assertEquals("1", app.getString("bugly_native"));

            bugly("\"handle\":\"init\",\"buglyId\":\"id1\",\"clientVersion\":\"1.2.0\",\"updateVersion\":\"5\",\"channelId\":\"ch1\",\"tag\":7,\"debug\":\"1\"");
            assertEquals("id1", CrashReport.getAppID());
            assertEquals("1.2.0", CrashReport.getAppVer());
            assertEquals("ch1", CrashReport.getAppChannel());
            // The default user id joins channel, client version and update version with
            // underscores: ch1, 1.2.0 and 5 give "ch1_1.2.0_5".
            assertEquals("ch1_1.2.0_5", CrashReport.getUserId());
            assertEquals(7, CrashReport.getUserSceneTagId(activity));
            bugly("\"handle\":\"tag\",\"tag\":9");
            assertEquals(9, CrashReport.getUserSceneTagId(activity));
            bugly("\"handle\":\"userId\",\"userId\":\"u2\"");
            assertEquals("u2", CrashReport.getUserId());
            bugly("\"handle\":\"userData\",\"k\":\"guild\",\"v\":\"g1\"");
            assertEquals("g1", CrashReport.getUserData(activity, "guild"));
            bugly("\"handle\":\"report\",\"tag\":\"LuaError\",\"name\":\"attempt to call nil\",\"message\":\"stack\"");
            // Unlike the setters above, a report is confirmed only by an upload arriving at the
            // local server.
            assertTrue(reportUploaded());

            // Name-based commands are positional: for BuglyInitAll, p2 is the channel, p3 the app
            // version, p4 the user id, and p6 lands in the SDK extra data as UnityVersion.
            bugly("\"name\":\"BuglyInitAll\",\"p1\":\"id1\",\"p2\":\"ch2\",\"p3\":\"1.3.0\",\"p4\":\"u3\",\"p5\":\"0\",\"p6\":\"2022.3\"");
            assertEquals("ch2", CrashReport.getAppChannel());
            assertEquals("1.3.0", CrashReport.getAppVer());
            assertEquals("u3", CrashReport.getUserId());
            assertEquals("2022.3", CrashReport.getSdkExtraData(activity).get("UnityVersion"));
            bugly("\"name\":\"BuglyUserId\",\"p1\":\"u4\"");
            assertEquals("u4", CrashReport.getUserId());
            bugly("\"name\":\"setUserId\",\"p1\":\"u5\"");
            assertEquals("u5", CrashReport.getUserId());
            bugly("\"name\":\"putUserData\",\"p1\":\"vip\",\"p2\":\"3\"");
            assertEquals("3", CrashReport.getUserData(activity, "vip"));
            bugly("\"name\":\"setUserSceneTag\",\"p1\":11");
            assertEquals(11, CrashReport.getUserSceneTagId(activity));
            bugly("\"name\":\"setSdkConfig\",\"p1\":\"engine\",\"p2\":\"unity\"");
            assertEquals("unity", CrashReport.getSdkExtraData(activity).get("engine"));
            // BuglyLog takes the text from p3 and the level from p4 and logs "<I> - {hello}" under
            // GameAgent, while printLog logs p1 unchanged.
            bugly("\"name\":\"BuglyLog\",\"p3\":\"hello\",\"p4\":\"I\"");
            bugly("\"name\":\"printLog\",\"p1\":\"plain\"");
            assertTrue(logged("GameAgent", "<I> - {hello}"));
            assertTrue(logged("GameAgent", "plain"));
            bugly("\"name\":\"BuglyReport\",\"p1\":\"CSharpError\",\"p2\":\"boom\",\"p3\":\"at Game.Update()\"");
            assertTrue(reportUploaded());
            // postException takes an integer in p1 and the error kind, message and stack lines in
            // p2 to p4; it must produce an upload like the other report calls.
            bugly("\"name\":\"postException\",\"p1\":4,\"p2\":\"LuaError\",\"p3\":\"bad\",\"p4\":\"at main.lua:1\"");
            assertTrue(reportUploaded());

            // java_crash leaves the process running: the call returns an error message whose error
            // text begins with the test crash wording.
            JSONObject crash = new JSONObject(call("{\"sdkCall\":\"bugly\",\"handle\":\"java_crash\"}"));
            assertEquals("error", crash.getString("unityCall"));
            assertTrue(crash.getString("error").startsWith("This Crash create for Test!"));
        } finally {
            // Stopping the server at once and restoring the handler both run even when an
            // assertion fails.
            server.stop(0);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
