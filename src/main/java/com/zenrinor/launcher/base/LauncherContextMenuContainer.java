/*
 * Hosts the launcher context menu as a full-layer overlay that places children by pixel
 * coordinates and closes the menu on an outside tap. Children that get LauncherLayoutParams with
 * canReorder set are laid out at cellX and cellY with their set width and height. A touch-down
 * outside the first child while the container is shown is intercepted and flagged, and the
 * following onTouchEvent consumes it by hiding the menu. dispatchDraw can paint a black dim behind
 * the children, scaled by dimAlpha.
 */
package com.zenrinor.launcher.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrinor.launcher.InsettableFrameLayout;
import com.zenrinor.launcher.Launcher;

public class LauncherContextMenuContainer extends InsettableFrameLayout {

    private Launcher launcher;
    private float dimAlpha = 0.0f;
    private boolean touchConsumed = false;

    public LauncherContextMenuContainer(Context context, AttributeSet set) {
        super(context, set);
        // Disabling splitting keeps a multi-touch gesture on a single target.
        setMotionEventSplittingEnabled(false);
        setChildrenDrawingOrderEnabled(true);
        this.launcher = (Launcher) context;
    }

    /**
     * Only the first child is treated as the menu; with no children the touch never counts as
     * outside.
     */
    private boolean isTouchOutsideMenu(MotionEvent event) {
        Rect hitRect = new Rect();
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        LauncherContextMenu menu = (LauncherContextMenu) getChildAt(0);
        if (menu != null) {
            menu.getHitRect(hitRect);
            if (!hitRect.contains(eventX, eventY)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected LauncherLayoutParams generateDefaultLayoutParams() {
        return new LauncherLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LauncherLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LauncherLayoutParams(getContext(), attrs);
    }

    @Override
    protected LauncherLayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LauncherLayoutParams(layoutParams);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof LauncherLayoutParams;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (dimAlpha > 0.0f) {
            // Packs the alpha into the top byte of a black ARGB color, so a dimAlpha of 0.5 gives
            // 127, which is 0x7F000000.
            int alpha = (int) (255.0f * dimAlpha);
            alpha = alpha << 24 | (0 << 16) | (0 << 8) | 0;
            canvas.drawColor(alpha);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // An outside touch-down is intercepted and flagged, so the menu does not pass it to what
        // lies beneath.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                && launcher.getLcmContainer().isShown()
                && isTouchOutsideMenu(motionEvent)) {
            touchConsumed = true;
        } else {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After normal frame layout, children with canReorder are moved to their stored pixel
        // position and size.
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childAt.getLayoutParams();
            if (params instanceof LauncherLayoutParams) {
                LauncherLayoutParams lauParams = (LauncherLayoutParams) params;
                if (lauParams.canReorder) {
                    childAt.layout(lauParams.cellX, lauParams.cellY, lauParams.cellX
                            + lauParams.width, lauParams.cellY + lauParams.height);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Receives the intercepted touch-down, closes the menu and clears the flag so the next
        // touch is handled normally.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                && launcher.getLcmContainer().isShown()
                && touchConsumed) {
            launcher.hideLauncherContextMenu();
            touchConsumed = false;
            return true;
        } else {
            return super.onTouchEvent(motionEvent);
        }
    }

}
