/*
 * Tests GameLog's level setting, its remote sink and the toast call, all configured through bridge
 * calls. A level of 40 hides info but keeps warnings. When both keys are present, "v" decides: 10
 * lets verbose through. A non-numeric "v" leaves the level at 10.
 */
package com.xz.game;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LogTest extends GameTestBase {
    @Test
    public void loggerLevelsDecideWhatIsLogged() {
        call("{\"sdkCall\":\"logger\",\"logger_level\":40}");
        GameLog.i("info-40");
        GameLog.w("warn-40");
        call("{\"sdkCall\":\"logger\",\"logger_level\":40,\"v\":10}");
        GameLog.v("verbose-10");
        call("{\"sdkCall\":\"logger\",\"v\":\"x\"}");
        GameLog.d("debug-still-10");
        assertFalse(logged(GameLog.TAG, "info-40"));
        assertTrue(logged(GameLog.TAG, "warn-40"));
        assertTrue(logged(GameLog.TAG, "verbose-10"));
        assertTrue(logged(GameLog.TAG, "debug-still-10"));
    }

    @Test
    public void remoteSinkPostsItsFormToRtUrlOrSendsToTheGame() throws Exception {
        LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back for rt_url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // The form body is URL-decoded so fields can be compared as plain text.
                posts.add(exchange.getRequestMethod() + " " + URLDecoder.decode(body.toString(), "UTF-8"));
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // v 30 lets the warning through. rt_params adds its fields to each post, as player=p1
            // below.
            call("{\"sdkCall\":\"logger\",\"v\":30,\"rt_show_type\":\"1\",\"rt_params\":{\"player\":\"p1\"},"
                    + "\"rt_url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/log\"}");
            GameLog.w("remote warning");
            // The post arrives from another thread, so poll waits up to ten seconds.
            String post = posts.poll(10, TimeUnit.SECONDS);
            assertNotNull(post);
            assertTrue(post, post.startsWith("POST "));
            assertTrue(post, post.contains("log_type=Android/Warn"));
            assertTrue(post, post.contains("log_string=remote warning"));
            assertTrue(post, post.contains("player=p1"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }

        // With rt_unity set, the log goes to the game as a UnityCallSpecial "log" message carrying
        // the string and the stack trace.
        call("{\"sdkCall\":\"logger\",\"rt_unity\":\"1\"}");
        GameLog.e("to the game", new IllegalStateException("boom"));
        JSONObject log = sent("UnityCallSpecial", "log").get(0);
        assertEquals("to the game", log.getString("log_string"));
        assertTrue(log.getString("log_stack").contains("IllegalStateException: boom"));

        // rt_enabled "0" stops remote sending, so "not sent" must appear in no log message.
        call("{\"sdkCall\":\"logger\",\"rt_enabled\":\"0\"}");
        GameLog.e("not sent");
        for (JSONObject sentLog : sent("UnityCallSpecial", "log")) assertNotEquals("not sent", sentLog.getString("log_string"));
    }

    @Test
    public void toastShowsItsTextOnlyWhileOpen() {
        call("{\"sdkCall\":\"toast\",\"open\":\"1\",\"v\":\"Hello\"}");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        call("{\"sdkCall\":\"toast\",\"open\":\"0\",\"v\":\"Hidden\"}");
        // A count of 1 shows the toast sent while closed was never shown.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
