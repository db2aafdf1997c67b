/*
 * Detects horizontal flings that start near the left or right screen edge and reports either one
 * to the game as a "backspace" result. The owning view must install this class as its touch
 * listener. Events then go to a GestureDetectorCompat whose listener checks distance, speed and
 * start position against the edge limits set by setStartOffset.
 */
package com.xz.game;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GameEdgeSwipe implements View.OnTouchListener {
    private final GestureDetectorCompat gestureDetector;

    /**
     * Edge limits in pixels: a rightward fling must start at or left of leftX, and a leftward one
     * at or right of rightX. With both at 0, leftward flings qualify from anywhere, while
     * rightward ones qualify only from x 0.
     */
    public int leftX = 0;
    public int rightX = 0;

    public int swipeThreshold = 100;
    public int swipeVelocityThreshold = 100;

    public GameEdgeSwipe(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new GameGestureListener());
    }

    /**
     * For example, leftX 0, rightX 1080 and offset 40 give limits of 40 and 1040; the int casts
     * truncate any fractions.
     */
    public void setStartOffset(float leftX, float rightX, float offset) {
        this.leftX = (int) (leftX + offset);
        this.rightX = (int) (rightX - offset);
        if (GameLog.isInfoEnabled())
            GameLog.i("leftX:" + this.leftX + ", rightX:" + this.rightX);
    }

    public void setSwipeThreshold(int swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setSwipeVelocityThreshold(int swipeVelocityThreshold) {
        this.swipeVelocityThreshold = swipeVelocityThreshold;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The view treats the event as consumed only when the detector returns true.
        return gestureDetector.onTouchEvent(event);
    }

    private final class GameGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Horizontal movement must dominate, and both distance and speed must strictly
                // exceed their thresholds; for example, 150 px at 300 px/s passes the defaults of
                // 100.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > swipeThreshold && Math.abs(velocityX) > swipeVelocityThreshold) {
                        if (diffX > 0) {
                            if (e1.getX() <= leftX){
                                onSwipeRight();
                                result = true;
                            }
                        } else {
                            if (e1.getX() >= rightX){
                                onSwipeLeft();
                                result = true;
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception is printed, and the fling counts as not handled.
                exception.printStackTrace();
            }
            return result;
        }
    }

    public void onSwipeRight() {
        GameLog.i("onSwipeRight");
        new GameSDKBridge.GameResult("backspace").send();
    }

    public void onSwipeLeft() {
        GameLog.i("onSwipeLeft");
        // Both directions send the same "backspace" result.
        new GameSDKBridge.GameResult("backspace").send();
    }
}
