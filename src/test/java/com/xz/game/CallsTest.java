/*
 * Checks the bridge's general calls: alert dialogs and the alert_ret each button sends, unity_call
 * forwarding, batched sdkCalls, and calls that return nothing. It also checks url_call, which
 * fetches a JSON call over HTTP and runs it.
 */
package com.xz.game;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CallsTest extends GameTestBase {
    @Test
    public void alertButtonsEachSendAlertRetWithTheirValueAndToken() throws Exception {
        // A fresh alert is shown for each button and that button is clicked; positive, negative
        // and neutral are expected to send "1", "0" and "2", each with the token.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int button : buttons) {
            call("{\"sdkCall\":\"alert\",\"t1\":\"T\",\"t2\":\"M\",\"t3\":\"Yes\",\"t4\":\"No\",\"t5\":\"Later\",\"token\":\"tk\"}");
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            // Click handlers post their work to the main looper, so it is idled before the next
            // alert is shown.
            idle();
        }
        assertEquals(Arrays.asList("alert_ret", "alert_ret", "alert_ret"), types());
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"1", "0", "2"}[i], sent("alert_ret").get(i).getString("v"));
            assertEquals("tk", sent("alert_ret").get(i).getString("token"));
        }

        // With only t1 and t3 given, the negative and neutral buttons still exist but carry empty
        // text.
        call("{\"sdkCall\":\"alert\",\"t1\":\"T\",\"t3\":\"OK\"}");
        AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OK", one.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("", one.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("", one.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void unityCallSdkCallsAndUrlCallReachTheGame() throws Exception {
        call("{\"sdkCall\":\"unity_call\",\"unityCall\":\"custom\",\"k\":\"v\"}");
        assertEquals("v", last("custom").getString("k"));
        call("{\"sdkCall\":\"sdkCalls\",\"sdkCalls\":[{\"sdkCall\":\"unity_call\",\"unityCall\":\"a\"},"
                + "{\"sdkCall\":\"unity_call\",\"unityCall\":\"b\"}]}");
        assertEquals(Arrays.asList("custom", "a", "b"), types());
        // A call with callTT, an unknown sdkCall and a message without sdkCall each return an
        // empty string and send nothing, so the type list stays at three.
        assertEquals("", call("{\"sdkCall\":\"unity_call\",\"unityCall\":\"late\",\"callTT\":1}"));
        assertEquals("", call("{\"sdkCall\":\"no_such_call\"}"));
        assertEquals("", call("{\"op\":\"info\"}"));
        assertEquals(3, types().size());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves a fixed unity_call body on /call for url_call to fetch.
        server.createContext("/call", exchange -> {
            byte[] body = "{\"sdkCall\":\"unity_call\",\"unityCall\":\"fromUrl\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            call("{\"sdkCall\":\"url_call\",\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/call\"}");
            // The fetched call arrives asynchronously, so the test polls up to 100 times at 50 ms,
            // idling the main looper each round, about five seconds in all.
            for (int i = 0; i < 100 && sent("fromUrl").isEmpty(); i++) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            server.stop(0);
        }
        assertTrue(types().contains("fromUrl"));
    }
}
