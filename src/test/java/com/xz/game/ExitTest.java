/*
 * Checks leaving the game. The back key before init and sdk_exit show an exit dialog whose
 * negative button logs out. The exit call finishes the activity and ends the process. After init,
 * the back key and flings from the screen edges send backspace to the game.
 */
package com.xz.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExitTest extends GameTestBase {
    private AlertDialog exitDialog() {
        // Returns the newest AlertDialog and fails unless it is showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backKeyBeforeInitAndSdkExitShowTheGameExitDialogWhoseSwitchButtonLogsOut() throws Exception {
        // Before init the back key shows the game's own exit dialog and the platform logs exit.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog dialog = exitDialog();
        assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertTrue(logged("WXCommPlatform", "exit"));

        // With f listing sdk1 and logout, the platform logs exit true, t1 becomes the title,
        // cancel moves to the neutral button, and clicking the negative button sends one logout.
        call("{\"sdkCall\":\"sdk_exit\",\"f\":\"sdk1,logout\",\"t1\":\"Quit?\",\"t5\":\"Switch\"}");
        dialog = exitDialog();
        assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertTrue(logged("WXCommPlatform", "exit true"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, sent("logout").size());

        // An f of "sdk0 sdk1" makes the platform log exit false.
        call("{\"sdkCall\":\"sdk_exit\",\"f\":\"sdk0 sdk1\"}");
        assertTrue(logged("WXCommPlatform", "exit false"));
    }

    @Test
    public void exitFinishesTheActivityAndEndsTheProcess() {
        SecurityManager before = System.getSecurityManager();
        // Allows everything except System.exit, which throws with its status; the exit call is
        // expected to return text containing "exit 0", after the activity was finished and the
        // process killed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertTrue(call("{\"sdkCall\":\"exit\"}").contains("exit 0"));
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Sends a down, four evenly spaced moves and an up along y = 200 over 50 ms; from 10 to 200
     * each move advances 47.5 px.
     */
    private void fling(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        float step = (toX - fromX) / 4;
        for (int i = 1; i <= 4; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + step * i, 200, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 200, 0));
        idle();
    }

    @Test
    public void afterInitBackKeyAndEdgeFlingsSendBackspace() throws Exception {
        call("{\"sdkCall\":\"init\"}");
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, sent("backspace").size());

        // Edges at 0 and 320 with offset 40: flings starting within 40 px of an edge and moving
        // inward (10 to 200, 310 to 120) send backspace, while 100 to 300 and 200 to 10 do not.
        call("{\"sdkCall\":\"edge_swipe\",\"left\":0,\"right\":320,\"offset\":40}");
        fling(10, 200);
        assertEquals(2, sent("backspace").size());
        fling(310, 120);
        assertEquals(3, sent("backspace").size());
        fling(100, 300);
        fling(200, 10);
        assertEquals(3, sent("backspace").size());
    }
}
