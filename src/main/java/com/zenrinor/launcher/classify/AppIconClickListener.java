/*
 * Dismisses the classify popup with "app_icon" as the close action, then launches the shortcut's
 * intent through the popup's launcher.
 */
package com.zenrinor.launcher.classify;

import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.ShortcutInfo;

class AppIconClickListener implements View.OnClickListener {

    final AppClassifyView view;
    final ShortcutInfo appInfo;

    AppIconClickListener(AppClassifyView view, ShortcutInfo appInfo) {
        this.view = view;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first also lets the next pending tip be queued.
        this.view.dismiss("app_icon");
        ActivityLauncher.launch(this.view.launcher, this.appInfo.intent);
    }
}
