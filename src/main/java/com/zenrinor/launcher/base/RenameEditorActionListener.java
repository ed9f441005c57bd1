/*
 * Applies a rename from the keyboard's Done action while the rename dialog is open. It hides the
 * dialog and performs the same title update, view refresh and database save as the dialog's button
 * listener.
 */
package com.zenrinor.launcher.base;

import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrinor.launcher.AppListManager;
import com.zenrinor.launcher.BubbleTextView;
import com.zenrinor.launcher.FolderIcon;
import com.zenrinor.launcher.ItemInfo;

class RenameEditorActionListener implements TextView.OnEditorActionListener {
    final LauncherContextMenu menu;
    final EditText text;
    final ItemInfo item;
    final AlertDialog dialog;
    final View view;

    RenameEditorActionListener(LauncherContextMenu menu, EditText text, ItemInfo itemInfo, AlertDialog dialog, View target) {
        this.menu = menu;
        this.text = text;
        this.item = itemInfo;
        this.dialog = dialog;
        this.view = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        String title = text.getText().toString().trim();
        // Any other action, or Done with an unchanged trimmed name, returns false. The text view
        // then applies its default handling and the dialog stays up.
        if (actionId == EditorInfo.IME_ACTION_DONE && title != null && !title.equals(item.title)) {
            // The dialog is hidden before the updates, so it goes away even though the save
            // follows afterward.
            dialog.hide();
            item.title = title;
            // The menu prefills the dialog from customTitle, so the new name is kept there too.
            item.customTitle = title;
            if (view instanceof FolderIcon) {
                FolderIcon icon = (FolderIcon) view;
                ((TextView) icon.getFolder().getEditTextRegion()).setText(title);
            }
            ((BubbleTextView) view).setTextAndInvalidate(title);
            AppListManager.updateItemInDatabase(menu.launcher, item);
            handled = true;
        }
        return handled;
    }
}
