/*
 * Layout params that add a grid cell position and a reorder flag to the insettable params. Each
 * constructor only passes its arguments to the parent.
 */
package com.zenrinor.launcher.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zenrinor.launcher.InsettableLayoutParams;

public class LauncherLayoutParams extends InsettableLayoutParams {
    /**
     * Starts false, so a child is not marked reorderable until a caller sets this.
     */
    public boolean canReorder = false;

    public int cellX;
    public int cellY;

    public LauncherLayoutParams(int w, int h) {
        super(w, h);
    }

    public LauncherLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public LauncherLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
