/*
 * Builds the launcher's main settings screen from an XML preference resource and adds header views
 * for the version, the update check and the set-default action. Every preference click is routed
 * to analytics plus the matching dialog, sub-fragment or activity. onCreate looks up each
 * preference, sets switch states from LauncherPreference, ClassifyManager and a region check, and
 * attaches listener objects; onCreateView then adds the list headers. Some settings take effect
 * lazily: onPause compares the search-bar, lock-layout and folder-grid values with the stored
 * ones, writes them back and reloads the launcher when needed, and onResume re-syncs two switches
 * from storage. The update checker is created on first use, and its dialogs are dismissed in
 * onDestroy.
 */
package com.zenrinor.launcher.preference;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.customview.ToothedGearView;
import com.zenrinor.launcher.font.FontScanFragment;
import com.zenrinor.launcher.battery.setting.BatterySettingFragment;
import com.zenrinor.launcher.gesture.GestureDetectorActivity;
import com.zenrinor.launcher.lockapp.AppLockEnterPasswordActivity;
import com.zenrinor.launcher.lockapp.AppLockManagerActivity;
import com.zenrinor.launcher.util.PreferenceUtils;
import com.zenrinor.launcher.util.UpdateChecker;
import com.zenrinor.launcher.util.FontLoader;
import com.zenrinor.launcher.classify.ClassifyManager;
import com.zenrinor.setdefault.DefaultLauncherResolver;

public class LauncherPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, View.OnClickListener {
    private Preference pendingTransitionPref;
    private Preference wallpaperDisplayPref;
    private Preference desktopGridPref;
    private Preference iconLayoutPref;
    private Preference aboutUsPref;
    private Preference hideAppPref;
    private Preference lockAppPref;
    private Preference notificationPref;
    private FixedSwitchPreference desktopShortcutPref;
    private FixedSwitchPreference wallpaperBlurPref;
    private Preference setNotificationPref;
    private SettingsActivity settingsActivity;
    /**
     * Package-visible so that UpdateProgressListener can start and stop its animation while an
     * update check runs.
     */
    ToothedGearView animGear;
    private TextView updateButton;
    private TextView versionText;
    private ListPreference folderGridPref;
    private FixedSwitchPreference searchBarPref;
    private FixedSwitchPreference lockLayoutPref;
    private Preference rateUsPref;
    private Preference gesturePref;
    private Preference batteryPref;
    private Preference restartLauncherPref;
    private View setDefaultButton;

    private ListView listView;

    private FontListPreference scrollEffectPref;
    /**
     * Set in onPause when the folder-grid list value no longer matches the stored size, and
     * cleared in that same call after the launcher reload.
     */
    private boolean folderGridChanged = false;
    private Preference autoWallpaperPref;

    private FixedSwitchPreference abcNewsPref;

    /**
     * True while an update check runs; UpdateProgressListener sets and clears it, and onClick
     * reads it to ignore repeated clicks on the update button.
     */
    boolean updating;
    /**
     * Created lazily on the first update-button click and reused afterwards; onDestroy dismisses
     * its dialogs and switches it to silent mode.
     */
    private UpdateChecker updater;

    private Preference fontScanPref;

