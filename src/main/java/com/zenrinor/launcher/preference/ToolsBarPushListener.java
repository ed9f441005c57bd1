/*
 * Writes the new on/off state of the tools-bar push preference to the PushSettings instance, using
 * the activity's application context.
 */
package com.zenrinor.launcher.preference;

import android.content.Context;
import android.preference.Preference;

import com.zenrinor.launcher.notification.push.PushSettings;

class ToolsBarPushListener implements Preference.OnPreferenceChangeListener {

    final NotificationSettingsFragment owner;

    ToolsBarPushListener(NotificationSettingsFragment notificationSettingsFragment) {
        owner = notificationSettingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newVal) {
        boolean ebl = (Boolean) newVal;
        Context ctx = owner.getActivity().getApplicationContext();
        PushSettings.getInstance(ctx).setToolsBarEnabled(ctx, ebl);
        // Returning true lets the preference keep the new value.
        return true;
    }
}
