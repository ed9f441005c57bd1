/*
 * Lays out children on a grid of countX by countY equal cells, each placed by the cellX and cellY
 * of its ItemInfo tag and sized by spanX and spanY. An occupied matrix mirrors which cells are
 * covered; adding, removing, clearing and resizing keep it in step, and findCellForSpan and
 * isOccupied read it. onMeasure computes the cell size that onLayout then uses, so layout relies
 * on a measure pass having run. An accessibility helper can be attached so cells act as drop
 * targets during an accessible drag.
 */
package com.zenrinor.launcher;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.accessibility.CellDropTarget;

/**
 * One page of the grid: countX columns by countY rows of equal cells; each child sits at the cell
 * (and span) of its ItemInfo tag.
 */
public class CellLayout extends ViewGroup {

    private int countX;
    private int countY;
    private boolean isHotseat;
    /**
     * Indexed [x][y], always sized countX by countY.
     */
    private boolean[][] occupied;
    private int cellWidth;
    private int cellHeight;
    private CellDropTarget dropTargetHelper;

    public CellLayout(Context context, int countX, int countY, boolean isHotseat) {
        super(context);
        this.isHotseat = isHotseat;
        setGridSize(countX, countY);
    }

    public void setGridSize(int x, int y) {
        // Clamping to at least 1 keeps the divisions in onMeasure away from zero.
        countX = Math.max(1, x);
        countY = Math.max(1, y);
        occupied = new boolean[countX][countY];
        // The matrix is rebuilt from the children's tags; spans now past the edge are cut by
        // markCells.
        for (int i = 0; i < getChildCount(); i++) {
            markCells(getChildAt(i), true);
        }
        requestLayout();
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public boolean isHotseat() {
        return isHotseat;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    private static ItemInfo info(View child) {
        Object tag = child.getTag();
        return tag instanceof ItemInfo ? (ItemInfo) tag : null;
    }

    private void markCells(View child, boolean value) {
        ItemInfo info = info(child);
        if (info == null) {
            return;
        }
        // Stops at the grid edge and skips negative cells, so a tag outside the grid cannot index
        // past the array.
        for (int x = info.cellX; x < info.cellX + info.spanX && x < countX; x++) {
            for (int y = info.cellY; y < info.cellY + info.spanY && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    /** Adds the view at the cell of its ItemInfo tag; false when that cell is outside the grid. */
    public boolean addViewToCellLayout(View child, ItemInfo info) {
        // The whole span must fit: with 4 columns, cellX 3 and spanX 2 reach 5 > 4 and are
        // refused.
        if (info.cellX < 0 || info.cellY < 0 || info.cellX + info.spanX > countX || info.cellY + info.spanY > countY) {
            return false;
        }
        // The tag is set first because markCells reads the cells from it.
        child.setTag(info);
        addView(child);
        markCells(child, true);
        return true;
    }

    @Override
    public void removeView(View view) {
        // Clears the child's cells before removal, while its tag still gives the span.
        markCells(view, false);
        super.removeView(view);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // No children remain, so a fresh matrix is all free.
        occupied = new boolean[countX][countY];
    }

    public boolean isOccupied(int x, int y) {
        // Cells outside the grid report free instead of throwing.
        return x >= 0 && y >= 0 && x < countX && y < countY && occupied[x][y];
    }

    /** The child covering cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        // Returns the first child, in child order, whose span covers the cell.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = info(child);
            if (info != null && x >= info.cellX && x < info.cellX + info.spanX
                    && y >= info.cellY && y < info.cellY + info.spanY) {
                return child;
            }
        }
        return null;
    }

    /** The first free area of spanX by spanY cells, row by row; its cell goes into cellXY when given. */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Scans rows top to bottom, then columns left to right: on 4 × 4 with only (0,0) taken, a
        // 2 × 1 span gives (1,0).
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                boolean free = true;
                for (int i = x; i < x + spanX && free; i++) {
                    for (int j = y; j < y + spanY; j++) {
                        if (occupied[i][j]) {
                            free = false;
                            break;
                        }
                    }
                }
                if (free) {
                    // cellXY may be null to only test whether room exists.
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** Icons and folders take one cell; other items keep their span, cut to the grid. */
    public void calculateSpans(ItemInfo info) {
        if (info.itemType == ItemInfo.ITEM_TYPE_APPLICATION || info.itemType == ItemInfo.ITEM_TYPE_SHORTCUT
                || info.itemType == ItemInfo.ITEM_TYPE_FOLDER) {
            info.spanX = 1;
            info.spanY = 1;
        } else {
            // Cut to the grid and kept at least 1: spanX 5 on 4 columns becomes 4, and 0 becomes
            // 1.
            info.spanX = Math.max(1, Math.min(info.spanX, countX));
            info.spanY = Math.max(1, Math.min(info.spanY, countY));
        }
    }

    /** While an accessible drag runs, accessibility services see the cells as drop targets. */
    public void setDropTargetAccessibility(boolean enable) {
        // Passing false drops the helper and clears the delegate.
        dropTargetHelper = enable ? new CellDropTarget(this) : null;
        ViewCompat.setAccessibilityDelegate(this, dropTargetHelper);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // The helper gets hover events first, so accessibility services explore cells rather than
        // the children.
        return (dropTargetHelper != null && dropTargetHelper.dispatchHoverEvent(event)) || super.dispatchHoverEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerW = width - getPaddingLeft() - getPaddingRight();
        int innerH = height - getPaddingTop() - getPaddingBottom();
        // Integer division leaves the leftover pixels at the right and bottom: 1083 px over 5
        // columns gives 216 per cell and 3 px unused.
        cellWidth = innerW / countX;
        cellHeight = innerH / countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = info(child);
            // A child without an ItemInfo tag is measured as one cell.
            int sx = info == null ? 1 : info.spanX;
            int sy = info == null ? 1 : info.spanY;
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * sx, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * sy, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = info(child);
            // A child without a tag is placed at the top-left cell.
            int x = info == null ? 0 : info.cellX;
            int y = info == null ? 0 : info.cellY;
            int left = getPaddingLeft() + x * cellWidth;
            int top = getPaddingTop() + y * cellHeight;
            // Uses the measured size, so a child covers exactly its span of cells.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
