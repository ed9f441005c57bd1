/*
 * Keeps the reset checkboxes of an AboutUsFragment dialog consistent. Checking item 0 also checks
 * items 1 and 2. Unchecking item 1 unchecks item 0 unless the fragment reports the default layout.
 * Other clicks change nothing else.
 */
package com.zenrinor.launcher.preference;

import android.content.DialogInterface;
import android.widget.ListView;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final AboutUsFragment dialog;

    MultiChoiceListener(AboutUsFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Assumes the dialog is an AlertDialog instance. Any other type throws on the cast.
        android.support.v7.app.AlertDialog ad = (android.support.v7.app.AlertDialog) dialog;
        ListView lv = ad.getListView();

        if (which == 0 && isChecked) {
            this.dialog.setResetChecked(lv, 1, true);
            this.dialog.setResetChecked(lv, 2, true);



        } else if (which == 1 && !isChecked) {
            if(!this.dialog.isDefaultLayout()){
                this.dialog.setResetChecked(lv, 0, false);
            }
        }
    }
}
