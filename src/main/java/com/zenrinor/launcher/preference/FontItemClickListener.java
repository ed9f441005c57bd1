/*
 * Applies a tapped row of a FontListPreference's list by saving that position's entry value and
 * showing its entry as the summary. It then passes the index to the optional SelectionCallback.
 */
package com.zenrinor.launcher.preference;

import android.view.View;
import android.widget.AdapterView;

class FontItemClickListener implements AdapterView.OnItemClickListener {
    final FontListPreference preference;



    FontItemClickListener(FontListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        preference.setValue(String.valueOf(preference.getEntryValues()[position]));
        preference.setSummary(preference.getEntries()[position]);

        if(preference.listener != null) preference.listener.onSelected(position);
    }
}
