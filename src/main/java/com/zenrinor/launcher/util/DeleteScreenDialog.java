/*
 * Builds and shows the confirmation dialog for deleting a workspace screen. Its OK button goes to
 * DeleteConfirmListener, its cancel button to DeleteCancelListener, and cancellation to
 * DeleteDismissListener.
 */
package com.zenrinor.launcher.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zenrinor.launcher.R;

public class DeleteScreenDialog {

    public static void showDeleteScreenDialog(Context context) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.SupportV7Dialog);
        alertBuilder.setView(View.inflate(context, R.layout.pref_tools_delete_screen_dialog_layout, null));
        alertBuilder.setPositiveButton(context.getResources().getString(R.string.main_screen_edit_dialog_btn_ok),
                new DeleteConfirmListener());
        alertBuilder.setNegativeButton(context.getResources().getString(R.string.main_screen_edit_dialog_btn_cancel),
                new DeleteCancelListener());
        alertBuilder.setOnCancelListener(new DeleteDismissListener());
        // show() both creates and displays the dialog; no reference is kept, so only the listeners
        // close it.
        alertBuilder.show();
    }

}
