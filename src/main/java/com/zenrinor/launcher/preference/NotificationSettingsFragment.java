/*
 * Shows the push-notification settings screen: three switches loaded from an XML resource, each
 * set from PushSettings and given its own change listener that acts on the toggle. onCreate must
 * run addPreferencesFromResource before the findPreference lookups, because the switches exist
 * only once the resource is inflated. onCreateView supplies the preference layout that the main
 * settings fragment also uses.
 */
package com.zenrinor.launcher.preference;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.notification.push.PushSettings;

public class NotificationSettingsFragment extends PreferenceFragment {
    FixedSwitchPreference toolsPref;
    FixedSwitchPreference weatherPref;
    FixedSwitchPreference memoryCleanPref;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.notification_settings_preferences);
        toolsPref = (FixedSwitchPreference) findPreference("pref_notification_tools");
        weatherPref = (FixedSwitchPreference) findPreference("pref_notification_weather");
        memoryCleanPref = (FixedSwitchPreference) findPreference("pref_notification_memory_clean");
        PushSettings pushSettings = PushSettings.getInstance(getActivity());
        this.toolsPref.setChecked(pushSettings.isToolsBarEnabled());
        this.weatherPref.setChecked(pushSettings.isWeatherEnabled());
        this.memoryCleanPref.setChecked(pushSettings.isMemoryCleanEnabled());
        this.toolsPref.setOnPreferenceChangeListener(new ToolsBarPushListener(this));
        this.weatherPref.setOnPreferenceChangeListener(new WeatherPushListener(this));
        this.memoryCleanPref.setOnPreferenceChangeListener(new MemoryCleanPushListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PreferenceFragment binds its preference list into this layout, which the main settings
        // fragment also inflates and searches for the standard list id.
        return inflater.inflate(R.layout.layout_preference, container, false);
    }
}
