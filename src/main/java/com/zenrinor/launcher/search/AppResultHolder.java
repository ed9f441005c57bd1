/*
 * Shows one app search result as an icon and a label. On a tap it closes the search page, launches
 * the app's intent and records the app in a JSON recent-apps list kept in LauncherPreference. The
 * adapter creates it for view type 1 and calls bindItem with a PositionInfo. bindItem stores the
 * result's Intent as the container's tag, and onClick reads that tag back, so a tap on a row that
 * was never bound only hides the keyboard.
 */
package com.zenrinor.launcher.search;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.model.AppInfoModel;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.search.model.AppSearchItem;
import com.zenrinor.launcher.search.model.SearchResult;
import com.zenrinor.launcher.search.model.SearchSection;
import com.zenrinor.launcher.util.FontLoader;
import com.zenrinor.launcher.util.GsonUtils;

import java.util.ArrayList;

public class AppResultHolder extends BaseResultHolder {
    LinearLayout container;
    ImageView icon;
    TextView appName;
    View divider;

    public AppResultHolder(SearchPageAdapter adapter, View itemView) {
        super(adapter, itemView);

        container = (LinearLayout) itemView.findViewById(R.id.search_listview_item_app);
        icon = (ImageView) itemView.findViewById(R.id.app_image);
        // App, message and web rows all set this same LayoutParams object from the adapter, sized
        // to the launcher's icon size.
        icon.setLayoutParams(adapter.iconParams);
        appName = (TextView) itemView.findViewById(R.id.app_name);
        divider = itemView.findViewById(R.id.search_app_divider);

        FontLoader.applyFont(adapter.searchPage.getContext(), (ViewGroup) itemView);
    }

    /**
     * Keeps a JSON list of at most 8 recent apps, newest first. An app already listed (same
     * component) is left where it is, with its old lastTime.
     */
    private void saveRecentApp(ComponentName componentName) {
        String data = LauncherPreference.getInstance().getRecordAppInfo();
        // An absent or empty stored value starts a fresh list that holds only this app.
        if (data == null || data.equals("")) {
            ArrayList list = new ArrayList();
            AppInfoModel info = new AppInfoModel();
            info.componentName = componentName;
            info.lastTime = System.currentTimeMillis();
            list.add(info);
            LauncherPreference.getInstance().setRecordAppInfo(GsonUtils.toJson(list));
            return;
        }
        // The TypeToken subclass supplies the generic element type, so Gson builds AppInfoModel
        // elements rather than plain maps.
        ArrayList<AppInfoModel> modelList = (ArrayList<AppInfoModel>) GsonUtils.fromJson(data, new AppInfoListType(this).getType());
        boolean isContained = false;
        for (int i = 0; i < modelList.size(); i++) {
            if (modelList.get(i).componentName.equals(componentName)) {
                isContained = true;
            }
        }
        if (isContained)
            return;
        // A full list drops its last entry, the oldest, before the insert at index 0. For example,
        // 8 entries become 7, then 8 again with this app first.
        if (modelList.size() == 8) {
            modelList.remove(8 - 1);
        }
        AppInfoModel newInfo = new AppInfoModel();
        newInfo.componentName = componentName;
        newInfo.lastTime = System.currentTimeMillis();
        modelList.add(0, newInfo);
        LauncherPreference.getInstance().setRecordAppInfo(GsonUtils.toJson(modelList));
    }

    @Override
    public void bindItem(PositionInfo positionInfo) {
        SearchSection searchSection = adapter.sections.get(positionInfo.sectionIndex);
        SearchResult item = searchSection.getItem(positionInfo.itemIndex);
        if (item instanceof AppSearchItem) {
            AppSearchItem appSearchItem = (AppSearchItem) (item);
            icon.setImageBitmap(appSearchItem.icon);
            appName.setText(appSearchItem.title);
            container.setOnClickListener(this);
            container.setTag(appSearchItem.intent);

            // The last row of a section hides its divider, and INVISIBLE keeps the row height
            // unchanged. Other rows turn the divider back on, because a recycled holder may have
            // hidden it while showing an earlier last row.
            if (positionInfo.itemIndex == (adapter.sections.get(positionInfo.sectionIndex).getCount() - 1)) {
                divider.setVisibility(View.INVISIBLE);
            } else if (!divider.isShown()) {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_listview_item_app:
                if (v.getTag() == null) {
                    return;
                }
                adapter.searchPage.closeWithAnimation();
                Analytics.logEvent("search_category", "search_click", "app");
                ActivityLauncher.startActivity(LauncherApp.getInstance().getContext(), ((Intent) v.getTag()));
                ComponentName componentName = ((Intent) v.getTag()).getComponent();
                // Intents without an explicit component are still launched but are not added to
                // the recent list, since its entries are matched by ComponentName.
                if (componentName != null) {
                    saveRecentApp(componentName);
                }
                break;
        }
    }

}
