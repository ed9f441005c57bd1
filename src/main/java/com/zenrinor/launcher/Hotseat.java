package com.zenrinor.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The row of icons under the workspace pages, the same on every page.
 */
public class Hotseat extends FrameLayout {

    private final CellLayout content;

    public Hotseat(Context context, int count) {
        super(context);
        content = new CellLayout(context, count, 1, true);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CellLayout getLayout() {
        return content;
    }

    public void setCount(int count) {
        content.setGridSize(count, 1);
    }
}
