/*
 * Feeds synthetic straight touch sequences straight to an OnSwipeTouchListener and records which
 * callback fires. The cases check that the longer axis of a fast swipe picks the direction, and
 * that short or slow swipes fire nothing. The thresholds are bounded only by the cases: 90 px in
 * 60 ms is ignored while 150 px in 60 ms counts, and 150 px over 1200 ms counts while 150 px over
 * 1800 ms does not.
 */
package com.obritia.pixelmaze.misc;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OnSwipeTouchListenerTest {

    /**
     * Name of the last callback fired, reset to "none" before each swipe, so a swipe that fires
     * nothing reads as "none".
     */
    private String mSwiped;

    /**
     * Each override only records its direction, so a test sees which single callback the gesture
     * chose.
     */
    private final OnSwipeTouchListener mListener = new OnSwipeTouchListener(RuntimeEnvironment.getApplication()) {
        @Override
        public void onSwipeRight() {
            mSwiped = "right";
        }

        @Override
        public void onSwipeLeft() {
            mSwiped = "left";
        }

        @Override
        public void onSwipeTop() {
            mSwiped = "top";
        }

        @Override
        public void onSwipeBottom() {
            mSwiped = "bottom";
        }
    };

    /** A straight swipe of dx, dy pixels over the given time, with a move every 15 ms. */
    private String swipe(int dx, int dy, int millis) {
        mSwiped = "none";
        View view = new View(RuntimeEnvironment.getApplication());
        long time = SystemClock.uptimeMillis();
        // millis / 15 steps: 60 ms gives 4 steps and 5 events, and 1800 ms gives 120 steps;
        // integer division places the intermediate points.
        int steps = millis / 15;
        for (int i = 0; i <= steps; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // onTouch is called directly on a new, unattached View, so no view dispatch is
            // involved.
            mListener.onTouch(view, MotionEvent.obtain(time, time + 15 * i, action, 200 + dx * i / steps, 200 + dy * i / steps, 0));
        }
        return mSwiped;
    }

    @Test
    public void theLongerAxisOfAFastSwipeGivesItsDirection() {
        // |dx| 150 beats |dy| 120, so the swipe counts as horizontal and right.
        assertEquals("right", swipe(150, -120, 60));
        assertEquals("left", swipe(-150, 20, 60));
        assertEquals("top", swipe(-20, -150, 60));
        // With equal axes, 150 and 150, the result is bottom, so a tie goes to the vertical
        // direction.
        assertEquals("bottom", swipe(150, 150, 60));
    }

    @Test
    public void aShortOrSlowSwipeMovesNothing() {
        assertEquals("none", swipe(90, 0, 60));
        assertEquals("none", swipe(0, -90, 60));
        // The same 150 px swipe fails over 1800 ms but passes over 1200 ms.
        assertEquals("none", swipe(150, 0, 1800));
        assertEquals("right", swipe(150, 0, 1200));
    }
}
