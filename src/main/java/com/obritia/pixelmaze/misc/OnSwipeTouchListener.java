/*
 * Turns fling gestures on a view into four direction callbacks. onTouch feeds every event to a
 * GestureDetector, whose listener classifies a fling by its larger axis and reports it through an
 * overridable method. Subclasses override the callbacks they need, and the others do nothing.
 */
package com.obritia.pixelmaze.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    /**
     * Protected, so instances come from subclasses, often anonymous ones that override the swipe
     * methods.
     */
    protected OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View p_oView, MotionEvent p_oMotionEvent) {
        // Returns the detector's verdict; because onDown answers true, the initial down event is
        // consumed and the view keeps receiving the gesture.
        return gestureDetector.onTouchEvent(p_oMotionEvent);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distance in pixels and velocity in pixels per second that a fling must exceed on its
         * dominant axis.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // The detector must claim the down event to see the rest of the gesture and report a
            // fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent p_oMotionEventOne, MotionEvent p_oMotionEventTwo, float p_fVelocityX, float p_fVelocityY) {
            boolean result = false;
            try {
                float diffY = p_oMotionEventTwo.getY() - p_oMotionEventOne.getY();
                float diffX = p_oMotionEventTwo.getX() - p_oMotionEventOne.getX();
                // The axis with the larger movement wins. For example, dx 150 and dy -40 with an x
                // velocity of 300 is a right swipe. A tie goes to the vertical branch.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(p_fVelocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(p_fVelocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // Screen y grows downward, so a positive diffY is a swipe toward the bottom.
                    if (diffY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
