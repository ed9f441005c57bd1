/*
 * Click handler that closes the theme result dialog through the fade-out in
 * ThemeManager.dismissResultDialog.
 */
package com.zenrinor.launcher.theme;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ThemeManager manager;

    DismissClickListener(ThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.dismissResultDialog();
    }
}
