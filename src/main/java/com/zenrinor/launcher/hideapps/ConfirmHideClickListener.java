/*
 * Positive-button handler of the dialog built by HideAppsHelper.showHideTipsDialog: it closes the
 * dialog, stores the don't-remind choice, marks a folder drag source as confirmed, and then hides
 * the app.
 */
package com.zenrinor.launcher.hideapps;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.zenrinor.launcher.DragSource;
import com.zenrinor.launcher.FolderItem;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.ShortcutInfo;
import com.zenrinor.launcher.util.PreferenceUtils;

final class ConfirmHideClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final CheckBox checkBox;
    final DragSource dragSource;
    final ShortcutInfo shortcutInfo;

    ConfirmHideClickListener(Context context, CheckBox checkBox, DragSource dragSource, ShortcutInfo shortcutInfo) {
        this.context = context;
        this.checkBox = checkBox;
        this.dragSource = dragSource;
        this.shortcutInfo = shortcutInfo;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();

        // The checkbox state goes under the key that HideAppsHelper.shouldRemindHideAppTips reads,
        // so ticking it stops later dialogs.
        PreferenceUtils.putValue(context, LauncherApp.getSharedPreferencesKey(),
                "no_longer_remind_hide_app_tips", Boolean.valueOf(checkBox.isChecked()));
        if (dragSource instanceof FolderItem) {
            ((FolderItem) dragSource).setHideConfirmed(true);
        }

        // The item leaves any open folder first, and only then is its component passed to the
        // hidden-apps manager.
        HideAppsHelper.removeFromOpenFolder(shortcutInfo);
        HideAppsHelper.hideAppFromWorkspace(context, shortcutInfo);
    }

}
