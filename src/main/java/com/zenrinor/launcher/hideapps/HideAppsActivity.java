/*
 * Shows the hidden apps in a grid and leads to the screens that edit them. onCreate builds the
 * toolbar, blur background and grid; onResume reloads the hidden list from the AppListManager and
 * notifies the adapter, so the grid is rebuilt from the stored list whenever the screen returns.
 * The add button opens HideAppsManageActivity and the settings menu item opens
 * HideAppsSettingsActivity.
 */
package com.zenrinor.launcher.hideapps;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.AppListManager;
import com.zenrinor.launcher.DeviceProfile;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.LauncherBlurBackground;
import com.zenrinor.launcher.preference.LauncherPreference;

import java.util.ArrayList;

public class HideAppsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private FrameLayout container;
    private Launcher launcher;
    DeviceProfile deviceProfile;
    int columns;
    private LauncherPreference preferences;
    private RecyclerView recyclerView;
    private HideAppsAdapter appsAdapter;
    ArrayList<AppInfo> apps;

    private void initLauncher() {
        // Must run before the grid is set up, because onCreate reads the column count from the
        // preferences object assigned here.
        launcher = LauncherApp.getInstance().getLauncher();
        deviceProfile = launcher.getDeviceProfile();
        columns = deviceProfile.numColumns;
        preferences = LauncherPreference.getInstance();
    }

    private void loadApps() {
        // Runs on every resume and replaces apps with a new list rather than editing the old one.
        apps = LauncherApp.getInstance().getAppListManager().getApps(AppListManager.LIST_HIDDEN, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_hidden_app:
                startActivity(new Intent(this, HideAppsManageActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.pref_hide_app_activity_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.add_hidden_app).setOnClickListener(this);

        container = (FrameLayout) findViewById(R.id.container_hide_app);
        LauncherBlurBackground.apply(container, 4);

        initLauncher();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter gets the activity itself; apps is still null here and is first loaded in
        // onResume.
        appsAdapter = new HideAppsAdapter(this);
        // The column count comes from the saved grid setting, with -1 falling back to 4: a saved
        // grid of 5 by 6 gives 5 columns, an unset one gives 4.
        int cols = preferences.getGrid().x;
        if (cols == -1) {
            cols = 4;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, cols, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(appsAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pref_tools_hide_app_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the activity; every branch still ends in the superclass handler.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_settings:
                startActivity(new Intent(this, HideAppsSettingsActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadApps();
        appsAdapter.notifyDataSetChanged();
    }
}
