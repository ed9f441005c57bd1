/*
 * Turns ViewPager events into dot-indicator callbacks. onPageSelected snaps dots to their final
 * state. onPageScrolled drives partial animations from the scroll offset and the scroll state set
 * by setScrollState. Two caches, selectedDots and dotOffsets, remember what was last sent for each
 * dot, so repeated events do not resend the same callback. setPageCount clears both caches, and
 * that forces a full redraw.
 */
package com.zenrinor.launcher.share.ShareIndicator;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class IndicatorController {
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private int previousPosition;
    private int pageCount;

    private IndicatorCallback listener;

    /**
     * true means setDotUnselected was last sent for that index and false means setDotSelected was.
     * Missing entries read as false.
     */
    private SparseBooleanArray selectedDots = new SparseBooleanArray();
    /**
     * The last animation offset for each dot: 0 is fully selected and 1 is fully unselected.
     * Missing entries read as 0.
     */
    private SparseArray<Float> dotOffsets = new SparseArray<Float>();

    /**
     * The previous value of position plus offset, used to tell the scroll direction.
     */
    private float lastPositionOffset;
    private boolean followTouch;
    private int currentPosition;

    /**
     * Records the old position in previousPosition before storing the clamped new one.
     * onPageScrolled uses previousPosition to decide which dot may animate out.
     */
    private int updatePosition(int newPosition) {
        previousPosition = currentPosition;
        currentPosition = clampPosition(newPosition);
        return currentPosition;
    }

    public int getCurrentPosition() {
        return clampPosition(currentPosition);
    }

    /**
     * Keeps a position within 0 to pageCount minus 1. For example, with 3 pages, 5 becomes 2 and
     * -1 becomes 0. With 0 pages every input becomes 0.
     */
    public int clampPosition(int position) {
        int maxPosition = pageCount - 1;
        position = Math.min(position, maxPosition);
        position = Math.max(position, 0);

        return position;
    }

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (listener == null) {
            return;
        }

        final float rightEdge = position + positionOffset;


        // Equal values count as moving right.
        boolean movingRight = rightEdge >= lastPositionOffset;

        int clampedPosition = clampPosition(position);

        // When idle, every dot other than the current one is forced to fully unselected, and the
        // current one to fully selected. Each callback is skipped if the cache already matches.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            for (int i = 0; i < pageCount; i++) {
                if (i != currentPosition) {

                    if (!selectedDots.get(i)) {
                        listener.setDotUnselected(i, pageCount);
                        selectedDots.put(i, true);
                    }
                    if (dotOffsets.get(i, 0f) != 1f) {
                        listener.animateDotUnselected(i, pageCount, 1f, movingRight);
                        dotOffsets.put(i, 1f);
                    }
                }
            }
            listener.animateDotSelected(currentPosition, pageCount, 1f, false);
            dotOffsets.put(currentPosition, 0f);

            listener.setDotSelected(currentPosition, pageCount);
            selectedDots.put(currentPosition, false);
        } else {
            int rightDot;

            float rightDotValue, leftDotValue;

            int leftDot;

            // Despite the names, when moving right leftDot is the incoming next page and rightDot
            // is the current one. Both animate by the raw offset. For example, on page 0 at offset
            // 0.25, dot 1 is animated 0.25 toward selected and stored as 0.75, and dot 0 is
            // animated 0.25 toward unselected.
            if (movingRight) {
                leftDot = clampPosition(position + 1);
                rightDot = clampedPosition;
                rightDotValue = positionOffset;
                leftDotValue = positionOffset;
            } else {
                rightDot = clampPosition(clampedPosition + 1);
                leftDot = clampedPosition;
                leftDotValue = 1f - positionOffset;
                rightDotValue = 1f - positionOffset;
            }

            // Dots outside the pair being animated are pushed fully unselected once.
            for (int i = 0; i < pageCount; i++) {
                if (i != leftDot && i != rightDot) {
                    if (dotOffsets.get(i, 0f) != 1f) {
                        listener.animateDotUnselected(i, pageCount, 1f, movingRight);
                        dotOffsets.put(i, 1f);
                    }
                }
            }

            // Clamping at the last page makes both dots equal. Only a settled rightward scroll at
            // offset 0 may restore that last dot to fully selected, and then the method returns
            // early, leaving lastPositionOffset unchanged.
            if (leftDot == rightDot) {
                if (leftDot == pageCount - 1 && dotOffsets.get(leftDot, 0f) != 0) {
                    if (rightDotValue == 0 && movingRight) {
                        if (followTouch || scrollState == ViewPager.SCROLL_STATE_DRAGGING || leftDot == currentPosition) {
                            listener.animateDotSelected(leftDot, pageCount, 1f, true);
                            dotOffsets.put(leftDot, 0f);
                        }
                    }
                }
                return;
            }

            // The incoming dot only animates while touch-following is on, while dragging, or when
            // it is the current page.
            if (1f - dotOffsets.get(leftDot, 0f) != rightDotValue) {
                if (followTouch || scrollState == ViewPager.SCROLL_STATE_DRAGGING || leftDot == currentPosition) {
                    listener.animateDotSelected(leftDot, pageCount, rightDotValue, movingRight);
                    dotOffsets.put(leftDot, 1f - rightDotValue);
                }
            }
            if (dotOffsets.get(rightDot, 0f) != leftDotValue) {
                // A rightward scroll that has settled back on the current page restores it to
                // fully selected. Otherwise the outgoing dot animates out under the wider
                // conditions below.
                if (movingRight && rightDot == getCurrentPosition() && leftDotValue == 0) {
                    if (followTouch || scrollState == ViewPager.SCROLL_STATE_DRAGGING || rightDot == currentPosition) {
                        listener.animateDotSelected(rightDot, pageCount, 1f, true);
                        dotOffsets.put(rightDot, 0f);
                    }
                } else if (followTouch || scrollState == ViewPager.SCROLL_STATE_DRAGGING
                        || rightDot == previousPosition
                        || (rightDot == currentPosition - 1 && dotOffsets.get(rightDot, 0f) != 1f)
                        || (rightDot == currentPosition + 1 && dotOffsets.get(rightDot, 0f) != 1f)) {
                    listener.animateDotUnselected(rightDot, pageCount, leftDotValue, movingRight);
                    dotOffsets.put(rightDot, leftDotValue);
                }

            }
        }
        // Saved so the next call can compare against it to find the direction.
        lastPositionOffset = rightEdge;
    }

    /**
     * Moves the current position even when no listener is set. Only the dot states are left
     * untouched in that case.
     */
    public void onPageSelected(int position) {
        position = updatePosition(position);

        if (listener == null) {
            return;
        }


        listener.setDotSelected(position, pageCount);
        selectedDots.put(position, false);

        // Only dots not already marked unselected get a setDotUnselected call.
        for (int i = 0, count = pageCount; i < count; i++) {
            if (i != position && !selectedDots.get(i)) {
                listener.setDotUnselected(i, pageCount);
                selectedDots.put(i, true);
            }
        }
    }

    public void setListener(IndicatorCallback providers) {
        this.listener = providers;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    /**
     * Clearing the caches makes the next scroll or selection event send every dot's state again.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        selectedDots.clear();
        dotOffsets.clear();
    }
}
