/*
 * Does the same for FixedSwitchPreferenceTwo, flipping the widget back on refusal and saving the
 * state on acceptance.
 */
package com.zenrinor.launcher.preference;

import android.widget.CompoundButton;

class SwitchTwoCheckListener implements CompoundButton.OnCheckedChangeListener {

    final FixedSwitchPreferenceTwo preference;
    SwitchTwoCheckListener(FixedSwitchPreferenceTwo preference) {
        this.preference = preference;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!preference.callChangeListener(isChecked)) {
            // Flipping the widget back fires this listener again with the old value, which is then
            // offered to callChangeListener too.
            buttonView.setChecked(!isChecked);
        }
        else preference.setChecked(isChecked);
    }
}
