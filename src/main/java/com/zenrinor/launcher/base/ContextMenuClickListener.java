/*
 * Forwards each click to the context menu's onMenuItemClick and passes along the view that was
 * clicked.
 */
package com.zenrinor.launcher.base;

import android.view.View;

class ContextMenuClickListener implements View.OnClickListener {
    final LauncherContextMenu menu;

    ContextMenuClickListener(LauncherContextMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {

        menu.onMenuItemClick(v);

    }
}
