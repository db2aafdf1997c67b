/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which is not rebuilt here:
 * a FrameLayout where the game would draw. Like the engine's view, where the game reads every touch, it takes
 * each touch that reaches it. UnitySendMessage prints each message the game would receive on one line to
 * standard output.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}
