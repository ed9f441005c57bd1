/*
 * Shows an AlertDialog with a custom layout and Cancel and Remove buttons. Each exit re-enables
 * the launcher's drag layer touch through its listener: the cancel button, the remove button, and
 * cancelling without a button. Only the remove button hides the search bar.
 */
package com.zenrinor.launcher.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zenrinor.launcher.R;

public class SearchBarHiddenTipDialog {
    public static void show(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.SupportV7Dialog);
        View view = View.inflate(context, R.layout.pref_tools_hide_searchbar_dialog_layout, null);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.pre_tools_hidden_tip_cancel), new HiddenTipCancelClickListener());
        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.pre_tools_hidden_tip_remove), new RemoveSearchBarClickListener());
        alertDialogBuilder.setOnCancelListener(new HiddenTipDismissListener());
        alertDialogBuilder.show();
    }
}
