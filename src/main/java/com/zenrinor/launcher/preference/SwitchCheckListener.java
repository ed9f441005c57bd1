/*
 * Links a FixedSwitchPreference's switch widget to the preference. The change listener is asked
 * first: a refusal flips the widget back, and acceptance stores the new state on the preference.
 */
package com.zenrinor.launcher.preference;

import android.widget.CompoundButton;

class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final FixedSwitchPreference preference;
    SwitchCheckListener(FixedSwitchPreference preference) {
        this.preference = preference;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!preference.callChangeListener(isChecked)) {
            // Listener didn't like it, change it back.
            buttonView.setChecked(!isChecked);
        }
        else preference.setChecked(isChecked);
    }
}
