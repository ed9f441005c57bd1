/*
 * Wraps one view and builds an animator that moves it from its current translationY by dy pixels.
 * The caller sets the duration on the returned animator, and start then runs the animator built
 * last.
 */
package com.zenrinor.launcher;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Moves a view vertically by the given pixels: translationY(dy).setDuration(ms), then start().
 */
public class ViewTranslateAnimator {

    private final View view;
    private ObjectAnimator animator;

    public ViewTranslateAnimator(View view) {
        this.view = view;
    }

    public ObjectAnimator translationY(int dy) {
        animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getTranslationY(), view.getTranslationY() + dy);
        return animator;
    }

    public void start() {
        if (animator != null) {
            animator.start();
        }
    }
}
