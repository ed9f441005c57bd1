/*
 * Listens for package removals while the theme detail page is open, and acts only when the removed
 * package is that page's theme. It deletes the theme's local record through ThemeDao and removes
 * its wallpaper. If the removed theme was the current one, it relaunches this app through its own
 * launch intent. Otherwise it opens the local theme shop list and finishes the detail activity.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.theme.ThemeShopLocalActivity;
import com.zenrinor.launcher.theme.dao.ThemeDao;

class PackageRemovedReceiver extends BroadcastReceiver {
    final ThemeDetailFragment fragment;

    PackageRemovedReceiver(ThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // only the removal of the theme this page uninstalled concerns it
        if (action.equals("android.intent.action.PACKAGE_REMOVED") && this.fragment.themeInfo != null
                && this.fragment.themeInfo.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            ThemeDao.getInstance(this.fragment.getContext()).removeLocal(this.fragment.themeInfo.getPackageName());
            this.fragment.removeWallpaper();
            // The removed theme is compared with LauncherApp's current theme by package name.
            if (this.fragment.themeInfo.getPackageName().equals(LauncherApp.getInstance(this.fragment.getContext()).getCurrentTheme().getPackageName())) {
                this.fragment.startActivity(this.fragment.getActivity().getPackageManager().getLaunchIntentForPackage(this.fragment.getActivity().getPackageName()));
                // This path returns without finishing the detail activity.
                return;
            }
            Intent i = new Intent(this.fragment.getContext(), ThemeShopLocalActivity.class);
            i.putExtra("theme", 1);
            ActivityLauncher.startActivity(this.fragment.getContext(), i);
            this.fragment.getActivity().finish();
        }
    }
}
