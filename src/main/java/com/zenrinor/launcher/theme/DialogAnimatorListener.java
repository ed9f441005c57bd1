/*
 * Finishes the result dialog's fade-out: when the alpha animation ends, it removes themeView from
 * the dialog and clears animating, so dismissResultDialog can run again.
 */
package com.zenrinor.launcher.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DialogAnimatorListener extends AnimatorListenerAdapter {

    final ThemeManager manager;


    DialogAnimatorListener(ThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        manager.alertDialog.dismissContentView(manager.themeView);
        manager.animating = false;
    }
}
