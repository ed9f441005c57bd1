/*
 * Binds the header of the switch-controlled lock list and makes its switch the master app-lock
 * toggle. On creation it hands the switch view and its stored state to the adapter. Each click on
 * the container flips the switch, stores the new state, starts or stops detection, updates the
 * text, shows a toast, logs the change and rebinds all rows.
 */
package com.zenrinor.launcher.lockapp.adapter;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.lockapp.service.AppLockDetectService;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class SwitchHeaderViewHolder extends ThemeViewHolder
        implements View.OnClickListener {
    final AppLockSwitchAdapter adapter;
    public TextView descriptionView;
    private FrameLayout switchContainer;

    public SwitchHeaderViewHolder(AppLockSwitchAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        switchContainer = (FrameLayout) itemView.findViewById(R.id.ll_app_lock_switch);
        // The adapter keeps this switch, so its position 0 bind depends on this holder having been
        // created first.
        adapter.lockSwitch = (SwitchCompat) itemView.findViewById(R.id.app_lock_switch_status);
        descriptionView = (TextView) itemView.findViewById(R.id.tv_protection_des);
        switchContainer.setOnClickListener(this);

        // The initial state comes from the stored preference, and switchOn mirrors it so rows bind
        // correctly before any click.
        adapter.lockSwitch.setChecked(LauncherPreference.getInstance().isAppLockPasswordSwitch());
        adapter.switchOn = adapter.lockSwitch.isChecked();
        if (adapter.switchOn) {
            descriptionView.setText(R.string.app_lock_switch_enable);
        } else {
            descriptionView.setText(R.string.app_lock_switch_disable);
        }
    }

    @Override
    public void onClick(View v) {
        // The container's click flips the switch by hand and then reads the new state back.
        adapter.lockSwitch.setChecked(!adapter.lockSwitch.isChecked());
        boolean switchChecked = adapter.lockSwitch.isChecked();
        // The preference is stored first, because the service's startDetect reads it.
        LauncherPreference.getInstance().setAppLockPasswordSwitch(switchChecked);
        // Switching on starts the detect service (its start command starts detection); switching
        // off stops detection in a running service.
        if (switchChecked) {
            adapter.activity.startService(new Intent(adapter.activity, AppLockDetectService.class));
            // Only switching on sets the app-wide lock-required flag; switching off leaves that
            // flag as it is.
            LauncherApp.getInstance().setAppLockRequired(true);
            descriptionView.setText(R.string.app_lock_switch_enable);
            Toast.makeText(adapter.activity, R.string.app_lock_switch_enable, Toast.LENGTH_SHORT).show();
            Analytics.logEvent("lock_apps", "open");
        } else {
            // stopDetect is called only when a service instance exists.
            if (AppLockDetectService.getInstance() != null) {
                AppLockDetectService.getInstance().stopDetect();
            }
            descriptionView.setText(R.string.app_lock_switch_disable);
            Toast.makeText(adapter.activity, R.string.app_lock_switch_disable, Toast.LENGTH_SHORT).show();
            Analytics.logEvent("lock_apps", "close");
        }

        // switchOn is updated before notifyDataSetChanged, so every row rebinds against the new
        // state.
        adapter.switchOn = switchChecked;
        adapter.notifyDataSetChanged();

    }
}
