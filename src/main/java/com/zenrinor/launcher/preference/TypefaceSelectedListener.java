/*
 * Passes the chosen spinner position to applyTypefaceIndex, which updates the preview tabs,
 * LauncherPreference and currentSettings, then commits the position under text_typeface.
 */
package com.zenrinor.launcher.preference;

import android.view.View;
import android.widget.AdapterView;

class TypefaceSelectedListener implements AdapterView.OnItemSelectedListener {
    final IconLayoutFragment fragment;

    TypefaceSelectedListener(IconLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        fragment.applyTypefaceIndex(position);

        fragment.prefsEditor().putInt("text_typeface", position).commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
