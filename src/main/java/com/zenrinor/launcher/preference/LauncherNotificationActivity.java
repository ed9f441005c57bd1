/*
 * A settings screen that lists installed apps and lets the user choose which ones may show
 * notifications. loadApps copies the app list and sorts it first with ItemSorter, then with
 * ComponentOrderComparator over the components ranked by ShortcutComponentFilter. It also seeds
 * originalComponents and currentComponents from the LIST_NOTIFICATION entries. currentComponents
 * holds the working choice, and every onPause hands only the difference from the last applied set
 * to AppListManager. When a row is waiting on notification access, onResume checks access after
 * the user returns and then clears the pending row.
 */
package com.zenrinor.launcher.preference;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenrinor.launcher.AppEntry;
import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.AppListManager;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.notification.MessageManager;
import com.zenrinor.launcher.notification.NotificationListener;
import com.zenrinor.launcher.model.ItemSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class LauncherNotificationActivity extends android.support.v7.app.AppCompatActivity {
    ArrayList<AppInfo> appInfos;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ShortcutComponentFilter appRanker;
    private Comparator comparator;
    /**
     * The row waiting for the user to return from notification access settings; onResume reads it
     * and resets it to null.
     */
    AppViewHolder pendingHolder;
    Handler handler;
    /**
     * The baseline last sent to AppListManager, compared with currentComponents in applyChanges.
     */
    private HashSet<ComponentName> originalComponents = new HashSet<>();
    HashSet<ComponentName> currentComponents = new HashSet<>();
    private ArrayList<AppEntry> enabledEntries;

    /**
     * Sends only the difference from the set last applied (first loaded in loadApps). Original {A,B} and current {B,C}
     * enable C and disable A; unchanged apps cause no calls.
     */
    private void applyChanges() {
        HashSet<ComponentName> removedComponents = new HashSet<>(originalComponents);
        HashSet<ComponentName> addedComponents = new HashSet<>(currentComponents);
        removedComponents.removeAll(currentComponents);
        addedComponents.removeAll(originalComponents);

        final Context context = getApplicationContext();

        if (addedComponents.size() != 0) {
            LauncherApp.getInstance().getAppListManager().enableNotifications(context, addedComponents);
        }

        if (removedComponents.size() != 0) {
            LauncherApp.getInstance().getAppListManager().disableNotifications(context, removedComponents);
        }

        // Resetting the baseline means a later pause with no new toggles sends nothing.
        originalComponents.clear();
        originalComponents.addAll(currentComponents);
    }

    private void loadApps(Context context) {
        AppListManager appListManager = LauncherApp.getInstance().getAppListManager();
        // Clones the list so the sorts below reorder this copy, not the manager's list; the
        // AppInfo objects themselves are shared.
        ArrayList<AppInfo> appInfos = (ArrayList<AppInfo>) appListManager.getAllApps().data.clone();
        Collections.sort(appInfos, new ItemSorter(context).getItemComparator());
        appRanker = new ShortcutComponentFilter(appInfos);

        // enabledEntries keeps the state as loaded and is not updated when currentComponents
        // changes.
        enabledEntries = appListManager.getEntries(AppListManager.LIST_NOTIFICATION);
        for (AppEntry entry : enabledEntries) {
            ComponentName componentName = new ComponentName(entry.packageName, entry.className);
            originalComponents.add(componentName);
            currentComponents.add(componentName);
            // Each enabled component is also registered with MessageManager for this activity.
            MessageManager.getInstance().addComponent(this, componentName);
        }
        List<ComponentName> rankedComponents = appRanker.getSupportedComponents(context);
        comparator = new ComponentOrderComparator(this, rankedComponents);
        // Collections.sort is stable, so apps this comparator ranks equal keep the ItemSorter
        // order.
        Collections.sort(appInfos, comparator);
        // The local list shadows the field, so the field only changes here, after both sorts.
        this.appInfos = appInfos;
    }

    boolean isNotificationEnabled(AppInfo appInfo) {
        boolean enabled = false;
        // Linear scan matching both package and class name. The result reflects the loaded
        // entries, not later toggles.
        for (int i = 0; i < enabledEntries.size(); i++) {
            AppEntry entry = enabledEntries.get(i);
            if (appInfo.componentName.getPackageName().equals(entry.packageName) && appInfo.componentName.getClassName().equals(entry.className)) {
                enabled = true;
                break;
            }
        }
        return enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pref_notification_activity_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(getString(R.string.pref_notification_settings));

        // Runs before the adapter is built, so the app list and both sets are filled by then.
        loadApps(getBaseContext());
        recyclerView = (RecyclerView) findViewById(R.id.notification_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AppListAdapter adapter = new AppListAdapter(this);
        recyclerView.setAdapter(adapter);
        handler = new Handler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes the screen from the toolbar arrow. onPause then applies any pending
                // changes.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when leaving for the access settings, so changes are
        // saved before the screen can be killed.
        applyChanges();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from the notification access settings for a pending row
        if (pendingHolder != null) {
            // Refreshes the listener before checking access. If access is still off, the row is
            // left unchanged but the pending state is still cleared.
            NotificationListener.refresh(getBaseContext());
            // The row layout's tag holds the AppInfo for that row.
            final AppInfo appInfo = (AppInfo) pendingHolder.layout.getTag();
            if (NotificationListener.isAccessEnabled(this)) {
                currentComponents.add(appInfo.componentName);
                pendingHolder.checkBox.setChecked(true);
            }
            pendingHolder = null;
        }
    }
}