    /**
     * Wires the preference to the activity's shared change listener, then feeds that listener the
     * string stored under the preference key in the default SharedPreferences, or an empty string
     * when nothing is stored, as if the user had just chosen that value.
     */
    private void initPreferenceValue(Preference preference) {
        Preference.OnPreferenceChangeListener onPreferenceChangeListener =
                settingsActivity.getPreferenceChangeListener();

        preference.setOnPreferenceChangeListener(onPreferenceChangeListener);

        onPreferenceChangeListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(),
                        ""));
    }

    /**
     * Works like initPreferenceValue, but the listener receives the value from defaultGridValue
     * instead of SharedPreferences, so it must run only after folderGridPref has been looked up.
     */
    private void initPreferenceWithDefault(Preference preference) {
        Preference.OnPreferenceChangeListener onPreferenceChangeListener =
                settingsActivity.getPreferenceChangeListener();

        preference.setOnPreferenceChangeListener(onPreferenceChangeListener);

        onPreferenceChangeListener.onPreferenceChange(preference, defaultGridValue());
    }

    /**
     * Inflates the gear, version and update header and adds it to the list, then inflates the
     * set-default header and adds its button only when this app is not the default home app. It
     * needs listView to be set, so onCreateView calls it after the list lookup.
     */
    private void addHeaders() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headers = inflater.inflate(R.layout.settings_anim_circle_header, null);
        FontLoader.applyFont(getActivity(), headers);
        animGear = (ToothedGearView) headers.findViewById(R.id.setting_anim_iv);
        listView.addHeaderView(headers);

        updateButton = (TextView) headers.findViewById(R.id.settings_update_btn);
        versionText = (TextView) headers.findViewById(R.id.settings_version_tv);

        // If the package lookup fails, the version label keeps its layout text and only the stack
        // trace is printed.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().
                    getPackageInfo(getActivity().getPackageName(), 0);
            final String version = pInfo.versionName;
            versionText.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        updateButton.setOnClickListener(this);

        View setDefaultHead = inflater.inflate(R.layout.settings_set_default_launcher_header, null);
        setDefaultButton = setDefaultHead.findViewById(R.id.pref_button_setdefault);
        ((TextView) setDefaultButton).setTypeface(FontLoader.getInstance(getActivity()).getTypeface());
        setDefaultButton.setOnClickListener(this);
        // The button itself becomes the header view, not its inflated parent; when this app
        // already is the home app, the button is not shown.
        if (isDefaultLauncher())
            listView.removeHeaderView(setDefaultButton);
        else {
            listView.addHeaderView(setDefaultButton);
        }
    }

    /**
     * Maps the stored folder grid size to an entry value of the folder-grid list. A stored size
     * equal to FolderDefault (3) picks the first entry value, and any other stored value,
     * including 2 or -1, picks the second. The list must have at least two entry values in that
     * order.
     */
    private CharSequence defaultGridValue() {
        if (LauncherPreference.getInstance().getFolderGridNum() == FolderGridSize.FolderDefault.getValue()) {
            return folderGridPref.getEntryValues()[0];
        } else {
            return folderGridPref.getEntryValues()[1];
        }

    }

    /**
     * 获取系统默认的launcher包名
     */
    public String getDefaultHomePackage() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY returns the activity that handles HOME by default; when no default
        // home app is chosen, this can resolve to the system chooser, whose package differs from
        // this app's.
        ResolveInfo info = getActivity().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info.activityInfo.packageName;
    }

    /**
     * 判断当前是否默认的桌面
     */
    public boolean isDefaultLauncher() {
        return getActivity().getPackageName().equals(getDefaultHomePackage());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_update_btn:
                Analytics.logEvent("setting", "launcher_setting", "launcher_setting_check_update");
                // A check starts only when none is running; the checker is made non-silent so that
                // its dialogs are shown to the user.
                if (!updating) {
                    if (updater == null) {
                        updater = UpdateChecker.create(getActivity());
                        updater.setSilent(false);
                    }
                    // The progress listener sets the updating flag and spins the header gear for
                    // the length of the check.
                    updater.checkUpdate(getActivity(), true, new UpdateProgressListener(this));
                }
                break;
            case R.id.pref_button_setdefault:
                DefaultLauncherResolver.start(getActivity());
                Analytics.logEvent("launcher_setting", "launcher_setting_set_default");
                Analytics.logEvent("setdefault_from_all", "settings");
                getActivity().finish();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager preferenceManager = getPreferenceManager();
        settingsActivity = (SettingsActivity) getActivity();

        // The XML must be inflated before any findPreference call, or every lookup below returns
        // null.
        addPreferencesFromResource(R.xml.launcher_preferences);

        initPreferenceValue(findPreference("pref_scroll_effect"));

        scrollEffectPref = (FontListPreference) preferenceManager.findPreference("pref_scroll_effect");
        pendingTransitionPref = preferenceManager.findPreference("pref_pending_transition_key");
        wallpaperDisplayPref = preferenceManager.findPreference("pref_wallpaper_display_key");
        // The wallpaper display and transition lists get the shared listener, seeded with their
        // stored values; the scroll-effect list was seeded above by its key.
        initPreferenceValue(wallpaperDisplayPref);
        initPreferenceValue(pendingTransitionPref);
        desktopGridPref = preferenceManager.findPreference("pref_desktop_grid");
        iconLayoutPref = preferenceManager.findPreference("pref_icon_layout");
        aboutUsPref = preferenceManager.findPreference("pref_about_us");
        hideAppPref = preferenceManager.findPreference("pref_hide_app");
        lockAppPref = preferenceManager.findPreference("pref_lock_app");
        notificationPref = preferenceManager.findPreference("pref_notification");
        folderGridPref = (ListPreference) preferenceManager.findPreference("pre_folder_grid_number");
        FixedSwitchPreference classificationSwitch = (FixedSwitchPreference) findPreference("pref_classification");
        FixedSwitchPreference infiniteScrollingSwitch = (FixedSwitchPreference) findPreference("pref_infinite_scrolling");
        searchBarPref = (FixedSwitchPreference) findPreference("pref_searchbar");
        lockLayoutPref = (FixedSwitchPreference) findPreference("pref_lock_layout");
        searchBarPref = (FixedSwitchPreference) findPreference("pref_searchbar");
        fontScanPref = preferenceManager.findPreference("pref_font_scan");
        rateUsPref = preferenceManager.findPreference("pref_rate_us");
        setNotificationPref = preferenceManager.findPreference("pref_set_notification");

        // The folder-grid list is seeded from LauncherPreference rather than from its own stored
        // value, and its value is then overwritten with that same entry so that onPause starts
        // from the stored grid size. For example, a stored size of 3 selects the first entry value
        // and a stored 2 selects the second.
        initPreferenceWithDefault(findPreference("pre_folder_grid_number"));
        folderGridPref.setValue((String) defaultGridValue());
        gesturePref = preferenceManager.findPreference("pref_gesture");

        batteryPref = preferenceManager.findPreference("pref_battery");

        restartLauncherPref = preferenceManager.findPreference("pref_restart_launcher");
        desktopShortcutPref = (FixedSwitchPreference) preferenceManager.findPreference("pref_add_desktop_shortcut");
        wallpaperBlurPref = (FixedSwitchPreference) preferenceManager.findPreference("pref_wallpaper_blur");
        lockLayoutPref = (FixedSwitchPreference) findPreference("pref_lock_layout");

        autoWallpaperPref = preferenceManager.findPreference("pref_auto_wallpaper");

        // The switch state is taken from ClassifyManager, and changes go back to it through
        // ClassificationSwitchListener.
        classificationSwitch.setChecked(ClassifyManager.getInstance().isEnabled());
        classificationSwitch.setOnPreferenceChangeListener(new ClassificationSwitchListener(this));

        //abc news
        abcNewsPref = (FixedSwitchPreference) preferenceManager.findPreference("pref_abc_news");
        // The news switch may be absent from the resource; when it is present, only US-region
        // devices keep it, with its stored state and listener, and other regions remove it from
        // the screen.
        if (abcNewsPref != null) {
            if (PreferenceUtils.isUsRegion(this.getActivity().getApplicationContext())) {
                abcNewsPref.setChecked(LauncherPreference.getInstance().getAbcNews());
                abcNewsPref.setOnPreferenceChangeListener(new NewsSwitchListener(this));
            } else {
                this.getPreferenceScreen().removePreference(abcNewsPref);
            }
        }

        // Seeded from isAddDesktopShortcut, the same flag that InfiniteScrollListener writes.
        infiniteScrollingSwitch.setChecked(LauncherPreference.getInstance().isAddDesktopShortcut());
        infiniteScrollingSwitch.setOnPreferenceChangeListener(new InfiniteScrollListener(this));

        desktopShortcutPref.setChecked(LauncherPreference.getInstance().isAddDesktopShortcutDone());
        desktopShortcutPref.setOnPreferenceChangeListener(new DesktopShortcutListener(this));

        wallpaperBlurPref.setChecked(LauncherPreference.getInstance().isWallpaperBlur());
        wallpaperBlurPref.setOnPreferenceChangeListener(new WallpaperBlurListener(this));

        searchBarPref.setChecked(LauncherPreference.getInstance().getSearchBarVisible());
        searchBarPref.setOnPreferenceChangeListener(new SearchBarListener(this));

        lockLayoutPref.setChecked(LauncherPreference.getInstance().getLayoutLocked());
        lockLayoutPref.setOnPreferenceChangeListener(new LockLayoutListener(this));

        // These clicks all go to onPreferenceClick, which tells the preferences apart by
        // reference; a preference with no branch there, such as the search bar or the folder grid,
        // just returns true.
        scrollEffectPref.setOnPreferenceClickListener(this);
        desktopGridPref.setOnPreferenceClickListener(this);
        iconLayoutPref.setOnPreferenceClickListener(this);
        aboutUsPref.setOnPreferenceClickListener(this);
        hideAppPref.setOnPreferenceClickListener(this);
        lockAppPref.setOnPreferenceClickListener(this);
        folderGridPref.setOnPreferenceClickListener(this);
        notificationPref.setOnPreferenceClickListener(this);
        searchBarPref.setOnPreferenceClickListener(this);
        fontScanPref.setOnPreferenceClickListener(this);
        rateUsPref.setOnPreferenceClickListener(this);
        setNotificationPref.setOnPreferenceClickListener(this);
        gesturePref.setOnPreferenceClickListener(this);
        restartLauncherPref.setOnPreferenceClickListener(this);
        batteryPref.setOnPreferenceClickListener(this);
        autoWallpaperPref.setOnPreferenceClickListener(this);
        wallpaperDisplayPref.setOnPreferenceClickListener(this);

        setHasOptionsMenu(true);

        ((FontListPreference) wallpaperDisplayPref).setListener(new WallpaperBlurCallback(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_setting, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_preference, container, false);
        // addHeaders needs listView, so the list lookup must come before it.
        listView = (ListView) view.findViewById(android.R.id.list);
        addHeaders();
        // Applies the app font to the whole inflated layout; the headers were already given the
        // font in addHeaders.
        FontLoader.applyFont(getActivity(),(ViewGroup) view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Dismisses any of the checker's three dialogs that is still showing, so none outlives the
        // fragment, then switches the checker to silent mode. Any exception here is logged and
        // swallowed, so super.onDestroy still runs.
        try {
            if (null != updater){
                if (null != updater.getConfirmDialog() && updater.getConfirmDialog().isShowing()){
                    updater.getConfirmDialog().dismiss();
                }
                if (null != updater.getProgressDialog() && updater.getProgressDialog().isShowing()){
                    updater.getProgressDialog().dismiss();
                }
                if (null != updater.getLatestDialog() && updater.getLatestDialog().isShowing()){
                    updater.getLatestDialog().dismiss();
                }
                updater.setSilent(true);
            }
        } catch (Exception e) {
            Log.e("SettingActivity", "Fail dismiss dialog");
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The search-bar switch is applied only here. When it differs from the stored value, the
        // new value is stored, the launcher is reloaded, and a live launcher's search bar is shown
        // or hidden to match.
        boolean searchBarObj = LauncherPreference.getInstance().getSearchBarVisible();
        if (searchBarPref.isChecked() != searchBarObj) {
            LauncherPreference.getInstance().setSearchBarVisible(searchBarPref.isChecked());
            LauncherApp.getInstance().reloadLauncher();
            Analytics.logEvent("setting", "launcher_setting", "hide_search_bar");
            Launcher launcher = LauncherApp.getInstance().getLauncher();
            if (launcher != null) {
                if (searchBarPref.isChecked()) {
                    launcher.getSearchBar().show(false);
                } else {
                    launcher.getSearchBar().hide(false);
                }
            }
        }

        // A lock-layout change is only stored and logged here, with no reload.
        boolean lockLayoutObj = LauncherPreference.getInstance().getLayoutLocked();
        if (lockLayoutObj != lockLayoutPref.isChecked()) {
            LauncherPreference.getInstance().setLayoutLocked(lockLayoutPref.isChecked());
            Analytics.logEvent("setting", "launcher_setting", "lock_launcher_layout");
        }

        // A change is detected when the list value does not contain the stored number as a
        // substring; a stored -1 never counts as a change. For example, with a stored 3 and a list
        // value that does not contain "3", the flag is set.
        int preFolderValue = LauncherPreference.getInstance().getFolderGridNum();
        if (!folderGridPref.getValue().contains("" + preFolderValue) && preFolderValue != -1) {
            folderGridChanged = true;
        }

        // store the folder grid value
        if (folderGridPref.getValue().contains("" + FolderGridSize.FolderDefault.getValue())) {
            // Any list value that contains "3" maps to size 3 and every other value maps to 2; the
            // size is written on every pause, whether or not it changed.
            LauncherPreference.getInstance().setFolderGridNum(FolderGridSize.FolderDefault.getValue(), true);
        } else {
            LauncherPreference.getInstance().setFolderGridNum(FolderGridSize.FolderNewValue.getValue(), true);
        }
        // Reset once handled, so a later pause without a new change does not reload again.
        if (folderGridChanged) {
            folderGridChanged = false;
            Analytics.logEvent("setting", "launcher_setting", "set_folder_grid_size");
            LauncherApp.getInstance().reloadLauncher();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Dispatches on identity against the cached preference fields; each branch logs analytics
        // and/or opens a dialog, sub-fragment or activity. It always returns true, which marks the
        // click as handled.
        if (preference == scrollEffectPref) {
            Analytics.logEvent("setting", "launcher_setting", "launcher_setting_screen_transition");
        } else if (preference == desktopGridPref) {
            Analytics.logEvent("setting", "launcher_setting", "launcher_setting_desktop_grid");
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            GridSizeDialogFragment gridSizeDialogFragment = new GridSizeDialogFragment();
            gridSizeDialogFragment.show(fragmentTransaction, "desktopgrid");
        } else if (preference == iconLayoutPref) {
            Analytics.logEvent("setting", "launcher_setting", "launcher_setting_icon_layout");
            // Sub-screens replace the content container and go on the back stack, so Back returns
            // here, and onResume then clears the toolbar title set before the switch.
            settingsActivity.setToolbarTitle(getResources().getString(R.string.icon_layout));
            IconLayoutFragment iconLayoutFragment = new IconLayoutFragment();
            FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
            fragmentTransaction1.replace(R.id.content, iconLayoutFragment, "IconLayout");
            fragmentTransaction1.addToBackStack(null);
            fragmentTransaction1.commit();
        } else if (preference == aboutUsPref) {
            settingsActivity.setToolbarTitle(getResources().getString(R.string.pref_about_us));
            AboutUsFragment aboutUsFragment = new AboutUsFragment();
            aboutUsFragment.setScrollEffectPref(scrollEffectPref);
            aboutUsFragment.setGridSizePref(folderGridPref);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, aboutUsFragment, "About us");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            Analytics.logEvent("setting", "launcher_setting", "launcher_setting_about_us");
        } else if (preference == hideAppPref) {
            // Settings are finished before the hidden-apps view is shown on the launcher; any
            // failure, such as there being no live launcher, is swallowed and the event is still
            // logged.
            try {
                getActivity().finish();
                LauncherApp.getInstance().getLauncher().showHideApps();
            } catch (Exception e) {
            }
            Analytics.logEvent("setting", "launcher_setting", "hide_apps");
        } else if (preference == lockAppPref) {
            // With no app-lock password set, the manager screen opens directly in a new task;
            // otherwise the password screen opens first, tagged as coming from settings.
            if (TextUtils.isEmpty(LauncherPreference.getInstance().getAppLockPassword())) {
                Intent intent = new Intent(getActivity(), AppLockManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), AppLockEnterPasswordActivity.class);
                intent.putExtra("from", "setting");
                startActivity(intent);
            }
            Analytics.logEvent("setting", "launcher_setting", "lock_apps");
        } else if (preference == notificationPref) {
            Intent intent = new Intent(getActivity(), LauncherNotificationActivity.class);
            startActivity(intent);
            Analytics.logEvent("setting", "launcher_setting", "app_notification");
        } else if (preference == fontScanPref) {
            settingsActivity.setToolbarTitle(getResources().getString(R.string.pref_setting_font));
            FontScanFragment fontScanFragment = new FontScanFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, fontScanFragment, "font scan");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            Analytics.logEvent("setting","launcher_setting","font_scan");
        } else if (preference == setNotificationPref) {
            settingsActivity.setToolbarTitle(getResources().getString(R.string.pref_set_notification));
            NotificationSettingsFragment notificationSettingsFragment = new NotificationSettingsFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, notificationSettingsFragment, "PushNotificationSetting");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            Analytics.logEvent("setting", "launcher_setting", "notification_settings");
        } else if (preference == rateUsPref) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            SwipeHintDialogFragment swipeHintDialogFragment = new SwipeHintDialogFragment();
            swipeHintDialogFragment.show(fragmentTransaction, "rateus");
            Analytics.logEvent("setting", "rate_us", "rate_us_open_from_setting");
        } else if (preference == gesturePref) {
            Intent intent = new Intent(getActivity(), GestureDetectorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Analytics.logEvent("setting", "launcher_setting", "open_gesture_set");
        } else if (preference == restartLauncherPref) {
            Analytics.logEvent("setting", "launcher_setting", "restart_launcher");
            // Settings finishes first. Then the ZenriNor instance is cleared before the
            // launcher activity is recreated. With no live launcher, only the finish happens.
            getActivity().finish();

            Launcher launcher = LauncherApp.getInstance().getLauncher();
            if (launcher != null) {
                ZenriNor.clearInstance();
                launcher.recreate();
            }
        } else if (preference == batteryPref) {
            BatterySettingFragment.show(getFragmentManager(), R.id.setting_body);
        } else if (preference == autoWallpaperPref) {
            settingsActivity.setToolbarTitle(getResources().getString(R.string.pref_auto_wallpaper));
            DailyWallpaperFragment dailyWallpaperFragment = new DailyWallpaperFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, dailyWallpaperFragment, "DailyWallpaperFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (preference == wallpaperDisplayPref) {
            // This branch only logs; the chosen value is handled through WallpaperBlurCallback.
            Analytics.logEvent("setting", "launcher_setting", "wallpaper_display");
        }
        return true;
    }

    @Override
    public void onResume() {
        // Re-reads the search-bar and lock-layout switches from storage, so values changed
        // elsewhere show up and onPause compares against fresh state.
        super.onResume();

        if (searchBarPref != null) {
            searchBarPref.setChecked(LauncherPreference.getInstance().getSearchBarVisible());
        }

        if (lockLayoutPref != null) {
            lockLayoutPref.setChecked(LauncherPreference.getInstance().getLayoutLocked());
        }

        // Reset the title
        settingsActivity.setToolbarTitle("");
    }
}
