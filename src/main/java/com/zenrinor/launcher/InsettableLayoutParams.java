package com.zenrinor.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame layout params of a child of InsettableFrameLayout; ignoreInsets keeps the child under the
 * system bars.
 */
public class InsettableLayoutParams extends FrameLayout.LayoutParams {

    public boolean ignoreInsets = false;

    public InsettableLayoutParams(int width, int height) {
        super(width, height);
    }

    public InsettableLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public InsettableLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
