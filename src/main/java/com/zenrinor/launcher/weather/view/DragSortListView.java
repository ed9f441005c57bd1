/*
 * Takes over a gesture when its first touch lands on a row's drag handle or remove button, and
 * lets other touches scroll and click as a normal ListView. During a drag the grabbed row's view
 * follows the finger's vertical movement. On release, the start and end positions go to the
 * DropListener. A remove tap reaches the RemoveListener only when the finger is lifted over the
 * same row it went down on.
 */
package com.zenrinor.launcher.weather.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenrinor.launcher.R;

/**
 * A ListView whose rows are moved by dragging their @id/drag_handle and removed by tapping their
 * @id/click_remove. The adapter is changed by the listeners, not by this view.
 */
public class DragSortListView extends ListView {
    private DropListener mDropListener;
    private RemoveListener mRemoveListener;
    /**
     * At most one of mDragFrom and mRemoveAt is set during a gesture; when both are
     * INVALID_POSITION, onTouchEvent hands the event to ListView.
     */
    private int mDragFrom = INVALID_POSITION;
    private int mRemoveAt = INVALID_POSITION;
    private View mDragView;
    /**
     * Y of the down touch; the dragged row's shift is measured from it.
     */
    private float mDownY;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    /**
     * True when the touch is inside the row's view with this id.
     */
    private boolean hits(View row, int id, int x, int y) {
        // Hidden handles and buttons never match, so a row can turn either feature off by hiding
        // the view.
        View target = row.findViewById(id);
        if (target == null || target.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        // getHitRect is in the target's parent coordinates; each enclosing view's offset is added
        // up to the row, then the row's own offset, to reach the list coordinates of the touch.
        // Example: a handle at left 10 in a container at left 200, in a row at top 300, starts at
        // x 210 and y 300 plus its own top.
        target.getHitRect(rect);
        View parent = (View) target.getParent();
        while (parent != row && parent != null) {
            rect.offset(parent.getLeft(), parent.getTop());
            parent = (View) parent.getParent();
        }
        rect.offset(row.getLeft(), row.getTop());
        return rect.contains(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The mode is chosen only on ACTION_DOWN, and both positions are reset first, so nothing
        // carries over from the last gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            mDragFrom = INVALID_POSITION;
            mRemoveAt = INVALID_POSITION;
            if (position != INVALID_POSITION) {
                // pointToPosition gives an adapter position; subtracting the first visible
                // position turns it into the index among the attached child views.
                View row = getChildAt(position - getFirstVisiblePosition());
                // The handle is tested before the remove button, so where the two overlap,
                // dragging wins.
                if (hits(row, R.id.drag_handle, x, y)) {
                    mDragFrom = position;
                    mDragView = row;
                    mDownY = ev.getY();
                    // Returning true takes the gesture from the row's children, so every later
                    // event of it comes to onTouchEvent.
                    return true;
                } else if (hits(row, R.id.click_remove, x, y)) {
                    mRemoveAt = position;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragFrom == INVALID_POSITION && mRemoveAt == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragView != null) {
                    // The shift is relative to the down point: down at y 120 and now at y 180
                    // moves the row 60 pixels down. Only the view moves; the adapter is unchanged
                    // until the drop.
                    mDragView.setTranslationY(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragFrom != INVALID_POSITION) {
                    int from = mDragFrom;
                    // The row goes back in place first, so that it does not hide the row it is
                    // dropped on.
                    endDrag();
                    int to = dropPosition((int) ev.getX(), (int) ev.getY());
                    if (mDropListener != null) {
                        mDropListener.drop(from, to);
                    }
                } else {
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    int which = mRemoveAt;
                    mRemoveAt = INVALID_POSITION;
                    // Lifting the finger over another row, or between rows, cancels the remove.
                    if (position == which && mRemoveListener != null) {
                        mRemoveListener.remove(which);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                mRemoveAt = INVALID_POSITION;
                break;
        }
        // Every event of a captured gesture is consumed here, including the ACTION_DOWN that no
        // case handles.
        return true;
    }

    private int dropPosition(int x, int y) {
        int position = pointToPosition(x, y);
        if (position != INVALID_POSITION) {
            return position;
        }
        // When the release point is over no row, a point above the first shown row maps to the
        // first visible position, and any other point to the last adapter position. For example,
        // with 5 items, a release below the last row gives 4.
        return y < 0 || getChildCount() == 0 || y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getCount() - 1;
    }

    private void endDrag() {
        if (mDragView != null) {
            // The translation is cleared so the row view is not left shifted when the list reuses
            // it.
            mDragView.setTranslationY(0);
        }
        mDragView = null;
        mDragFrom = INVALID_POSITION;
    }

    public interface DropListener {
        /**
         * from and to are adapter positions; the listener must reorder the data and refresh the
         * list itself.
         */
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }
}
