package com.zenrinor.launcher.accessibility;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.widget.ExploreByTouchHelper;

import com.zenrinor.launcher.CellLayout;
import com.zenrinor.launcher.DragController;
import com.zenrinor.launcher.Launcher;

import java.util.List;

/**
 * Exposes each cell of a layout to accessibility services as a virtual view while an item is
 * dragged: cells that accept the dragged item are listed, each with a spoken hint, and
 * activating one drops the item there as a finger lifted on that cell would, then announces the
 * drop message.
 */
public abstract class DropTargetBase extends ExploreByTouchHelper {
    protected final CellLayout mLayout;
    protected final Context mContext;
    private final Rect mTempRect = new Rect();

    public DropTargetBase(CellLayout layout) {
        super(layout);
        mLayout = layout;
        mContext = layout.getContext();
    }

    /** The cell index the dragged item would land on for this cell, or -1 when it can't. */
    protected abstract int findDropIndex(int position);

    /** Spoken description of dropping on this cell. */
    protected abstract String getDropHint(int position);

    /** Announcement once the item is dropped on this cell. */
    protected abstract String getDropMessage(int position);

    @Override
    protected int getVirtualViewAt(float x, float y) {
        if (x < 0 || y < 0 || x >= mLayout.getWidth() || y >= mLayout.getHeight()) {
            return INVALID_ID;
        }
        int cellX = (int) (x * mLayout.getCountX() / mLayout.getWidth());
        int cellY = (int) (y * mLayout.getCountY() / mLayout.getHeight());
        int index = findDropIndex(cellX + cellY * mLayout.getCountX());
        return index < 0 ? INVALID_ID : index;
    }

    @Override
    protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        int count = mLayout.getCountX() * mLayout.getCountY();
        for (int i = 0; i < count; i++) {
            if (findDropIndex(i) == i) {
                virtualViewIds.add(i);
            }
        }
    }

    @Override
    protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        int countX = mLayout.getCountX();
        int cellWidth = mLayout.getWidth() / countX;
        int cellHeight = mLayout.getHeight() / mLayout.getCountY();
        int left = (virtualViewId % countX) * cellWidth;
        int top = (virtualViewId / countX) * cellHeight;
        mTempRect.set(left, top, left + cellWidth, top + cellHeight);
        node.setContentDescription(getDropHint(virtualViewId));
        node.setBoundsInParent(mTempRect);
        node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
        node.setClickable(true);
        node.setFocusable(true);
    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
            String message = getDropMessage(virtualViewId);
            Launcher launcher = (Launcher) mContext;
            launcher.getDragLayer().getViewRectRelativeToSelf(mLayout, mTempRect);
            DragController controller = launcher.getDragController();
            controller.setContextMenuAllowed(false);
            controller.drop(mTempRect.left + (virtualViewId % mLayout.getCountX()) * mLayout.getCellWidth()
                    + mLayout.getCellWidth() / 2, mTempRect.top
                    + (virtualViewId / mLayout.getCountX()) * mLayout.getCellHeight() + mLayout.getCellHeight() / 2);
            mLayout.announceForAccessibility(message);
            return true;
        }
        return false;
    }
}
