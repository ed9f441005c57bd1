/*
 * Pairs a package's shortcut with the folder it was placed in; equality and hash use only the
 * package name, so a bare instance built from a name matches a queued entry.
 */
package com.zenrinor.launcher.classify;

import com.zenrinor.launcher.FolderInfo;
import com.zenrinor.launcher.ShortcutInfo;

public class ClassifiedApp {

    private String packageName;
    public ShortcutInfo appInfo;
    public FolderInfo folderInfo;

    ClassifiedApp(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        return (o != null) && (o instanceof ClassifiedApp) &&
                this.packageName.equals(((ClassifiedApp) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
