package com.zenrinor.launcher;

/**
 * A drag source inside a folder (the open Folder): told whether the user confirmed hiding the
 * dragged app.
 */
public interface FolderItem {

    void setHideConfirmed(boolean confirmed);
}
