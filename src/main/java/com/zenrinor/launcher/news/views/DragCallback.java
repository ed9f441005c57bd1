package com.zenrinor.launcher.news.views;

/**
 * Drag events of the floating news button. Distances are from where the finger went down.
 */
public interface DragCallback {
    boolean onDragStart();

    boolean onDragMove(float dx, float dy);

    boolean onDragRelease(float dx, float dy);

    boolean onFling(int velocityX);
}
