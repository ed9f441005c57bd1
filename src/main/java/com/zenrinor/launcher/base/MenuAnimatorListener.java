/*
 * Settles the menu after an animateMenu animation and takes the direction from previousState, not
 * from the animated values. From closed, it makes the menu visible at start and, at the end, marks
 * it open and starts the set-default bounce.
 */
package com.zenrinor.launcher.base;

import android.animation.Animator;
import android.view.View;

class MenuAnimatorListener implements Animator.AnimatorListener {
    final LauncherMenu menu;

    MenuAnimatorListener(LauncherMenu launcherMenu) {
        this.menu = launcherMenu;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (menu.previousState == LauncherMenu.STATUS_BAR_SHOWN) {
            menu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (menu.previousState == LauncherMenu.STATUS_BAR_SHOWN) {
            menu.state = LauncherMenu.STATUS_BAR_SCRIM_SHOWN;
            menu.fadeAnimator.start();
        } else if (menu.previousState == LauncherMenu.STATUS_BAR_SCRIM_SHOWN) {
            menu.state = LauncherMenu.STATUS_BAR_SHOWN;
            // An animated close ends INVISIBLE, while the non-animated close in setMenuShown uses
            // GONE.
            menu.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * A cancel sets the same final state without the bounce, so state never stays
     * STATUS_BAR_HIDING.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        if (menu.previousState == LauncherMenu.STATUS_BAR_SHOWN) {
            menu.state = LauncherMenu.STATUS_BAR_SCRIM_SHOWN;
        } else if (menu.previousState == LauncherMenu.STATUS_BAR_SCRIM_SHOWN) {
            menu.state = LauncherMenu.STATUS_BAR_SHOWN;
            menu.setVisibility(View.INVISIBLE);
        }
    }
}
