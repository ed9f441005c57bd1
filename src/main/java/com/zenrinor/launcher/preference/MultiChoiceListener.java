package com.zenrinor.launcher.preference;

import android.content.DialogInterface;
import android.widget.ListView;

/**
 * Ties item 0 to items 1 and 2 in a multi-choice dialog.
 */
class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final SettingsDialogBase dialog;

    MultiChoiceListener(SettingsDialogBase dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Assumes the dialog is an ae instance. Any other type throws on the cast.
        android.support.v7.a.ae ad = (android.support.v7.a.ae) dialog;
        ListView lv = ad.a();

        // Checking item 0 checks items 1 and 2 too.
        if (which == 0 && isChecked) {
            this.dialog.setListItemChecked(lv, 1, true);
            this.dialog.setListItemChecked(lv, 2, true);



        } else if (which == 1 && !isChecked) {
            // Unchecking item 1 clears item 0 unless hasOtherSelection reports another pick.
            if(!this.dialog.hasOtherSelection()){
                this.dialog.setListItemChecked(lv, 0, false);
            }
        }
    }
}
