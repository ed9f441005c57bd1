/*
 * Closes the result dialog and re-applies applyingPackage, the package current before the last
 * switch; clearing enabled first stops that re-apply from posting another result dialog.
 */
package com.zenrinor.launcher.theme;

import android.util.Log;
import android.view.View;

class ApplyThemeClickListener implements View.OnClickListener {

    final ThemeManager manager;

    ApplyThemeClickListener(ThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        Log.d(ThemeManager.TAG, "onClick: isAppTheme" + manager.applyingPackage);
        manager.enabled = false;
        manager.dismissResultDialog();
        manager.applyTheme(manager.applyingPackage);
    }
}
