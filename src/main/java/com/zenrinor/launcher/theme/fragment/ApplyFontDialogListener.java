/*
 * Handles the confirm button of the dialog that ThemeItemClickListener2 shows for the first local
 * theme. It closes the dialog and starts this app's own launch activity, putting its own package
 * name in theme_apply and the checked font file in the font extra.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenrinor.launcher.preference.LauncherPreference;

class ApplyFontDialogListener implements DialogInterface.OnClickListener {
    final ThemeItemClickListener2 item;

    ApplyFontDialogListener(ThemeItemClickListener2 item){
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = this.item.adapter.fragment.activity.getPackageManager().getLaunchIntentForPackage(this.item.adapter.fragment.activity.getPackageName());
        String fontFile = LauncherPreference.getInstance().getFontCheckedString();
        // A null preference becomes an empty string, so the font extra is set on every confirm.
        if (fontFile == null) {
            fontFile = "";
        }
        intent.putExtra("theme_apply", this.item.adapter.fragment.activity.getPackageName());
        intent.putExtra("com.abc.launcher.extra.FONT_FILE", fontFile);
        this.item.adapter.fragment.startActivity(intent);
    }
}
