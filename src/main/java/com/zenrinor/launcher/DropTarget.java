package com.zenrinor.launcher;

import android.graphics.Rect;

/**
 * A view that accepts dropped items. Drop targets laid out under the system bars also take the
 * window insets.
 */
public interface DropTarget {

    boolean isDropEnabled();

    boolean acceptsDrop();

    void onDragEnded();

    void setInsets(Rect insets);
}
