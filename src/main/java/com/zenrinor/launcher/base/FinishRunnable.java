package com.zenrinor.launcher.base;

import android.view.View;

import com.zenrinor.launcher.LauncherConfig;
import com.zenrinor.launcher.theme.ThemeInfo;

/**
 * Runs just after the guide is dismissed: marks it finished and hands the screen back to the
 * launcher's workspace.
 */
class FinishRunnable implements Runnable {
    final LoadingGuideAnimation guide;

    FinishRunnable(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        guide.finished = true;
        guide.animating = false;
        // The home screen read the wallpaper once, at its start: the theme's default wallpaper,
        // when chosen, shows from now on.
        ThemeInfo theme = (ThemeInfo) LauncherConfig.getInstance().getThemeManager().getCurrentModel();
        if (guide.selectedDefaultWallpaper.getVisibility() == View.VISIBLE && theme != null
                && theme.getWallpaperResId() != 0) {
            guide.launcher.getDragLayer().setBackground(
                    theme.getWallpaperPackage().getDrawable(theme.getWallpaperResId(), null));
        }
        guide.launcher.showWorkspace(false);
    }
}
