/*
 * Handles taps in the search page's default list. It hides the page, then either launches the
 * tapped recent app or opens one of four fixed destinations by position, logging an analytics
 * event. The branch depends on the page's showingRecords flag and on recentApps being non-empty,
 * so position must index the list currently shown.
 */
package com.zenrinor.launcher.search;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.model.AppInfoModel;
import com.zenrinor.launcher.preference.SettingsActivity;
import com.zenrinor.launcher.theme.ThemeOnlineActivity;
import com.zenrinor.launcher.theme.WallpaperOnlineActivity;

import java.util.HashMap;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPage page;

    SearchItemClickListener(
            SearchPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long d) {
        page.hide();
        HashMap<String,String> data=new HashMap<>();
        String  label=null;
        if(page.showingRecords && page.recentApps.size() != 0){
            // Finds the current AppInfo by the recorded component name; when no app matches,
            // nothing is launched or logged.
            AppInfo appInfo=LauncherApp.getInstance().getModel().findAppInfo(((AppInfoModel) page.recentApps.get(position)).componentName);
            if(appInfo!=null){
                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; the flag is
                // added to the AppInfo's own intent.
                appInfo.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.startActivity(LauncherApp.getInstance().getContext(), appInfo.intent);
                Analytics.logEvent("search_category","search_record");
            }
        }else {
                // Positions 0 to 3 open system settings, online wallpapers, online themes and the
                // launcher's own settings; any other position opens nothing and logs a null label.
                switch (position) {
	                case 0:
	                    label="setting";
	                    // Uses the system settings action, unlike case 3, which opens the
	                    // launcher's SettingsActivity.
	                    page.getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
	                    break;
	                case 1:
	                    Intent wallpaperIntent=new Intent(page.getContext(), WallpaperOnlineActivity.class);
	                    label="wallpaper";
	                    page.getContext().startActivity(wallpaperIntent);
	                    break;
	                case 2:
	                    Intent themeIntent=new Intent(page.getContext(), ThemeOnlineActivity.class);
	                    label="theme";
	                    page.getContext().startActivity(themeIntent);
	                    break;
	                case 3:
	                    label="deskSetting";
	                    page.getContext().startActivity(new Intent(page.getContext(), SettingsActivity.class));
	                    break;
	                default:
	                    break;
	            }

            // Logged for every position in this branch, including one that opened nothing.
            Analytics.logEvent("search_category","search_click",label);
        }
    }
}
