/*
 * Shows the launcher's about page: a description line that carries the installed version name, and
 * three rows that open a Facebook page, open FeedbackActivity, or raise a multi-choice reset
 * dialog. The reset dialog is built from resetChecked. setResetChecked writes a choice into both
 * the dialog's list and that array, and applyResetSettings, showResetDoneToast and resetLauncher
 * then read the same array. onResume fills launcher, editor and prefs, and the reset paths and the
 * Facebook fallback dereference them, so onResume must have run first.
 */
package com.zenrinor.launcher.preference;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.FeedbackActivity;
import com.zenrinor.launcher.LauncherConfig;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.battery.util.BatteryPrefUtils;
import com.zenrinor.launcher.hideapps.PasswordAttemptTracker;
import com.zenrinor.launcher.lockapp.attempts.AttemptLimiter;
import com.zenrinor.launcher.notification.push.PushSettings;
import com.zenrinor.launcher.search.WebSearchHistory;
import com.zenrinor.launcher.util.FontLoader;
import com.zenrinor.launcher.util.WallpaperUtils;
import com.zenrinor.launcher.weather.WeatherModel;
import com.zenrinor.launcher.weather.WeatherUtils;
import com.zenrinor.launcher.weather.api.model.City;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutUsFragment extends Fragment implements View.OnClickListener {
    private TextView descriptionView;
    /**
     * One flag per reset choice, by list position: 0 general screen settings, 1 grid, 2 text and
     * icons, 3 weather, matching the cases in applyResetSettings. setResetChecked indexes it
     * directly, so a position above 3 would throw.
     */
    private boolean[] resetChecked = new boolean[4];
    private LauncherPreference prefs;
    private Launcher launcher;
    /**
     * Editor on the launcher's shared preferences, created in onResume. Every write through it is
     * followed by commit(), which saves synchronously.
     */
    private SharedPreferences.Editor editor;
    /**
     * Kept so onDestroy can dismiss a dialog that is still on screen.
     */
    private AlertDialog resetDialog;
    /**
     * Supplied through setGridSizePref. applyResetSettings casts it to ListPreference and changes
     * its shown value, so it must hold a ListPreference before a screen reset runs.
     */
    private Preference gridSizePref;
    /**
     * Supplied through setScrollEffectPref, with the same ListPreference requirement as
     * gridSizePref.
     */
    private Preference scrollEffectPref;

    /**
     * Clearing comes first because the array is handed to the builder as the initial ticks, so
     * reopening the dialog would otherwise show the previous picks. Each button and item listener
     * is given this fragment.
     */
    private void showResetDialog() {
        clearResetChecked();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SupportV7Dialog);
        builder.setTitle(R.string.pref_reset_desktop_settings);
        builder.setPositiveButton(R.string.pref_reset_setting_confirm, new DismissAndRefreshClickListener(this));
        builder.setMultiChoiceItems(R.array.pref_reset_setting, this.resetChecked, new MultiChoiceListener(this));
        builder.setNegativeButton(R.string.pref_reset_setting_cancel, new DismissClickListener(this));
        this.resetDialog = builder.show();
    }

    /**
     * Wires all three rows to onClick and sets the description to the pref_launcher_des string, a
     * space, and the package versionName. If the package lookup fails, the text keeps whatever the
     * layout gave it and only the stack trace is printed.
     */
    private void initViews(View view) {
        this.descriptionView = (TextView) view.findViewById(R.id.launcher_description);
        LinearLayout facebookView = (LinearLayout) view.findViewById(R.id.facebook);
        LinearLayout feedbackView = (LinearLayout) view.findViewById(R.id.feedback);
        LinearLayout resetSettingView = (LinearLayout) view.findViewById(R.id.reset_setting);
        facebookView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        resetSettingView.setOnClickListener(this);
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            TextView textView = this.descriptionView;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getActivity().getResources().getString(R.string.pref_launcher_des)).append(" ").append(version);
            textView.setText(stringBuilder.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the visible list and the flag together, so what the user sees matches what
     * applyResetSettings reads. position must be 0 to 3.
     */
    final void setResetChecked(ListView lv, int position, boolean checked) {
        lv.setItemChecked(position, checked);
        this.resetChecked[position] = checked;
    }

    private void logEvent(String category, String action) {
        Analytics.sendEvent("setting", category, action);
    }

    /**
     * The early return gives one toast however many choices are ticked; when none are ticked,
     * nothing shows.
     */
    final void showResetDoneToast() {
        for (boolean checked : this.resetChecked) {
            if (checked) {
                Toast.makeText(getActivity(), getString(R.string.pref_reset_done), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    private void clearResetChecked() {
        for (int i = 0; i < this.resetChecked.length; i++) {
            this.resetChecked[i] = false;
        }
    }

    /**
     * Rebuilds the launcher when any choice other than weather is ticked. Workspace, device
     * profile and model are reset, this settings activity is finished, global state is reset, and
     * the launcher is recreated. The return inside the loop limits this to one restart: ticks at 0
     * and 2 still give one restart, and a tick at 3 alone gives none.
     */
    final void resetLauncher() {
        for (int i = 0; i < this.resetChecked.length; i++) {
            // resetting the weather (index 3) needs no restart
            if (this.resetChecked[i] && i != 3) {
                LauncherApp.getInstance().resetWorkspace();
                LauncherApp.getInstance().getLauncher().resetDeviceProfile();
                LauncherApp.getInstance().getModel().reset();
                getActivity().finish();
                ZenriNor.resetState();
                this.launcher.recreate();
                return;
            }
        }
    }

    final boolean isDefaultLayout() {
        LauncherConfig config = LauncherApp.getInstance().getConfig();
        // True only for exactly 4 columns by 5 rows; for example, 5x5 or 4x6 returns false.
        return config.numColumns == 4 && config.numRows == 5;
    }

    /**
     * Applies each ticked group in index order. The label string grows across iterations and
     * logEvent runs inside the if, so ticks at 0 and 1 send two events: "screen," and then
     * "screen,grid,".
     */
    final void applyResetSettings() {
        String resetScreenSettings = "";
        for (int i = 0; i < this.resetChecked.length; i++) {
            if (this.resetChecked[i]) {
                Log.d(getClass().getSimpleName(), "checkIfNeedResetDesktop: " + i);
                switch (i) {
                    // The broad reset. It returns home screen, hotseat, search bar, scroll effect,
                    // folder grid, hidden-app and app-lock passwords with their attempt counters,
                    // push, wallpaper-change, news, status bar and battery-lock settings to fixed
                    // defaults.
                    case 0:
                        LauncherPreference instance = LauncherPreference.getInstance();
                        instance.setRecordAppInfo("");
                        this.launcher.setRecordGesture(true);
                        instance.setAllAppsModel(true);
                        // The wallpaper is re-rendered only when blur was on, so setups without
                        // blur skip that work.
                        if (instance.isWallpaperBlur()) {
                            instance.setWallpaperBlur(false);
                            WallpaperUtils.updateWallpaper(getActivity());
                        }
                        WebSearchHistory.getInstance(getActivity()).clearHistory();
                        instance.setDefaultHomeScreen(LauncherConfig.defaultHomeScreen, false);
                        instance.setHotseatNum(LauncherConfig.defaultHotseatNum, false);
                        instance.setHotseatTextVisible(true);
                        instance.setSearchBarVisible(true);
                        LauncherApp.getInstance().getLauncher().getSearchBar().refresh(false);
                        LauncherPreference.getInstance().setLayoutLocked(false);
                        LauncherPreference.getInstance().setAddDesktopShortcut(false);
                        LauncherApp.getSettingsManager().reset();
                        LauncherApp.getInstance().getModel().setHotseatCount(LauncherConfig.defaultHotseatNum);
                        // Both preference views are updated along with the stored values, so the
                        // settings screen shows the new choice. A null field, or one that is not a
                        // ListPreference, throws here.
                        ListPreference scrollEffectListPref = (ListPreference) this.scrollEffectPref;
                        scrollEffectListPref.setSummary(getResources().getStringArray(R.array.pref_scroll_effect_titles)[1]);
                        scrollEffectListPref.setValueIndex(1);
                        ListPreference gridSizeListPref = (ListPreference) this.gridSizePref;
                        // Entry 0 is the default folder grid (3), the value stored just below.
                        gridSizeListPref.setSummary(getResources().getStringArray(R.array.pref_tools_folder_grid_size_chooses)[0]);
                        gridSizeListPref.setValueIndex(0);
                        this.prefs.setFolderGridNum(LauncherConfig.defaultFolderGridNum, true);
                        resetScreenSettings = resetScreenSettings + "screen,";
                        this.prefs.setHideAppPassword("");
                        this.prefs.setHideAppPasswordSwitch(false);
                        // The tracker is given a context with init before its counters are zeroed;
                        // AttemptLimiter below follows the same order.
                        PasswordAttemptTracker hiddenAppModel = PasswordAttemptTracker.getInstance();
                        hiddenAppModel.init(getActivity());
                        hiddenAppModel.setErrorCount(0);
                        hiddenAppModel.setErrorStartTime(0L);
                        hiddenAppModel.setThresholdTime(0L);
                        this.prefs.setAppLockPasswordSwitch(false);
                        this.prefs.setAppLockSecurityQuestionIndex(0);
                        this.prefs.setAppLockPassword("");
                        this.prefs.setAppLockSecurityQuestionAnswer("");
                        this.prefs.setAppLockSetPasswordActivityShouldShowDialog(true);
                        this.prefs.setAppLockManagerActivityShouldShowDialog(true);
                        AttemptLimiter limiter = AttemptLimiter.getInstance();
                        limiter.init(getActivity());
                        limiter.saveThresholdTime(0L);
                        limiter.saveErrorStartTime(0L);
                        limiter.saveErrorCount(0);
                        LauncherApp.getInstance().setSettingsReset(true);
                        PushSettings.getInstance(getActivity()).resetSettings(getActivity());
                        // The key is removed rather than overwritten, so any later check for it
                        // finds it absent.
                        this.editor.remove("message_manager_config_initialized").commit();
                        this.prefs.setAddDesktopShortcutDone(false);
                        this.prefs.setShowShareCheck(Boolean.valueOf(true));
                        LauncherPreference.getInstance().resetPendingTransition(getActivity());
                        LauncherPreference.getInstance().setShowStatusBar(getActivity());
                        this.prefs.setAbcNews(Boolean.valueOf(true));
                        this.prefs.setAutoChangeWallpaperLastTime(0L);
                        this.prefs.setAutoChangeWallpaper(Boolean.valueOf(false));
                        this.prefs.setAutoChangeWallpaperOnlyWifi(Boolean.valueOf(true));
                        this.prefs.setWeatherAnimOpen(Boolean.valueOf(true));
                        // Writes entry 3 of the auto-change interval values into the default
                        // shared preferences, which is a different store from the one editor
                        // writes to.
                        PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit().putString("pref_select_time", getResources().getStringArray(R.array.pref_auto_change_wallpaper_time_values)[3]).commit();
                        BatteryPrefUtils.putBoolean(getActivity(), "settings_battery_lock_key", true);
                        WallpaperUtils.applyWallpaper(getActivity(), WallpaperUtils.getDefaultWallpaper(getActivity()), 2);
                        break;
                        
                    // Grid goes back to LauncherConfig's default columns and rows.
                    case 1:
                        this.prefs.setGrid(new Point(LauncherConfig.defaultGridColumns, LauncherConfig.defaultGridRows));
                        resetScreenSettings = resetScreenSettings + "grid,";
                        break;
                    // Text and icon appearance: both scales go back to 1.0, labels and their
                    // shadows are turned on, and the stored seekbar, typeface and color-picker
                    // entries are rewritten to fixed values.
                    case 2:
                        this.prefs.setIconSizeScale(1.0f);
                        this.editor.putInt("seekbar_icon_size_progress", 6).commit();
                        this.prefs.setTextSizeScale(1.0f);
                        this.prefs.setTextColorIfChanged(-1);
                        this.prefs.setTextVisible(true);
                        this.prefs.setTextShowShadow(true);
                        this.prefs.setTextFontType(LauncherConfig.defaultTextFontType);
                        this.prefs.setIconSize((int) LauncherConfig.defaultIconSize);
                        this.prefs.setHotseatTextVisible(true);
                        this.prefs.setTextFontType(-1);
                        this.editor.putInt("text_typeface", 0).commit();
                        this.editor.putInt("seekbar_font_size_progress", 2).commit();
                        this.editor.putInt("current_color_selected", R.id.select_one_one).commit();
                        this.editor.putInt("color_view_fill_paint_color", 16250871).commit();
                        this.editor.putInt("color_view_stroke_paint_color", 13027014).commit();
                        resetScreenSettings = resetScreenSettings + "text,";
                        break;
                    // Weather: the cached keys are removed. The model then gets a new list holding
                    // one current-city entry, whose id is WeatherUtils.ID_CURRENT_CITY and whose
                    // lat and lon are set to -1000.0. The per-city weather map is replaced with an
                    // empty one, and an update is requested for that id.
                    case 3:
                        this.editor.remove("status").commit();
                        this.editor.remove("isCelsius").commit();
                        this.editor.remove("current_city").commit();
                        this.editor.remove("res_id").commit();
                        this.editor.remove("temp_temperature").commit();
                        this.editor.remove("city_list").commit();
                        ArrayList<City> listCities = new ArrayList<>();
                        City cityDb = new City.CityBuilder().build();
                        cityDb.setId(WeatherUtils.ID_CURRENT_CITY);
                        cityDb.setName(getString(R.string.weather_current_city));
                        cityDb.lat = -1000.0d;
                        cityDb.lon = -1000.0d;
                        listCities.add(cityDb);
                        WeatherModel.getInstance().setCities(listCities);
                        WeatherModel.getInstance().addCity(cityDb);
                        WeatherModel.getInstance().mCityWeathers = new HashMap<>();
                        WeatherModel.getInstance().updateWeather(cityDb.getId());
                        resetScreenSettings = resetScreenSettings + "weather";
                        break;
                }
                logEvent("launcher_setting_reset", resetScreenSettings);
            }
        }
    }

    public void setScrollEffectPref(Preference scrollEffectPref) {
        this.scrollEffectPref = scrollEffectPref;
    }

    public void setGridSizePref(Preference gridSizePref) {
        this.gridSizePref = gridSizePref;
    }

    /**
     * Dispatches on the ids wired in initViews. Each handled row also sends an analytics event
     * under "setting" with category "launcher_setting".
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebook:
                String uri;
                try {
                    uri = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850 ? "fb://facewebmodal/f?href=" + "https://www.facebook.com/examplepage/" : "fb://page/examplepage";
                    getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
                } catch (Exception e) {
                    Log.e("AboutUsFragment", "Fail find facebook app");
                    uri = "https://www.facebook.com/examplepage/";
                    this.launcher.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
                }
                logEvent("launcher_setting", "launcher_setting_facebook");
                return;
            case R.id.feedback:
                getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
                logEvent("launcher_setting", "launcher_setting_feedback");
                return;
            case R.id.reset_setting:
                showResetDialog();
                logEvent("launcher_setting", "launcher_setting_reset");
                return;
            default:
                return;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the XML root are not applied. The font
        // is applied to the whole tree before initViews looks up its children.
        View view = inflater.inflate(R.layout.preference_about_us, null);
        FontLoader.applyFont(getActivity(), (ViewGroup) view);
        initViews(view);
        return view;
    }

    /**
     * Dismisses a reset dialog that is still showing. A failure while dismissing is only logged,
     * so super.onDestroy still runs.
     */
    public void onDestroy() {
        if (this.resetDialog != null && this.resetDialog.isShowing()) {
            try {
                this.resetDialog.dismiss();
            } catch (Exception e) {
                Log.e("AboutUsFragment", "Fail dismiss dialog");
            }
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        this.launcher = LauncherApp.getInstance().getLauncher();
        // Re-read on every resume, so launcher, editor and prefs follow the current launcher
        // instance; they stay null until the first resume. Mode 0 is Context.MODE_PRIVATE.
        this.editor = this.launcher.getSharedPreferences(LauncherApp.getSharedPreferencesKey(), 0).edit();
        this.prefs = LauncherPreference.getInstance();
    }
}
