/*
 * Applies a tapped row of a FontListPreferenceTwo's list by saving that position's entry value and
 * showing its entry as the summary, with no callback.
 */
package com.zenrinor.launcher.preference;

import android.view.View;
import android.widget.AdapterView;

class FontItemClickListenerTwo implements AdapterView.OnItemClickListener {
    final FontListPreferenceTwo preference;



    FontItemClickListenerTwo(FontListPreferenceTwo preference) {
        this.preference = preference;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        preference.setValue(String.valueOf(preference.getEntryValues()[position]));
        preference.setSummary(preference.getEntries()[position]);
    }
}
