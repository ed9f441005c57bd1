/*
 * Listens for package removals while the icon pack detail screen is open, and leaves that screen
 * when its own pack disappears.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.ThemeShopLocalActivity;
import com.zenrinor.launcher.theme.dao.IconPackDao;

/**
 * Runs when the package removed is this screen's pack, and deletes that pack from the DAO.
 */
class PackageRemovedReceiver3 extends BroadcastReceiver {
    final IconPackDetailFragment owner;
    
    PackageRemovedReceiver3(IconPackDetailFragment fragment) {
        super();
        this.owner = fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is the scheme-specific part of the broadcast's package: URI. Removals
        // of any other package are ignored.
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")
                && this.owner.iconPack.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            IconPackDao.getInstance(this.owner.getContext()).removeLocal(this.owner.iconPack.getPackageName());
            // If the removed pack was in use, the app's launch intent is started and the method
            // returns without finishing the activity.
            if (this.owner.iconPack.getPackageName().equals(this.owner.themeManager.getCurrentPackage())) {
                Intent restartIntent = this.owner.getActivity().getPackageManager()
                        .getLaunchIntentForPackage(this.owner.getActivity().getPackageName());
                this.owner.startActivity(restartIntent);
                return;
            }
            // Otherwise it opens the local theme shop with the theme extra set to 2 and finishes
            // the detail activity.
            Intent myIntent = new Intent(this.owner.getContext(), ThemeShopLocalActivity.class);
            myIntent.putExtra("theme", 2);
            ActivityLauncher.startActivitySafely(this.owner.getContext(), myIntent);
            this.owner.getActivity().finish();
        }
    }
}
