/*
 * Reacts to the label switch by storing label visibility in LauncherPreference and
 * currentSettings, enabling or disabling the fragment's text controls and preview labels, and
 * committing the state under label_switch_status.
 */
package com.zenrinor.launcher.preference;

import android.widget.CompoundButton;

class LabelSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final IconLayoutFragment fragment;

    LabelSwitchListener(IconLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        fragment.launcherPreference.setTextVisible(checked);
        fragment.currentSettings.iconTextVisible = checked;
        fragment.setControlsEnabled(checked);
        fragment.prefsEditor().putBoolean("label_switch_status", checked).commit();
    }
}
