/*
 * Closes the owning single-choice dialog when its cancel view is tapped, and does nothing else.
 */
package com.zenrinor.launcher.preference;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener{

    final SingleChoiceDialogFragment owner;

    DialogCancelClickListener(SingleChoiceDialogFragment singleChoiceDialogFragment) {
        owner = singleChoiceDialogFragment;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
