package com.zenrinor.launcher.theme.fragment;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final ThemeDetailFragment fragment;

    BackKeyListener(ThemeDetailFragment outter) {
        this.fragment = outter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (fragment.overlay.getVisibility() == View.VISIBLE) {
                fragment.overlay.setVisibility(View.INVISIBLE);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
