/*
 * Handles a tap on one cell of the local theme grid. Any cell other than position 0 opens
 * ThemeLocalDetailActivity with that theme's pkgName. Position 0 shows a confirm dialog that uses
 * ApplyFontDialogListener and CancelDialogListener, but only when the current theme package is not
 * this app's own package.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeLocalDetailActivity;
import com.zenrinor.launcher.theme.bean.ThemeBean;

class ThemeItemClickListener2 implements View.OnClickListener {
    final int position;
    final ThemeBean bean;
    final LocalThemeAdapter adapter;

    ThemeItemClickListener2(LocalThemeAdapter adapter, int position, ThemeBean bean){
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    public void onClick(View v) {
        // Example: position 0 while the current package equals the app's package makes both sides
        // of the OR false, so the tap does nothing.
        if (this.position != 0 || !this.adapter.fragment.themeManager.getCurrentPackage().equals(this.adapter.fragment.activity.getPackageName())) {
            if (this.position != 0) {
                Intent intent = new Intent(this.adapter.fragment.activity, ThemeLocalDetailActivity.class);
                intent.putExtra("pkgName", this.bean.pkgName);
                this.adapter.fragment.startActivity(intent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.fragment.activity, R.style.SupportV7Dialog);
                builder.setMessage(this.adapter.fragment.getResources().getString(R.string.theme__dialog_des));
                builder.setPositiveButton(R.string.theme_dialog_ok, new ApplyFontDialogListener(this));
                builder.setNegativeButton(R.string.theme_dialog_cancel, new CancelDialogListener(this));
                builder.create().show();
            }
        }
    }
}
