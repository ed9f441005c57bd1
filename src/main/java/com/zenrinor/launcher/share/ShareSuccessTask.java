/*
 * Posted to the handler when the theme is already present: it applies the theme, reports success
 * through the owner, then clears the app's share-in-progress flag.
 */
package com.zenrinor.launcher.share;

import com.zenrinor.launcher.LauncherApp;

class ShareSuccessTask implements Runnable {
    final ThemeShareHelper owner;
    final String packageName;

    ShareSuccessTask(ThemeShareHelper owner, String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        owner.onThemeShared(packageName);
        LauncherApp.setShareInProgress(false);
    }

}
