/*
 * A ViewPager that passes window insets on to its pages. setInsets sends the new insets to each
 * current child that is a DropTarget and then stores them. Each measure pass reapplies the stored
 * insets, so pages added since the last call also receive them. As a drop target it reports itself
 * disabled, so its only job is relaying insets.
 */
package com.zenrinor.launcher.weather;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zenrinor.launcher.DropTarget;

public class InsettablePager extends ViewPager implements DropTarget {
    protected Rect mInsets = new Rect();

    public InsettablePager(Context context) {
        super(context);
    }

    public InsettablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setInsets(mInsets);
    }

    public void setChildInsets(View child, Rect contentInsets, Rect oldContentInsets) {
        if (child instanceof DropTarget) {
            ((DropTarget)child).setInsets(contentInsets);
        }
    }

    /**
     * The pager only passes insets on; nothing is dropped on it.
     */
    @Override
    public boolean isDropEnabled() {
        return false;
    }

    @Override
    public boolean acceptsDrop() {
        return false;
    }

    @Override
    public void onDragEnded() {
    }

    @Override
    public void setInsets(Rect insets) {
        int n = getChildCount();
        for (int i=0; i < n; i++) {
            setChildInsets(getChildAt(i), insets, mInsets);
        }
        // Stored after the loop so that setChildInsets still receives the previous insets as its
        // old value.
        mInsets.set(insets);
    }
}
