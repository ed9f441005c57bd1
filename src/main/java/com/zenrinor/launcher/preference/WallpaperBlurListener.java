/*
 * Stores the new wallpaper-blur switch state in LauncherPreference and then asks WallpaperUtils to
 * refresh the wallpaper, so the change is applied right away.
 */
package com.zenrinor.launcher.preference;

import android.preference.Preference;

import com.zenrinor.launcher.util.WallpaperUtils;

class WallpaperBlurListener implements Preference.OnPreferenceChangeListener {
    final LauncherPreferenceFragment fragment;

    WallpaperBlurListener(LauncherPreferenceFragment launcherPreferenceFragment) {
        this.fragment = launcherPreferenceFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        LauncherPreference.getInstance().setWallpaperBlur(booleanValue);

        WallpaperUtils.refreshWallpaper(this.fragment.getActivity());
        // Returning true lets the switch keep its new state.
        return true;
    }
}
