/*
 * Lays out its single child at full size, keeping the child's current position, and passes touches
 * to a ViewDragHelper whose DragHelperCallback is handed this layout. The package-visible fields
 * and helpers below (edge, range, threshold, blocked checks, offsets, isFling, notifyOpened) are
 * what that layout exposes. An offset call starts a settle, and computeScroll keeps posting frames
 * until the helper stops moving the child. maxWidth, maxHeight and openThreshold are recomputed on
 * each size change, with the threshold taken from the edge set at that moment.
 */
package com.zenrinor.launcher.battery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one content view that can be dragged away from the set edge; DragHelperCallback moves it.
 * When it is dragged all the way out, the activity finishes. Touches that start on the range view
 * (the ad card) are left to it.
 */
public class SlidingPanelLayout extends ViewGroup {
    /** Fraction of the width (or height) past which a release opens the panel. */
    private static final float OPEN_THRESHOLD_FRACTION = 0.4f;

    private final ViewDragHelper dragHelper;
    /**
     * This is in pixels per second; a release slower than it is not a fling in isFling.
     */
    private final float flingVelocity;
    private View rangeView;

    DragEdge dragEdge = DragEdge.LEFT;
    View contentView;
    DragPositionListener positionListener;
    int maxWidth;
    int maxHeight;
    int dragState = ViewDragHelper.STATE_IDLE;
    int dragOffset;
    /**
     * Set in onSizeChanged as 0.4 of getDragRange.
     */
    int openThreshold;
    boolean flingEnabled = true;
    /**
     * When false, the helper gets no events: onInterceptTouchEvent returns false and onTouchEvent
     * falls back to plain View handling.
     */
    boolean dragEnabled = true;

    public SlidingPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback(this));
        flingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 8;
    }

    public void setOnSwipeBackListener(DragPositionListener listener) {
        positionListener = listener;
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    /** A drag that starts on this view does not move the panel. */
    public void setRangeView(View rangeView) {
        this.rangeView = rangeView;
    }

    public void setEnablePullToBack(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * These four report whether the child can still scroll towards that side (-1 is left or up, 1
     * is right or down); with no child each returns false.
     */
    boolean isLeftBlocked() {
        return contentView != null && contentView.canScrollHorizontally(-1);
    }

    boolean isRightBlocked() {
        return contentView != null && contentView.canScrollHorizontally(1);
    }

    boolean isStartBlocked() {
        return contentView != null && contentView.canScrollVertically(-1);
    }

    boolean isEndBlocked() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    /**
     * Vertical edges use the height and horizontal edges the width. A 1080 x 1920 layout with TOP
     * gives 1920.
     */
    int getDragRange() {
        return dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM ? maxHeight : maxWidth;
    }

    /**
     * The activity finishes with overridePendingTransition(0, 0), so it leaves without a window
     * animation. A context that is not an Activity does nothing.
     */
    void notifyOpened() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /** A fast move towards the open side. */
    boolean isFling(float xvel, float yvel) {
        // The sign depends on the edge: LEFT needs an x velocity to the right above flingVelocity,
        // RIGHT to the left, TOP downwards, and the default branch, reached by BOTTOM, upwards.
        switch (dragEdge) {
            case LEFT:
                return xvel > flingVelocity;
            case RIGHT:
                return -xvel > flingVelocity;
            case TOP:
                return yvel > flingVelocity;
            default:
                return -yvel > flingVelocity;
        }
    }

    void setHorizontalOffset(int left) {
        // settleCapturedViewAt is valid only while the helper is releasing a captured view; the
        // helper throws otherwise. A true result means frames are still needed, and posting one
        // starts computeScroll's loop.
        if (dragHelper.settleCapturedViewAt(left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    void setVerticalOffset(int top) {
        if (dragHelper.settleCapturedViewAt(0, top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Each add overwrites contentView, so the last child added is the one measured, laid out
        // and dragged.
        contentView = child;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (contentView != null) {
            // The child is forced to exactly this layout's size, whatever its own params say.
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) {
            // Reusing the child's current left and top keeps a layout pass during or after a drag
            // from snapping the panel back to 0.
            int left = contentView.getLeft();
            int top = contentView.getTop();
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxWidth = w;
        maxHeight = h;
        // For example, a 1080 px width with LEFT gives 432.
        openThreshold = (int) (getDragRange() * OPEN_THRESHOLD_FRACTION);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return false;
        }
        // A DOWN on the range view clears the helper's tracking and lets the child take the
        // gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnRangeView(ev)) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here for the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the view one step, and a new frame is posted while the settle is still
        // running.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private boolean isOnRangeView(MotionEvent ev) {
        // An unset or hidden range view never blocks a drag.
        if (rangeView == null || !rangeView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        rangeView.getGlobalVisibleRect(rect);
        // Raw screen coordinates are compared with the global visible rect, so nesting depth does
        // not matter.
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
