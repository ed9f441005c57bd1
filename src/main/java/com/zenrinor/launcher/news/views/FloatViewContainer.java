/*
 * Takes every touch on the container, the button's own included, and reports horizontal drags to a
 * DragCallback. One gesture's state lives in the down position, mDragging and a VelocityTracker.
 * The tracker is obtained on the first event and recycled when the gesture ends. The boolean
 * results of the callbacks are ignored.
 */
package com.zenrinor.launcher.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the floating news button and turns drags on it into DragCallback events: a move past the
 * touch slop starts the drag, and lifting the finger ends it as a fling when it moves fast enough
 * in the drag's direction, else as a release.
 */
public class FloatViewContainer extends FrameLayout {
    private DragCallback mDragCallback;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    /**
     * Four times the system's minimum, so only a clear flick counts as a fling.
     */
    private final int mMinFlingVelocity;

    public FloatViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setDragCallback(DragCallback callback) {
        mDragCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The children never receive touches, so any click listener on them does not fire; every
        // touch goes to onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // These are computed before ACTION_DOWN resets the origin, so on a down event they use the
        // previous gesture's origin and are not used.
        float dx = event.getRawX() - mDownX;
        float dy = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel past the slop starts a drag; once it has started,
                // vertical travel is reported too.
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    if (mDragCallback != null) {
                        mDragCallback.onDragStart();
                    }
                }
                if (mDragging && mDragCallback != null) {
                    mDragCallback.onDragMove(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                if (mDragging && mDragCallback != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(velocityX) > mMinFlingVelocity && velocityX * dx > 0) {
                        mDragCallback.onFling(velocityX);
                    } else {
                        mDragCallback.onDragRelease(dx, dy);
                    }
                }
                mDragging = false;
                mVelocityTracker.recycle();
                // Cleared so that the next gesture obtains a new tracker.
                mVelocityTracker = null;
                break;
        }
        return true;
    }
}
