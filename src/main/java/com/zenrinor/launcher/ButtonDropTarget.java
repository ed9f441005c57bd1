package com.zenrinor.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A labelled target of the drop bar: enabled, it takes every drop that its item rule accepts.
 */
public abstract class ButtonDropTarget extends TextView implements DropTarget, DragController.ItemDropTarget {

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean acceptsDrop() {
        return true;
    }

    @Override
    public void onDragEnded() {
    }

    @Override
    public void setInsets(Rect insets) {
    }
}
