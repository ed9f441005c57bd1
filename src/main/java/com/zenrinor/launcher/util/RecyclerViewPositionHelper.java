/*
 * Finds the adapter positions of the first and last visible children of a RecyclerView, using only
 * the layout manager's attached child views. Both finders go through findOneVisibleChild. That
 * method picks a vertical or horizontal OrientationHelper from canScrollVertically and compares
 * each child's decorated edges with the padded viewport. The layout manager is read once in the
 * constructor and not refreshed.
 */
package com.zenrinor.launcher.util;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewPositionHelper {


    public static RecyclerViewPositionHelper create(RecyclerView recyclerView) {
        // Fails at creation with a clear message, so a null view is not met later at an unrelated
        // call.
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        return new RecyclerViewPositionHelper(recyclerView);
    }

    public int findFirstVisiblePosition() {
        // Scans upward from child 0. With no attached children, or none overlapping the viewport,
        // the result is NO_POSITION.
        View child = findOneVisibleChild(0, layoutManager.getChildCount(), false, true);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    /**
     * Steps from fromIndex toward toIndex (exclusive), in either direction. A child counts as
     * visible when it overlaps (start, end). When completelyVisible is false, the first such child
     * is returned. Otherwise the first child lying fully inside is returned; failing that, the
     * first partly visible one if acceptPartiallyVisible is set, or null. Example: viewport
     * 0..1000 and child 950..1100 overlap, so the child is visible but not completely visible.
     */
    View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible,
                             boolean acceptPartiallyVisible) {
        OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        // The loop uses != rather than <, so it works both ways; equal bounds run no iterations
        // and return null.
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            if (childStart < end && childEnd > start) {
                if (completelyVisible) {
                    if (childStart >= start && childEnd <= end) {
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        partiallyVisible = child;
                    }
                } else {
                    return child;
                }
            }
        }
        return partiallyVisible;
    }

    public int findLastVisiblePosition() {
        // Scans from the last child down to index 0, with -1 as the exclusive stop. With no
        // children, the start is already -1, so nothing is scanned and NO_POSITION results.
        View child = findOneVisibleChild(layoutManager.getChildCount() - 1, -1, false, true);
        return child != null ? recyclerView.getChildAdapterPosition(child) :
                RecyclerView.NO_POSITION;
    }

    final RecyclerView recyclerView;
    final RecyclerView.LayoutManager layoutManager;

    RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        layoutManager = recyclerView.getLayoutManager();
    }
}
