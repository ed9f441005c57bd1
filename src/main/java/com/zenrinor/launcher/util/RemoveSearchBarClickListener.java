/*
 * Remove-button handler for the search bar tip dialog. The hidden setting is saved before
 * preferences are reloaded, so the reload reads the new value. The bar on the running launcher is
 * then hidden and drag layer touch is re-enabled.
 */
package com.zenrinor.launcher.util;

import android.content.DialogInterface;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.preference.LauncherPreference;

final class RemoveSearchBarClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LauncherPreference.getInstance().setSearchBarVisible(false);
        LauncherApp.getInstance().reloadPreferences();
        LauncherApp.getInstance().getLauncher().getSearchBar().setVisible(false);
        LauncherApp.getInstance().getLauncher().getDragLayerWrapper().setTouchEnable(true);
    }
}
