/*
 * Lets a SlidingPanelLayout's content view be dragged from one configured edge and settle fully
 * open or closed. ViewDragHelper asks it for ranges and clamped positions during a drag. Each
 * accepted position is stored as the panel's dragOffset and reported to the position listener as
 * two fractions. On release, the offset or a fling picks open or closed. The move to idle at the
 * full range then triggers notifyOpened.
 */
package com.zenrinor.launcher.battery.view;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragHelperCallback extends ViewDragHelper.Callback {

    /**
     * The panel whose fields this callback reads and writes; the callback keeps no state of its
     * own.
     */
    final SlidingPanelLayout slidingPanel;

    DragHelperCallback(SlidingPanelLayout slidingPanel) {
        this.slidingPanel = slidingPanel;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return slidingPanel.maxWidth;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        final int newLeft;
        if (slidingPanel.dragEdge == DragEdge.LEFT && !slidingPanel.isLeftBlocked() && left > 0) {
            // With padding 0 and maxWidth 300, a LEFT drag to 450 is held at 300.
            newLeft = Math.min(Math.max(left, slidingPanel.getPaddingLeft()), slidingPanel.maxWidth);
        } else if (slidingPanel.dragEdge == DragEdge.RIGHT && !slidingPanel.isRightBlocked() && left < 0) {
            // For RIGHT the view moves left, so with maxWidth 300 a raw -450 becomes -300.
            newLeft = Math.min(Math.max(left, -slidingPanel.maxWidth), slidingPanel.getPaddingLeft());
        } else {
            // A blocked edge, a drag in the wrong direction or a vertical drag edge pins the view
            // at 0.
            newLeft = 0;
        }
        return newLeft;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return slidingPanel.maxHeight;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        final int newTop;
        if (slidingPanel.dragEdge == DragEdge.TOP && !slidingPanel.isStartBlocked() && top > 0) {
            newTop = Math.min(Math.max(top, slidingPanel.getPaddingTop()), slidingPanel.maxHeight);
        } else if (slidingPanel.dragEdge == DragEdge.BOTTOM && !slidingPanel.isEndBlocked() && top < 0) {
            newTop = Math.min(Math.max(top, -slidingPanel.maxHeight), slidingPanel.getPaddingTop());
        } else {
            // Likewise, blocked, wrong-direction or horizontal-edge drags keep top at 0.
            newTop = 0;
        }
        return newTop;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // Repeated reports of the same state are ignored, so the check below sees only real
        // changes.
        if (state == slidingPanel.dragState) {
            return;
        }

        // Only dragging or settling turning idle means the view came to rest; notifyOpened then
        // also needs the offset to equal the full drag range, so resting at 0 or partway notifies
        // nothing.
        if ((slidingPanel.dragState == ViewDragHelper.STATE_DRAGGING || slidingPanel.dragState == ViewDragHelper.STATE_SETTLING) &&
                state == ViewDragHelper.STATE_IDLE) {
            // the view stopped from moving.
            if (slidingPanel.dragOffset == slidingPanel.getDragRange()) {
                slidingPanel.notifyOpened();
            }
        }
        // Stored after the check, because the check needs the previous state.
        slidingPanel.dragState = state;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // The absolute value makes LEFT/TOP and RIGHT/BOTTOM drags both give a positive offset.
        switch (slidingPanel.dragEdge) {
            case TOP:
            case BOTTOM: {
                slidingPanel.dragOffset = Math.abs(top);
                break;
            }
            case LEFT:
            case RIGHT: {
                slidingPanel.dragOffset = Math.abs(left);
                break;
            }
        }

        // the position of the drag based on the openThreshold
        float position = (float) slidingPanel.dragOffset / (float) slidingPanel.openThreshold;
        // Both fractions are capped at 1; e.g. openThreshold 100, drag range 300 and offset 150
        // give position 1.0 and positionFull 0.5.
        if (position >= 1.0f) {
            position = 1.0f;
        }

        // the position of the drag based on the full swipe range
        float positionFull = (float) slidingPanel.dragOffset / (float) slidingPanel.getDragRange();
        if (positionFull >= 1.0f) {
            positionFull = 1.0f;
        }

        if (slidingPanel.positionListener != null) {
            slidingPanel.positionListener.onPositionChanged(position, positionFull);
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        if (slidingPanel.dragOffset == 0 || slidingPanel.dragOffset == slidingPanel.getDragRange()) {
            // no need to open/close anything.
            return;
        }

        final boolean open;
        // With flinging enabled, a fling decides from isStartBlocked alone, ignoring its
        // direction; otherwise threshold 100 opens at offset 100 and closes at 99.
        if (slidingPanel.flingEnabled && slidingPanel.isFling(xvel, yvel)) {
            // flip from the original start state.
            open = !slidingPanel.isStartBlocked();
        } else if (slidingPanel.dragOffset >= slidingPanel.openThreshold) {
            open = true;
        } else if (slidingPanel.dragOffset < slidingPanel.openThreshold) {
            open = false;
        } else {
            open = false;
        }

        int top = 0;
        int left = 0;

        // The target is the full open position for the edge, negative for RIGHT and BOTTOM, or 0
        // when closing.
        switch (slidingPanel.dragEdge) {
            case LEFT:
                left = open ? slidingPanel.maxWidth : 0;
                slidingPanel.setHorizontalOffset(left);
                break;
            case RIGHT:
                left = open ? -slidingPanel.maxWidth : 0;
                slidingPanel.setHorizontalOffset(left);
                break;
            case TOP:
                top = open ? slidingPanel.maxHeight : 0;
                slidingPanel.setVerticalOffset(top);
                break;
            case BOTTOM:
                top = open ? -slidingPanel.maxHeight : 0;
                slidingPanel.setVerticalOffset(top);
                break;
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the content view is captured, and only while dragging is enabled.
        return child == slidingPanel.contentView && slidingPanel.dragEnabled;
    }
}
