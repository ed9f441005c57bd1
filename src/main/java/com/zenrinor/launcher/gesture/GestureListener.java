/*
 * Callbacks from MultiTouchGestureDetector. The swipe, pinch, fling and double-tap results decide
 * whether the detector reports the event as consumed, and for swipes and pinches whether scrolling
 * begins; onTouchUp's result is ignored.
 */
package com.zenrinor.launcher.gesture;

import android.view.MotionEvent;

public interface GestureListener {
    boolean onDoubleTap();

    void onScrollBegin(MotionEvent e1, MotionEvent e2, float dx, float dy);

    void onScrollEnd(MotionEvent e1, MotionEvent e2, float dx, float dy);

    void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy);

    boolean onFling(MotionEvent e1, MotionEvent e2, float dx, float dy);

    boolean onSwipeUp();

    boolean onSwipeDown();

    boolean onTwoFingerSwipeUp();

    boolean onTwoFingerSwipeDown();

    boolean onPinchIn();

    boolean onPinchOut();
    
    boolean onTouchUp();
}
