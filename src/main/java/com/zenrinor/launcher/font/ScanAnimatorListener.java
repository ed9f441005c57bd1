package com.zenrinor.launcher.font;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts the font scan when the scan animation starts; the fragment gets the scan's callbacks.
 */
class ScanAnimatorListener extends AnimatorListenerAdapter {
    final FontScanFragment fragment;

    ScanAnimatorListener(FontScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.fontManager.startScan(fragment);
    }
}
