/*
 * Shows the battery lock settings as a preference screen placed over BatteryActivity's content and
 * kept on the fragment back stack. While it exists, the host's swipe-back is off; the back button
 * or the title back button pops it and turns swipe-back on again. It listens to BatteryPrefs from
 * onCreate to onDestroy. When the lock switch value changes, it syncs the switch, logs a disable,
 * and passes the state on to BatteryService.
 */
package com.zenrinor.launcher.battery.setting;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.battery.activity.BatteryActivity;
import com.zenrinor.launcher.battery.service.BatteryService;
import com.zenrinor.launcher.battery.util.BatteryPrefs;
import com.zenrinor.launcher.preference.FixedSwitchPreference;

public class BatterySettingFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    private static final String SETTINGS_LOCK_PREF = "settings_battery_lock_key";

    private FixedSwitchPreference lockPreference;

    /**
     * Only a BatteryActivity host has swipe-back to toggle; any other host is left alone.
     */
    private void setActivityPullToBack(boolean pullToBack) {
        if (getActivity() instanceof BatteryActivity) {
            ((BatteryActivity) getActivity()).setPullToBackEnabled(pullToBack);
        }
    }

    private void closeSettings() {
        // Pops only when the back stack is not empty, so swipe-back is turned on again only when
        // this screen is actually removed.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();

            setActivityPullToBack(true);
        }
    }

    public static void show(FragmentManager manager, int containerViewId) {
        BatterySettingFragment fragment = new BatterySettingFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace swaps out the container's current content, and addToBackStack lets a later pop
        // restore it. BatteryActivity's onBackPressed and onPause depend on the back-stack count
        // being above zero while this screen is shown.
        transaction.replace(containerViewId, fragment, "lock setting");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        closeSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager preferenceManager = getPreferenceManager();
        addPreferencesFromResource(R.xml.battery_setting_preferences);
        lockPreference = (FixedSwitchPreference) preferenceManager.findPreference(SETTINGS_LOCK_PREF);
        // Swipe-back stays off while settings are showing; closeSettings and the activity's back
        // handling turn it back on.
        setActivityPullToBack(false);
        BatteryPrefs.getPrefs(getActivity()).registerOnSharedPreferenceChangeListener
                (this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.battery_layout_preference, container, false);

        ImageButton titleBack = (ImageButton) view.findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BatteryPrefs.getPrefs(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(SETTINGS_LOCK_PREF)) {
            // Skips the update when the fragment has no activity or the switch preference was not
            // found.
            if (lockPreference != null && getActivity() != null) {
                if (!BatteryPrefs.isBatteryLockEnabled(getActivity())) {
                    Analytics.logEvent("battery_charging", "battery_close_action");
                }
                // Re-reads the stored value instead of trusting the event, so the switch always
                // matches what BatteryPrefs holds, for example false after the lock is turned off.
                lockPreference.setChecked(BatteryPrefs.isBatteryLockEnabled(getActivity()));
                BatteryService.startIfEnabled(getActivity());
            }
        }
    }
}
