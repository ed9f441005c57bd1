package com.zenrinor.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The frame of a widget on the workspace; its tag is the WidgetItemInfo, its first child the
 * widget's own view. A hold anywhere on it, also on a child that takes taps, is its long click.
 */
public class LauncherWidgetView extends FrameLayout {

    private boolean longPressed;
    private float downX;
    private float downY;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = performLongClick();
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

    public WidgetItemInfo getWidgetInfo() {
        return (WidgetItemInfo) getTag();
    }
}
