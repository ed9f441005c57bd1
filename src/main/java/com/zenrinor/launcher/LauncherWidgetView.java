package com.zenrinor.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame of a widget on the workspace; its tag is the WidgetItemInfo, its first child the
 * widget's own view. A hold anywhere on it, also on a child that takes taps, is its long click,
 * unless the view that takes the touch has a long click of its own; one that it passes on (its
 * listener returns false) comes back here as the child's context menu.
 */
public class LauncherWidgetView extends FrameLayout {

    private boolean longPressed;
    private float downX;
    private float downY;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            View target = touchTarget(LauncherWidgetView.this, downX, downY);
            if (target == null || !target.isLongClickable()) {
                longPressed = performLongClick();
            }
        }
    };

    public LauncherWidgetView(Context context) {
        super(context);
    }

    public LauncherWidgetView(Context context, View widget, WidgetItemInfo info) {
        super(context);
        addView(widget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setTag(info);
    }

    /** Every event of the gesture passes here, also those that the frame itself takes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            longPressed = false;
            downX = ev.getX();
            downY = ev.getY();
            postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || Math.hypot(
                ev.getX() - downX, ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            removeCallbacks(longPress);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** After the long click the rest of the gesture is the frame's: the child gets a cancel, no click. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return longPressed;
    }

    /** A long click that a child passed on: the frame's own. */
    @Override
    public boolean showContextMenuForChild(View originalView, float x, float y) {
        longPressed = performLongClick();
        return longPressed;
    }

    /** The view under the point that takes the touch, as dispatch finds it; null when none does. */
    private static View touchTarget(ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            float childX = x + group.getScrollX() - child.getLeft();
            float childY = y + group.getScrollY() - child.getTop();
            if (child.getVisibility() == VISIBLE && childX >= 0 && childY >= 0
                    && childX < child.getWidth() && childY < child.getHeight()) {
                View target = child instanceof ViewGroup ? touchTarget((ViewGroup) child, childX, childY) : null;
                if (target != null) {
                    return target;
                }
                if (child.isClickable() || child.isLongClickable()) {
                    return child;
                }
            }
        }
        return null;
    }

    public WidgetItemInfo getWidgetInfo() {
        return (WidgetItemInfo) getTag();
    }
}
