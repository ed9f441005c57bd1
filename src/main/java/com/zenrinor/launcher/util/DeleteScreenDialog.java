package com.zenrinor.launcher.util;

import android.content.Context;
import android.view.View;

import com.zenrinor.launcher.R;

public class DeleteScreenDialog {

    public static void showDeleteScreenDialog(Context context) {
        android.support.v7.a.af alertBuilder = new android.support.v7.a.af(context, R.style.SupportV7Dialog);
        alertBuilder.b(View.inflate(context, R.layout.pref_tools_delete_screen_dialog_layout, null));
        alertBuilder.b(context.getResources().getString(R.string.main_screen_edit_dialog_btn_ok),
                new DeleteConfirmListener());
        alertBuilder.a(context.getResources().getString(R.string.main_screen_edit_dialog_btn_cancel),
                new DeleteCancelListener());
        alertBuilder.a(new DeleteDismissListener());
        alertBuilder.c();
    }

}
