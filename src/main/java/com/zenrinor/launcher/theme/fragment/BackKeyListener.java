/*
 * Intercepts the back key for ThemePageFragment so that a visible shareBottomLayout is closed
 * first, instead of the back press leaving the screen.
 */
package com.zenrinor.launcher.theme.fragment;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final ThemePageFragment fragment;

    BackKeyListener(ThemePageFragment outter) {
        this.fragment = outter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release is checked, so the press passes through. Returning true consumes
        // the back press. Returning false lets normal back handling go ahead once the layout is no
        // longer visible.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (fragment.shareBottomLayout.getVisibility() == View.VISIBLE) {
                fragment.shareBottomLayout.setVisibility(View.INVISIBLE);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
