package com.zenrinor.launcher;

import android.view.View;

/**
 * A view that items can be dragged out of.
 */
public interface DragSource {

    boolean isDragEnabled();

    float getIntrinsicIconScaleFactor();

    void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success);
}
