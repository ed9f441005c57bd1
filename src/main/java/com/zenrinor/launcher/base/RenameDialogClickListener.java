/*
 * Applies a rename when a button of the rename dialog is clicked. The trimmed text becomes both
 * the item's title and its custom title, and the label is refreshed on the target view; for a
 * folder icon, the folder's editable title region is updated as well. The item is then saved to
 * the database through the menu's launcher.
 */
package com.zenrinor.launcher.base;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrinor.launcher.AppListManager;
import com.zenrinor.launcher.BubbleTextView;
import com.zenrinor.launcher.FolderIcon;
import com.zenrinor.launcher.ItemInfo;

class RenameDialogClickListener implements DialogInterface.OnClickListener {
    final LauncherContextMenu menu;
    final EditText text;
    final ItemInfo item;
    final View view;

    RenameDialogClickListener(LauncherContextMenu menu, EditText text, ItemInfo itemInfo, View target) {
        this.menu = menu;
        this.text = text;
        this.item = itemInfo;
        this.view = target;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = text.getText().toString().trim();
        // If the trimmed name equals the current title, every update and the database write are
        // skipped. An empty result still differs from a non-empty title, so it is applied.
        if (title != null && !title.equals(item.title)) {
            item.title = title;
            // The menu prefills the dialog from customTitle, so the new name is kept there too.
            item.customTitle = title;
            // For a folder, the folder's own editable title region is set as well, before the
            // shared label refresh below.
            if (view instanceof FolderIcon) {
                FolderIcon icon = (FolderIcon) view;
                ((TextView) icon.getFolder().getEditTextRegion()).setText(title);
            }
            ((BubbleTextView) view).setTextAndInvalidate(title);

            AppListManager.updateItemInDatabase(menu.launcher, item);
        }
    }
}
