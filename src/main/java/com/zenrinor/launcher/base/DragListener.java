package com.zenrinor.launcher.base;

import com.zenrinor.launcher.DragSource;

/**
 * Told by the DragController when a drag of a home-screen item starts and ends.
 */
public interface DragListener {

    void onDragStart(DragSource source, Object info, int dragAction);

    void onDragEnd();
}
