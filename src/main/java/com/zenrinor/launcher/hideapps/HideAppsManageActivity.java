/*
 * Lets the user choose which apps are hidden, editing a set and saving only its difference.
 * onResume loads the stored hidden entries into two sets, initialHidden and currentHidden, plus
 * the sorted app list and component map; ManageAppsAdapter is built on this activity. Changes made
 * to currentHidden while resumed are what onPause compares and sends to the AppListManager as
 * additions and removals. onDestroy asks the launcher's hidden apps view to refresh so it shows
 * the result.
 */
package com.zenrinor.launcher.hideapps;

import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.zenrinor.launcher.AppEntry;
import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.AppListManager;
import com.zenrinor.launcher.AppMapping;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.model.ItemSorter;
import com.zenrinor.launcher.util.FontLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class HideAppsManageActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    ArrayList<AppInfo> allApps;
    HashMap<ComponentName, AppMapping> componentInfos;
    ArrayList<AppEntry> hiddenApps = new ArrayList<>();
    private Set<ComponentName> initialHidden = new java.util.HashSet<>();
    Set<ComponentName> currentHidden = new java.util.HashSet<>();

    private void loadState() {
        AppListManager appManager = LauncherApp.getInstance().getAppListManager();
        hiddenApps = appManager.getHiddenEntries(AppListManager.LIST_HIDDEN);
        componentInfos = appManager.getComponentMap();
        allApps = appManager.getApps(AppListManager.LIST_HIDDEN, false);
        // Sorted with the ItemSorter comparator so the picker lists apps in the launcher's item
        // order.
        Collections.sort(allApps, new ItemSorter(this.getApplicationContext()).getItemComparator());
        // Both sets start again from the stored list, which the last pause brought up to date.
        initialHidden.clear();
        currentHidden.clear();
        for (AppEntry hiddenApp : hiddenApps) {
            // Each entry becomes a ComponentName from its package and class name, so both sets
            // compare by component.
            ComponentName component = new ComponentName(hiddenApp.packageName, hiddenApp.className);
            initialHidden.add(component);
            currentHidden.add(component);
        }
    }


    // Applies only the difference between the hidden set on entry and the current one
    private void saveChanges() {
        // Example: stored {A, B} and current {B, C} give toUnhide {A} and toHide {C}; B is
        // untouched, and an unchanged set makes no call at all.
        Set<ComponentName> toUnhide = new HashSet<>(initialHidden);
        Set<ComponentName> toHide = new HashSet<>(currentHidden);
        toUnhide.removeAll(currentHidden);
        toHide.removeAll(initialHidden);
        if (toHide.size() != 0) {
            LauncherApp.getInstance().getAppListManager().hideApps(getApplicationContext(), toHide);
        }
        if (toUnhide.size() != 0) {
            LauncherApp.getInstance().getAppListManager().unhideApps(getApplicationContext(), toUnhide, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        setContentView(R.layout.pref_applist_activity_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(getString(R.string.pref_tools_add_hide_app));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ManageAppsAdapter(this));
        FontLoader.applyFont(this, findViewById(R.id.root_view));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception while reaching the launcher's view is ignored, so closing this screen
            // goes ahead even when the refresh fails.
            LauncherApp.getInstance().getLauncher().mHideAppsView.refresh();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs whenever the screen leaves the foreground, including before onDestroy, so edits are
        // stored without an explicit save.
        saveChanges();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadState();
        // The adapter is redrawn because loadState just replaced the lists it shows.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

}
