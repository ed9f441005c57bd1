package com.zenrinor.launcher;

import android.content.Context;

/**
 * A folder on the workspace: an icon with the folder's name; a tap opens its Folder.
 */
public class FolderIcon extends BubbleTextView implements FolderInfo.FolderListener {

    private FolderInfo info;
    private Folder folder;

    public FolderIcon(Context context) {
        super(context);
    }

    public void bind(FolderInfo info, Folder folder) {
        this.info = info;
        this.folder = folder;
        info.addListener(this);
        setTag(info);
        setText(info.title);
    }

    public FolderInfo getFolderInfo() {
        return info;
    }

    public Folder getFolder() {
        return folder;
    }

    /** The folder's contents changed: its label shows the current title. */
    @Override
    public void onItemsChanged() {
        // a label hidden by the icon layout setting stays hidden
        if (textVisible) {
            setText(info.title);
        }
    }
}
