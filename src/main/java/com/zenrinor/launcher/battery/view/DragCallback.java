/*
 * Supplies the ViewDragHelper rules for DragAdViewLayout's ad panel: only that panel can be
 * grabbed, its horizontal position is bounded separately for each side, and each move updates the
 * layout's offset and the alpha of the open and remove hints. The side picked while clamping
 * decides, on release, which threshold applies and which listener method fires.
 */
package com.zenrinor.launcher.battery.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback {

    final DragAdViewLayout layout;

    DragCallback(DragAdViewLayout layout) {
        this.layout = layout;
    }

    // horizontal drag range
    @Override
    public int getViewHorizontalDragRange(View child) {
        return layout.getMeasuredWidth();
    }

    // clamps the horizontal position of the dragged view
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        int leftBound = 0;
        int rightBound = 0;
        int cleft;

        if (left > 0) {//drag right
            leftBound = 0 + layout.getPaddingLeft();
            rightBound = layout.getWidth() - layout.getPaddingRight();
            // Bounds run from the left padding to the width minus the right padding; e.g. width
            // 1080 with no padding turns a proposed left of 1200 into 1080.
            cleft = Math.min(Math.max(left, leftBound), rightBound);
            // Side and visible hint are reset on every move, so reversing direction past zero
            // switches both.
            layout.dragSide = DragSide.RIGHT;
            layout.openText.setVisibility(View.VISIBLE);
            layout.removeText.setVisibility(View.INVISIBLE);
        } else if (left < 0) {//drag left
            // The panel may move fully off the left edge, down to minus its own width.
            leftBound = -child.getWidth();
            rightBound = 0;
            cleft = Math.max(leftBound, Math.min(left, rightBound));
            layout.dragSide = DragSide.LEFT;
            layout.openText.setVisibility(View.INVISIBLE);
            layout.removeText.setVisibility(View.VISIBLE);
        } else {
            // At exactly zero dragSide keeps its previous value.
            cleft = 0;
        }
        return cleft;
    }

    // view released: slide it out or back to its start position
    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        switch (layout.dragSide) {
            case RIGHT:
                // Opens after a quarter of the panel width or a fast enough rightward fling; e.g.
                // with adWidth 800 an offset of 200 is enough.
                if (layout.dragOffset >= layout.adWidth / 4 || (xvel > (layout.maxFlingVelocity / 4))) {
                    if (layout.dragHelper.smoothSlideViewTo(releasedChild, layout.getRight() - layout.getPaddingRight(), 0)) {
                        ViewCompat.postInvalidateOnAnimation(layout);
                    }
                    layout.openText.setVisibility(View.INVISIBLE);
                    layout.removeText.setVisibility(View.INVISIBLE);
                    // The listener is told also when the view was dropped on the target, where
                    // that call returns false because nothing is left to slide.
                    if (layout.dragListener != null) layout.dragListener.onRightOpened();
                } else {
                    // The hints are hidden only when a slide back actually starts.
                    if (layout.dragHelper.smoothSlideViewTo(releasedChild, layout.adPosition.x, layout.adPosition.y)) {
                        layout.openText.setVisibility(View.INVISIBLE);
                        layout.removeText.setVisibility(View.INVISIBLE);
                        ViewCompat.postInvalidateOnAnimation(layout);
                    }
                }
                break;
            case LEFT:
                // Left needs a larger third: with adWidth 900 the offset must reach -300, or the
                // leftward speed must exceed a third of maxFlingVelocity.
                if ((-layout.dragOffset) >= (layout.adWidth / 3) || -xvel > (layout.maxFlingVelocity / 3)) {
                    if (layout.dragHelper.smoothSlideViewTo(releasedChild, -(layout.getRight() + layout.getPaddingRight()), 0)) {
                        ViewCompat.postInvalidateOnAnimation(layout);
                    }
                    layout.openText.setVisibility(View.INVISIBLE);
                    layout.removeText.setVisibility(View.INVISIBLE);
                    if (layout.dragListener != null) layout.dragListener.onLeftOpened();
                } else {
                    if (layout.dragHelper.smoothSlideViewTo(releasedChild, layout.adPosition.x, layout.adPosition.y)) {
                        layout.openText.setVisibility(View.INVISIBLE);
                        layout.removeText.setVisibility(View.INVISIBLE);
                        ViewCompat.postInvalidateOnAnimation(layout);
                    }
                }
                break;
            default:
                break;
        }
    }

    // view position changed: fade the hint texts with the drag offset
    @Override
     public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);
        layout.dragOffset = left;
        float scale = layout.adWidth / 4;
        // The expression reduces to |left| / (adWidth / 4): 0 at rest and 1 after a quarter of the
        // panel; e.g. 800 wide at left 100 gives 0.5, and it keeps rising past 1.
        float alpha = DragAdViewLayout.unitScale - (DragAdViewLayout.unitScale - Math.abs(left) / scale);
        layout.openText.setAlpha(alpha);
        layout.removeText.setAlpha(alpha);
    }

    // only the ad view can be captured
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return (child == layout.adView);
    }

}
