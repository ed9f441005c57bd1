/*
 * Contract for a clean animation that waits until memory cleaning finishes.
 */
package com.zenrinor.launcher.swidget.speedup;

interface CleanAnimator {

    void cancelWaiting();

    void startCleanAnim();

}
