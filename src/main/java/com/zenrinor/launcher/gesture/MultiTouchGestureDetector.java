/*
 * Turns raw touch events into double taps, one- and two-finger vertical swipes, pinches and
 * flings, reported to a GestureListener. onTouchEvent averages the pointers into a focal point,
 * compares it with the point saved at the last down and begins at most one swipe or pinch per
 * touch; onMultiTouchEvent then streams onScroll while that gesture lasts and ends it on lift.
 * Both share the flags, saved events and velocity tracker, so each event should reach onTouchEvent
 * first: the reverse order on ACTION_UP recycles the tracker before the fling check.
 */
package com.zenrinor.launcher.gesture;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class MultiTouchGestureDetector {
    /**
     * Pixel distances from ViewConfiguration, scaled for the context's display or the unscaled
     * defaults when no context is given.
     */
    private int touchSlop;
    private int doubleTapSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * doubleTapSlopSquare lets isDoubleTap compare a squared distance without taking a square
     * root.
     */
    private int doubleTapSlopSquare, touchSlopSquare;

    /**
     * Set once a swipe or pinch is recognized; while set, onMultiTouchEvent reports onScroll and
     * no new recognition starts.
     */
    private boolean gesturing;
    /**
     * True from ACTION_DOWN until a second finger lands, then false for the rest of the touch, so
     * one-finger swipes are checked only before that.
     */
    private boolean touchDown;
    /**
     * True from ACTION_DOWN until a gesture is recognized; moving past the slop without a match
     * leaves it set, so later moves are checked again.
     */
    private boolean tracking;
    /**
     * Set when the second finger lands and kept even after fingers lift; cleared on ACTION_UP in
     * onMultiTouchEvent or by resetState.
     */
    private boolean multiTouch;
    /**
     * Set when this touch began as the second tap of a double tap; it blocks recognition and fling
     * until it is cleared.
     */
    private boolean doubleTapped;
    /**
     * Owned copies obtained from the MotionEvent pool, each recycled before being replaced;
     * lastDownEvent also serves as the two-finger baseline once a second finger lands.
     */
    private MotionEvent lastUpEvent;
    private MotionEvent lastDownEvent;



    private GestureListener listener;

    /**
     * A null listener fails at once; a null context falls back to the static unscaled values and
     * reuses touch slop as the double-tap slop.
     */
    public MultiTouchGestureDetector(Context context, GestureListener listener){
        if(listener == null)
            throw new NullPointerException("Param listener shouldn't null");
        this.listener = listener;
        if(context == null){
            doubleTapSlop = touchSlop = ViewConfiguration.getTouchSlop();
            minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }
        touchSlopSquare = touchSlop * touchSlop;
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    /**
     * A pending message 2 means the last down happened less than doubleTapTimeout ago.
     */
    private final Handler handler = new GestureHandler(this);

    /**
     * One window used both as the delay of the tap timer and as the allowed up-to-down gap in
     * isDoubleTap.
     */
    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Runs on ACTION_CANCEL: drops the timer and velocity tracker and clears all five flags, but
     * keeps the saved down and up events.
     */
    private void resetState() {
        handler.removeMessages(2);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        doubleTapped = false;
        tracking = false;
        gesturing = false;
        touchDown = false;
        multiTouch = false;
    }

    /**
     * Uses the focal point's total displacement from the down point: vertical travel beyond
     * touchSlop that exceeds horizontal travel picks down for positive y, up for negative. With
     * touchSlop 8, start (100,100) and now (110,160) give x 10, y 60, so onSwipeDown; mostly
     * horizontal motion returns false.
     */
    private boolean dispatchScroll(float x2, float y2) {
        boolean handle = false;
        float x = x2 - startX;
        float y = y2 - startY;
        if (y > touchSlop && Math.abs(x) < y) {
            handle = listener.onSwipeDown();
        } else if (y < -touchSlop && Math.abs(x) < Math.abs(y)) {
            handle = listener.onSwipeUp();
        }
        return handle;
    }

    /**
     * Needs two pointers with the same ids at the same indexes in both events. Both fingers moving
     * beyond touchSlop in one vertical direction, each more vertically than horizontally, make a
     * two-finger swipe; fingers moving opposite ways on either axis make a pinch, sorted by which
     * bounding box holds the other. Returns false when nothing matches.
     */
    private boolean checkMultiTouchGesture(MotionEvent lastEvent,
                                           MotionEvent event) {
        int nPointerLast = lastEvent.getPointerCount();
        int nPointerCur = event.getPointerCount();
        boolean gesture = false;
        if (nPointerLast == 2 && nPointerCur == 2) {
            int firstFingerIdLast = lastEvent.getPointerId(0);
            int secondFingerIdLast = lastEvent.getPointerId(1);
            int firstFingerIdCur = event.getPointerId(0);
            int secondFingerIdCur = event.getPointerId(1);
            if (firstFingerIdLast == firstFingerIdCur
                    && secondFingerIdLast == secondFingerIdCur) {
                float movX1 = event.getX(0) - lastEvent.getX(0);
                float movY1 = event.getY(0) - lastEvent.getY(0);
                float movX2 = event.getX(1) - lastEvent.getX(1);
                float movY2 = event.getY(1) - lastEvent.getY(1);
                if (movY1 > touchSlop && movY2 > touchSlop && movY1 > Math.abs(movX1)
                        && movY2 > Math.abs(movX2)) { // two finger swipe down
                    gesture = listener.onTwoFingerSwipeDown();
                } else if (movY1 < -touchSlop && movY2 < -touchSlop
                        && Math.abs(movY1) > Math.abs(movX1)
                        && Math.abs(movY2) > Math.abs(movX2)) { // two finger swipe up
                    gesture = listener.onTwoFingerSwipeUp();
                } else if (movX1 * movX2 < 0 || movY1 * movY2 < 0) { // pinch
                    if (isFirstPairContained(lastEvent, event)) {
                        gesture = listener.onPinchIn();
                    } else if (isSecondPairContained(lastEvent, event)) {
                        gesture = listener.onPinchOut();
                    }
                }
            }
        }
        return gesture;
    }

    /**
     * Needs the new down within doubleTapTimeout of the previous up and closer than doubleTapSlop
     * to the previous down, with coordinates truncated to int. With doubleTapSlop 100, downs at
     * (200,300) and (260,370) give 3600 + 4900 = 8500 < 10000, so they count.
     */
    private boolean isDoubleTap(MotionEvent currentDown,
                                MotionEvent currentUp, MotionEvent nextDown) {
        boolean isDouble = false;
        boolean quickly = nextDown.getEventTime() - currentUp.getEventTime() <= doubleTapTimeout;
        if (quickly) {
            int deltaX = (int) currentDown.getX() - (int) nextDown.getX();
            int deltaY = (int) currentDown.getY() - (int) nextDown.getY();
            isDouble = deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare;
        }
        return isDouble;
    }

    /**
     * A second finger means the touch can no longer be a tap, so the timer and flag are dropped.
     */
    private void cancelDoubleTap() {
        handler.removeMessages(2);
        doubleTapped = false;
    }

    /**
     * Pinch in when the current fingers' bounding box fits inside the baseline box grown by
     * touchSlop on each side. With slop 8, baseline (100,100),(300,300) gives (92,92,308,308), and
     * current (150,150),(250,250) fits inside.
     */
    private boolean isFirstPairContained(MotionEvent pre, MotionEvent cur) {
        float lastX1 = pre.getX(0);
        float lastY1 = pre.getY(0);
        float lastX2 = pre.getX(1);
        float lastY2 = pre.getY(1);
        RectF firstTouchRect = new RectF(Math.min(lastX1, lastX2) - touchSlop,
                Math.min(lastY1, lastY2) - touchSlop, Math.max(lastX1, lastX2)
                + touchSlop, Math.max(lastY1, lastY2) + touchSlop);
        float curX1 = cur.getX(0);
        float curY1 = cur.getY(0);
        float curX2 = cur.getX(1);
        float curY2 = cur.getY(1);

        RectF secondTouchRec = new RectF(Math.min(curX1, curX2),
                Math.min(curY1, curY2), Math.max(curX1, curX2), Math.max(
                curY1, curY2));
        return firstTouchRect.contains(secondTouchRec);
    }

    /**
     * Pinch out when the baseline box fits inside the current box grown by touchSlop: fingers
     * spread to (50,50),(350,350) give (42,42,358,358), which holds (100,100,300,300).
     */
    private boolean isSecondPairContained(MotionEvent pre, MotionEvent cur) {
        float curX1 = cur.getX(0);
        float curY1 = cur.getY(0);
        float curX2 = cur.getX(1);
        float curY2 = cur.getY(1);
        RectF firstTouchRect = new RectF(Math.min(curX1, curX2) - touchSlop,
                Math.min(curY1, curY2) - touchSlop, Math.max(curX1, curX2)
                + touchSlop, Math.max(curY1, curY2) + touchSlop);
        float lastX1 = pre.getX(0);
        float lastY1 = pre.getY(0);
        float lastX2 = pre.getX(1);
        float lastY2 = pre.getY(1);

        RectF secondTouchRec = new RectF(Math.min(lastX1, lastX2),
                Math.min(lastY1, lastY2), Math.max(lastX1, lastX2), Math.max(
                lastY1, lastY2));
        return firstTouchRect.contains(secondTouchRec);
    }

    /**
     * prev is the focal point of the last reported step, for onScroll offsets; start is the focal
     * point at the last down or pointer change, for slop checks and onScrollEnd totals.
     */
    private float prevX, prevY;
    private float startX, startY;

    /**
     * Obtained lazily by the next event and recycled on ACTION_UP in onMultiTouchEvent or by
     * resetState.
     */
    private VelocityTracker velocityTracker;

    /**
     * Returns true when a double-tap, swipe, pinch or fling callback returned true for this event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        final int action = event.getAction();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Fed every event so ACTION_UP can compute the fling velocity over the whole touch.
        velocityTracker.addMovement(event);
        final boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0, sumY = 0;
        final int count = event.getPointerCount();
        // The pointer lifting on ACTION_POINTER_UP is left out: fingers at (100,200) and (300,400)
        // give (200,300), but with the second lifting the focus is (100,200) and div is 1.
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;
        final float x = focusX;
        final float y = focusY;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The timer is removed either way; a pending one is only a precondition for the
                // double-tap check below.
                final boolean hadTapMessage = handler.hasMessages(2);
                if (hadTapMessage) {
                    handler.removeMessages(2);
                }
                // No new timer is posted after a double tap, so a third quick tap finds none and
                // starts a fresh sequence.
                if ((lastDownEvent != null) && (lastUpEvent != null)
                        && hadTapMessage
                        && isDoubleTap(lastDownEvent, lastUpEvent, event)) {
                    doubleTapped = true;
                    consumed |= listener.onDoubleTap();
                } else {
                    handler.sendEmptyMessageDelayed(2, doubleTapTimeout);
                }
                // The focus at the down is both the scroll origin and the slop reference.
                prevX = x;
                startX = x;
                prevY = y;
                startY = y;
                touchDown = true;
                tracking = true;
                if (lastDownEvent != null) {
                    lastDownEvent.recycle();
                }
                // The passed event is not ours to keep, so an owned copy is stored after recycling
                // the previous one.
                lastDownEvent = MotionEvent.obtain(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Handed to the callbacks and recycled at the end of this case, so listeners must
                // not keep it past the call.
                MotionEvent curEvent = MotionEvent.obtain(event);
                // Previous minus current, so moving left or up gives positive offsets.
                float offsetX = prevX - x;
                float offsetY = prevY - y;

                // Recognition runs only while tracking, outside a double tap, and once the focus
                // has moved more than touchSlop from the start on either axis, truncated to int.
                if (!doubleTapped
                        && tracking
                        && (touchDown || multiTouch)
                        && !gesturing
                        && (Math.abs((int) (y - startY)) > touchSlop || Math
                        .abs((int) (x - startX)) > touchSlop)) {
                    // Movement past the slop means this touch is no longer a tap.
                    handler.removeMessages(2);
                    boolean scrollConsumed = false;
                    if (touchDown) {
                        scrollConsumed = dispatchScroll(x, y);
                        if (scrollConsumed) {
                            consumed = true;
                        }
                    } else if (multiTouch) {
                        // The baseline is the two-finger event saved when the second finger
                        // landed.
                        scrollConsumed = checkMultiTouchGesture(lastDownEvent,
                                curEvent);
                        if (scrollConsumed) {
                            consumed = true;
                        }
                    }
                    // tracking is cleared so later moves skip this block, and gesturing hands
                    // further movement to onMultiTouchEvent.
                    if (scrollConsumed) {
                        gesturing = true;
                        tracking = false;
                        listener.onScrollBegin(lastDownEvent, curEvent,
                                offsetX, offsetY);
                    }
                }
                curEvent.recycle();
                break;

            case MotionEvent.ACTION_UP:
                // No fling is reported for the second tap of a double tap.
                if (!doubleTapped) {
                    final VelocityTracker tracker = velocityTracker;
                    final int pointerId = event.getPointerId(0);
                    // Units of 1000 give pixels per second, capped at maxFlingVelocity; either
                    // axis above minFlingVelocity, for the pointer at index 0, counts as a fling.
                    tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final float velocityY = tracker.getYVelocity(pointerId);
                    final float velocityX = tracker.getXVelocity(pointerId);
                    if ((Math.abs(velocityY) > minFlingVelocity) || (Math.abs(velocityX) > minFlingVelocity)) {
                        consumed |= listener.onFling(lastDownEvent, event, velocityX, velocityY);
                    }
                }
                if (lastUpEvent != null) {
                    lastUpEvent.recycle();
                    lastUpEvent = null;
                }
                // Saved so the next down can measure its gap from this lift.
                lastUpEvent = MotionEvent.obtain(event);

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Adding a finger shifts the focal point, so the origin is reset to keep that jump
                // from reading as movement.
                prevX = x;
                startX = x;
                prevY = y;
                startY = y;
                final int pointerCount = event.getPointerCount();
                // Only the second finger switches to two-finger mode and replaces the baseline,
                // and only when a down was saved; later fingers just reset the origin.
                if (pointerCount == 2) {
                    multiTouch = true;
                    if (lastDownEvent != null) {
                        lastDownEvent.recycle();
                        lastDownEvent = MotionEvent.obtain(event);
                    }
                }
                touchDown = false;
                cancelDoubleTap();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The lifting finger is already out of the focus, so the origin moves to the
                // remaining fingers.
                prevX = x;
                startX = x;
                prevY = y;
                startY = y;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int upIndex = event.getActionIndex();
                final int id1 = event.getPointerId(upIndex);
                final float x1 = velocityTracker.getXVelocity(id1);
                final float y1 = velocityTracker.getYVelocity(id1);
                // If any remaining finger moves against the lifting one, the tracker is cleared so
                // a later fling ignores the mixed motion: lifting (300,0) and remaining (-200,50)
                // give a dot of -60000.
                for (int i = 0; i < count; i++) {
                    if (i == upIndex) continue;
                    final int id2 = event.getPointerId(i);
                    final float productX = x1 * velocityTracker.getXVelocity(id2);
                    final float productY = y1 * velocityTracker.getYVelocity(id2);
                    final float dot = productX + productY;
                    if (dot < 0) {
                        velocityTracker.clear();
                        break;
                    }
                }

                break;

        }

        return consumed;
    }

    /**
     * Streams onScroll while gesturing, resets everything on cancel and closes the touch on
     * ACTION_UP; it always returns false, so consumption comes only from onTouchEvent.
     */
    public boolean onMultiTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0, sumY = 0;
        final int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;
        final float x = focusX;
        final float y = focusY;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                MotionEvent curEvent = MotionEvent.obtain(event);
                float offsetX = prevX - x;
                float offsetY = prevY - y;
                // prev advances after each report, so offsets are per event: prevY 500 then y 480
                // gives offsetY 20.
                if (gesturing) {
                    listener.onScroll(lastDownEvent, curEvent, offsetX, offsetY);
                    prevX = x;
                    prevY = y;
                }
                curEvent.recycle();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
            case MotionEvent.ACTION_UP:
                // The tracker is dropped here, which is why onTouchEvent must handle ACTION_UP
                // first to compute a fling.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (lastUpEvent != null) {
                    lastUpEvent.recycle();
                }
                // onScrollEnd gets the total focal travel since the last origin, not the last
                // step.
                if (gesturing) {
                    gesturing = false;
                    listener.onScrollEnd(lastDownEvent, event, x - startX, y - startY);
                }
                lastUpEvent = MotionEvent.obtain(event);
                // onTouchEvent never clears multiTouch and clears doubleTapped only when a second
                // finger lands, so these resets let the next touch be recognized.
                doubleTapped = false;
                touchDown = false;
                multiTouch = false;
                // Called on every lift, whether or not a gesture was recognized; its result is
                // ignored.
                listener.onTouchUp();
                break;
        }
        return false;
    }
}
