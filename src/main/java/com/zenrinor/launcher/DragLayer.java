package com.zenrinor.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The root view of the Launcher: holds the workspace, hotseat, search bar and the panels over them;
 * dragged views are drawn in it. Touch can be switched off while a dialog owns the screen.
 */
public class DragLayer extends InsettableFrameLayout {

    private boolean touchEnabled = true;

    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchEnabled && super.dispatchTouchEvent(ev);
    }

    private DragController dragController() {
        return getContext() instanceof Launcher ? ((Launcher) getContext()).getDragController() : null;
    }

    /** While an item is dragged, every touch goes to the drag controller, the one intercepted too. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        DragController controller = dragController();
        if (controller != null && controller.isDragging()) {
            return controller.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DragController controller = dragController();
        if (controller != null && controller.isDragging()) {
            return controller.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /** The view's bounds in this layer's coordinates. */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        int[] self = new int[2];
        int[] other = new int[2];
        getLocationInWindow(self);
        v.getLocationInWindow(other);
        int left = other[0] - self[0];
        int top = other[1] - self[1];
        r.set(left, top, left + v.getWidth(), top + v.getHeight());
    }
}
