package com.zenrinor.launcher.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer over the home screen (R.id.launcher_alert_dialog) that shows the small result panels
 * of a theme or wallpaper switch. While a panel is shown, a touch first goes to its
 * TouchDismissable: one it handles is consumed; one outside the panel's handler region (set with
 * setHandlerResId) dismisses the panel and goes on to the home screen.
 */
public class LauncherAlertDialog extends FrameLayout {

    private TouchDismissable touchClickListener;
    private int handlerResId = View.NO_ID;

    public LauncherAlertDialog(Context context) {
        this(context, null);
    }

    public LauncherAlertDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Adds the panel and shows the layer. */
    public void showContentView(View content) {
        if (content.getParent() != this) {
            addView(content);
        }
        content.setAlpha(1f);
        content.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /** Removes the panel; the layer hides when nothing is left in it. */
    public void dismissContentView(View content) {
        removeView(content);
        touchClickListener = null;
        hideWhenEmpty();
    }

    /** Shows a panel that is kept for later use (added on the first call). */
    public void showView(View view) {
        showContentView(view);
    }

    /** Hides a kept panel without removing it. */
    public void hideView(View view) {
        view.setVisibility(GONE);
        touchClickListener = null;
        hideWhenEmpty();
    }

    public void setHandlerResId(int resId) {
        handlerResId = resId;
    }

    public void setTouchClickListener(TouchDismissable listener) {
        touchClickListener = listener;
    }

    private void hideWhenEmpty() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                return;
            }
        }
        setVisibility(GONE);
    }

    private boolean isInHandler(MotionEvent ev) {
        View handler = handlerResId == View.NO_ID ? null : findViewById(handlerResId);
        if (handler == null) {
            return false;
        }
        Rect r = new Rect();
        return handler.getGlobalVisibleRect(r) && r.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchClickListener != null) {
            TouchDismissable listener = touchClickListener;
            if (listener.handleTouchEvent(ev)) {
                return true;
            }
            if (!isInHandler(ev)) {
                listener.dismissView();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Touches that no panel takes reach the home screen under this layer. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
