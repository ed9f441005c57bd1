/*
 * Cleans up after the shown theme's package has been uninstalled, using the fragment's theme,
 * themeManager and deleteFontFile. If that theme was the applied one, it starts the launcher
 * again. Otherwise it opens the local theme list and finishes the preview activity.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.ThemeShopLocalActivity;
import com.zenrinor.launcher.theme.dao.ThemeDao;

/**
 * Registered by ThemePreviewFragment for PACKAGE_REMOVED broadcasts. When the removed package is
 * the shown theme, its stored row and font are cleared.
 */
class PackageRemovedReceiver2 extends BroadcastReceiver {

    final ThemePreviewFragment fragment;

    PackageRemovedReceiver2(ThemePreviewFragment fragment){
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")
                && this.fragment.theme.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            ThemeDao.getInstance(this.fragment.getContext()).removeLocal(this.fragment.theme.getPackageName());
            this.fragment.deleteFontFile();
            if (this.fragment.theme.getPackageName().equals(this.fragment.themeManager.getCurrentPackage())) {
                Intent i = this.fragment.getActivity().getPackageManager().getLaunchIntentForPackage(this.fragment.getActivity().getPackageName());
                this.fragment.startActivity(i);
                // The return skips the local list, so on this path the preview activity is not
                // finished here.
                return;
            }
            Intent localThemesIntent = new Intent(this.fragment.getContext(), ThemeShopLocalActivity.class);
            localThemesIntent.putExtra("theme", 1);
            ActivityLauncher.startActivitySafely(this.fragment.getContext(), localThemesIntent);
            this.fragment.getActivity().finish();
        }
    }
}
