/*
 * Links the update checker to the settings header: while a check runs it sets the fragment's
 * updating flag, which makes the update button ignore clicks, and it spins the gear animation
 * until the check finishes.
 */
package com.zenrinor.launcher.preference;

import com.zenrinor.launcher.util.UpdateCallback;

class UpdateProgressListener implements UpdateCallback {
    final LauncherPreferenceFragment fragment;

    UpdateProgressListener(LauncherPreferenceFragment launcherPreferenceFragment) {
        this.fragment = launcherPreferenceFragment;
    }

    @Override
    public void onCheckStarted() {
        this.fragment.updating = true;
        this.fragment.animGear.startAnimation();
    }

    @Override
    public void onCheckFinished() {
        this.fragment.updating = false;
        this.fragment.animGear.stopAnimation();
    }
}
