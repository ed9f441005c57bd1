/*
 * Static entry points for hiding one app from the launcher. showHideTipsDialog asks the user first
 * and wires its buttons and cancel path to the three listener classes. On confirm,
 * ConfirmHideClickListener calls removeFromOpenFolder and then hideAppFromWorkspace.
 * shouldRemindHideAppTips reads the preference that the dialog's checkbox writes, so callers can
 * skip the dialog.
 */
package com.zenrinor.launcher.hideapps;

import android.content.ComponentName;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.zenrinor.launcher.DragSource;
import com.zenrinor.launcher.Folder;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ShortcutInfo;
import com.zenrinor.launcher.util.PreferenceUtils;

import java.util.HashSet;

public class HideAppsHelper {


    /**
     * The positive, negative and cancel paths all receive the drag source, so a folder item gets
     * its hide-confirmed flag set to true or false whichever of them closes the dialog.
     */
    public static void showHideTipsDialog(Context context, DragSource dragSource, ShortcutInfo shortcutInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SupportV7Dialog);
        View dialogView = View.inflate(context, R.layout.launcher_context_menu_hide_app_tips_layout, null);
        CheckBox checkBoxPromt = (CheckBox) dialogView.findViewById(R.id.checkbox);
        builder.setView(dialogView);
        builder.setNegativeButton(context.getResources().getString(R.string.cancel_hide_app),
                new DismissHideTipsListener(dragSource));
        builder.setPositiveButton(
                context.getResources().getString(R.string.launcher_context_menu_hide_apps_confirm),
                new ConfirmHideClickListener(context, checkBoxPromt, dragSource, shortcutInfo));

        builder.setOnCancelListener(new HideTipsCancelListener(dragSource));

        builder.show();
    }

    public static void hideAppFromWorkspace(Context context, ShortcutInfo shortcutInfo) {
        // The manager takes a set, which here holds only this shortcut's component; a shortcut
        // whose intent has no component is skipped without any effect.
        HashSet<ComponentName> hiddenComponent = new HashSet<>();
        ComponentName itemName = shortcutInfo.getIntent().getComponent();
        if (itemName != null) {
            hiddenComponent.add(itemName);
            LauncherApp.getInstance().getHiddenAppsManager().hideApps(context, hiddenComponent);
        }
    }

    public static void removeFromOpenFolder(ShortcutInfo shortcutInfo) {
        Launcher launcher = LauncherApp.getInstance().getLauncher();
        // Nothing happens when there is no launcher or no folder is open.
        if (launcher != null) {
            Folder folder = launcher.getWorkspace().getOpenFolder();
            if (folder != null) {
                // When the folder holds two items or fewer, its hide-or-delete status is set
                // before the removal, so the status is already in place while removeItem runs on,
                // for example, a folder going from 2 items to 1.
                if (folder.getItemCount() <= 2) {
                    folder.setHideOrDeleteFromOpenedFolderStatus(true);
                }
                folder.removeItem(shortcutInfo);
            }
        }
    }

    public static boolean shouldRemindHideAppTips(Context context) {
        // The stored flag defaults to false, so the tips keep showing until the user confirms once
        // with the checkbox ticked.
        return !PreferenceUtils.getBoolean(context, LauncherApp.getSharedPreferencesKey(), "no_longer_remind_hide_app_tips", false);
    }

}
