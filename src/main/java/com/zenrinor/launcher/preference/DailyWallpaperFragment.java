/*
 * Builds the daily wallpaper settings screen from an XML resource. It sets the auto-change switch,
 * Wi-Fi-only switch and interval list from LauncherPreference, then attaches listeners that write
 * changes back. Those listener classes read the package-visible fields through the fragment they
 * are given. The Wi-Fi and interval rows stay disabled while auto change is off.
 */
package com.zenrinor.launcher.preference;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;

public class DailyWallpaperFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener
{
    FixedSwitchPreference autoWallpaperPref;
    FixedSwitchPreferenceTwo onlyWifiPref;
    ListPreference timePref;
    /**
     * Set in onCreate before any listener is attached, so the listeners find it assigned.
     */
    LauncherPreference preference;

    private void updateSummary(Preference pref, String value){
        if (pref instanceof ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) pref;
            // findIndexOfValue returns -1 for a value not among the entry values, and the summary
            // is then cleared instead of indexing entries.
            int index = listPreference.findIndexOfValue(value);

            // Set the summary to reflect the new value.
            pref.setSummary(
                    index >= 0
                            ? listPreference.getEntries()[index]
                            : null);

        } else {
            // For all other preferences, set the summary to the value's
            // simple string representation.
            pref.setSummary(value);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getPreferenceManager();
        preference = LauncherPreference.getInstance();

        addPreferencesFromResource(R.xml.daily_wallpaper_preferences);

        autoWallpaperPref = (FixedSwitchPreference) findPreference("pref_auto_wallpaper");
        onlyWifiPref = (FixedSwitchPreferenceTwo) findPreference("pref_only_wifi");
        // Cast to FontListPreferenceTwo, so the XML item for this key must be that class or a
        // subclass; the field itself only needs ListPreference.
        timePref = (FontListPreferenceTwo) findPreference("pref_select_time");

        autoWallpaperPref.setChecked(preference.getAutoChangeWallpaper());
        onlyWifiPref.setChecked(preference.getAutoChangeWallpaperOnlyWifi());
        timePref.setOnPreferenceClickListener(this);

        autoWallpaperPref.setOnPreferenceChangeListener(new AutoWallpaperChangeListener(this));
        onlyWifiPref.setOnPreferenceChangeListener(new WifiOnlyChangeListener(this));

        // With no stored interval, the fourth item of the interval values array is the default, so
        // that array needs at least four items.
        String timeleave = PreferenceManager.getDefaultSharedPreferences(timePref.getContext()).getString(timePref.getKey(), getResources().getStringArray(R.array.pref_auto_change_wallpaper_time_values)[3]);
        timePref.setValue(timeleave);
        // Replaces the click listener set above, so this fragment's onPreferenceClick is no longer
        // called for the interval row.
        timePref.setOnPreferenceClickListener(new TimeClickListener(this));

        updateSummary(timePref, timeleave);

        // Matches what AutoWallpaperChangeListener does when the switch is turned off.
        if(!preference.getAutoChangeWallpaper()){
            onlyWifiPref.setEnabled(false);
            timePref.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // PreferenceFragment binds its preferences to a ListView, so this custom layout must hold
        // one.
        View rootView = inflater.inflate(R.layout.layout_preference, container, false);
        return rootView;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}
