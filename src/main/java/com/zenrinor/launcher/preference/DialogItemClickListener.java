/*
 * Handles a tap on a row of the single-choice dialog's list. The owner's item listener, when one
 * is set, gets the tap first, and then the dialog is dismissed.
 */
package com.zenrinor.launcher.preference;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener{

    final SingleChoiceDialogFragment owner;

    DialogItemClickListener(SingleChoiceDialogFragment singleChoiceDialogFragment) {
        owner = singleChoiceDialogFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(owner.itemClickListener != null){
            owner.itemClickListener.onItemClick(parent, view, position, id);
        }
        // The dialog is dismissed whether or not a listener is set.
        owner.dismiss();
    }
}
