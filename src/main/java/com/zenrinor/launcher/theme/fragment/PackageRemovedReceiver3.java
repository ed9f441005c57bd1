package com.zenrinor.launcher.theme.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.ThemeShopLocalActivity;
import com.zenrinor.launcher.theme.dao.IconPackDao;

/**
 * Runs for every package removal, whichever package the intent names, and deletes this screen's
 * pack from the DAO.
 */
class PackageRemovedReceiver3 extends BroadcastReceiver {
    final IconPackDetailFragment owner;
    
    PackageRemovedReceiver3(IconPackDetailFragment fragment) {
        super();
        this.owner = fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            IconPackDao.getInstance(this.owner.getContext()).deleteIconPack(this.owner.iconPack.getPkgName());
            // If the pack is the current theme, the launcher is relaunched and this screen stays
            // open. Otherwise the local theme list opens and this screen closes.
            if (this.owner.iconPack.getPkgName().equals(this.owner.themeManager.getCurrentPackage())) {
                Intent restartIntent = this.owner.getActivity().getPackageManager()
                        .getLaunchIntentForPackage(this.owner.getActivity().getPackageName());
                this.owner.startActivity(restartIntent);
                return;
            }
            Intent myIntent = new Intent(this.owner.getContext(), ThemeShopLocalActivity.class);
            myIntent.putExtra("theme", 1);
            ActivityLauncher.startActivitySafely(this.owner.getContext(), myIntent);
            this.owner.getActivity().finish();
        }
    }
}
