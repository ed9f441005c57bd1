/*
 * Keeps the hotseat-label switch in step with LauncherPreference and with the fragment's
 * currentSettings, which onPause compares against the saved copy.
 */
package com.zenrinor.launcher.preference;

import android.widget.CompoundButton;

class HotseatSwitchListener implements  CompoundButton.OnCheckedChangeListener{
    final IconLayoutFragment fragment;

    HotseatSwitchListener(IconLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        fragment.launcherPreference.setHotseatTextVisible(checked);
        fragment.currentSettings.hotseatTextVisible = checked;
    }
}
