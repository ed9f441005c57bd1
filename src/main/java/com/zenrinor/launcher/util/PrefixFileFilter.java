/*
 * Accepts regular files only, and when prefix is non-empty, only those whose names start with it;
 * a null or empty prefix accepts every regular file.
 */
package com.zenrinor.launcher.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;

final class PrefixFileFilter implements FileFilter {
    final String prefix;

    PrefixFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File pathname) {
        if (TextUtils.isEmpty(prefix)) {
            return pathname.isFile();
        } else {
            return pathname.isFile() && pathname.getName().startsWith(prefix);
        }
    }
}
