package com.zenrinor.launcher.theme.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.ThemeShopLocalActivity;
import com.zenrinor.launcher.theme.dao.ThemeDao;

/**
 * Registered by ThemePreviewFragment for every PACKAGE_REMOVED broadcast. The removed package is
 * not compared, so the shown theme's stored row and font are always cleared.
 */
class PackageRemovedReceiver2 extends BroadcastReceiver {

    final ThemePreviewFragment fragment;

    PackageRemovedReceiver2(ThemePreviewFragment fragment){
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            ThemeDao.getInstance(this.fragment.getContext()).delete(this.fragment.theme.getPkgName());
            this.fragment.deleteFontFile();
            // If the shown theme was in use, relaunch the launcher. Otherwise return to the local
            // theme list and close this screen.
            if (this.fragment.theme.getPkgName().equals(this.fragment.themeManager.getCurrentTheme())) {
                Intent i = this.fragment.getActivity().getPackageManager().getLaunchIntentForPackage(this.fragment.getActivity().getPackageName());
                this.fragment.startActivity(i);
                return;
            }
            Intent i2 = new Intent(this.fragment.getContext(), ThemeShopLocalActivity.class);
            i2.putExtra("theme", 1);
            ActivityLauncher.startActivitySafely(this.fragment.getContext(), i2);
            this.fragment.getActivity().finish();
        }
    }
}
