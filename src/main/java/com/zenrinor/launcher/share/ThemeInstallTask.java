/*
 * Sets the wallpaper from a local file on its own thread and reports to the owner's callback:
 * success when WallpaperUtils returns, failure plus a stack trace on any Exception.
 */
package com.zenrinor.launcher.share;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.util.WallpaperUtils;

class ThemeInstallTask implements Runnable {

    final ThemeShareHelper owner;
    /**
     * Holds the local file path given to the constructor.
     */
    final String themeName;

    ThemeInstallTask(ThemeShareHelper owner, String localFilePath) {
        this.owner = owner;
        this.themeName = localFilePath;
    }

    @Override
    public void run() {
        Launcher ll = LauncherApp.getInstance().getLauncher();
        try {
            WallpaperUtils.setWallpaper(ll, themeName);
            if (owner.callback != null) {
                owner.callback.onShareSuccess();
            }
        } catch (Exception e) {
            if (owner.callback != null) {
                owner.callback.onShareFailed();
            }

            e.printStackTrace();
        }
    }
}
