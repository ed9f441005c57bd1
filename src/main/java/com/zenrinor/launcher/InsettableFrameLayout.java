/*
 * Keeps children clear of the system bars by moving each child's margins by the change in window
 * insets. Drop-target children receive the insets instead, and children whose params ignore insets
 * are left alone. A child added later gets the current insets in full, and the layout converts
 * every child's params to InsettableLayoutParams.
 */
package com.zenrinor.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame that keeps its children clear of the system bars: each child's margins grow by the
 * window insets (unless it ignores them), and children that are drop targets get the insets.
 */
public class InsettableFrameLayout extends FrameLayout {

    protected final Rect insets = new Rect();

    public InsettableFrameLayout(Context context) {
        super(context);
    }

    public InsettableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children are adjusted before the stored insets change, because each adjustment is the
     * difference from the old insets. A top inset going 0 to 24 turns a margin of 8 into 32, and a
     * later change to 30 makes it 38.
     */
    public void setInsets(Rect newInsets) {
        for (int i = 0; i < getChildCount(); i++) {
            applyInsets(getChildAt(i), newInsets, insets);
        }
        insets.set(newInsets);
    }

    public Rect getInsets() {
        return insets;
    }

    private static void applyInsets(View child, Rect newInsets, Rect oldInsets) {
        // Drop targets take the insets themselves; their margins are never shifted here.
        if (child instanceof DropTarget) {
            ((DropTarget) child).setInsets(newInsets);
            return;
        }
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // Children with ignoreInsets set, such as the drag picture, keep their margins as given.
        if (p instanceof InsettableLayoutParams && !((InsettableLayoutParams) p).ignoreInsets) {
            InsettableLayoutParams lp = (InsettableLayoutParams) p;
            lp.topMargin += newInsets.top - oldInsets.top;
            lp.leftMargin += newInsets.left - oldInsets.left;
            lp.rightMargin += newInsets.right - oldInsets.right;
            lp.bottomMargin += newInsets.bottom - oldInsets.bottom;
            child.setLayoutParams(lp);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // An empty old rect makes the full current insets the shift for a newly added child.
        applyInsets(child, insets, new Rect());
    }

    @Override
    protected InsettableLayoutParams generateDefaultLayoutParams() {
        return new InsettableLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public InsettableLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new InsettableLayoutParams(getContext(), attrs);
    }

    @Override
    protected InsettableLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new InsettableLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other params makes the framework convert them through
        // generateLayoutParams, so every child ends up with InsettableLayoutParams.
        return p instanceof InsettableLayoutParams;
    }
}
