/*
 * Builds absolute folder paths under one app folder at the root of external storage. Each path
 * ends with the separator, so a file name can be appended directly; for example,
 * ICON_PACK_PREVIEW_DIR is ROOT_DIR followed by "iconpack", a separator, "preview" and a
 * separator. The values are computed once, when the class loads.
 */
package com.zenrinor.launcher;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage where themes, icon packs, fonts and downloads are kept.
 */
public class ThemeConstants {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ZenriNor" + File.separator;
    public static final String THEME_COMMON_DIR = ROOT_DIR + "theme" + File.separator;
    public static final String THEME_APK_DIR = THEME_COMMON_DIR + "apk" + File.separator;
    public static final String THEME_PREVIEW_DIR = THEME_COMMON_DIR + "preview" + File.separator;
    public static final String ICON_PACK_DIR = ROOT_DIR + "iconpack" + File.separator;
    public static final String ICON_PACK_PREVIEW_DIR = ICON_PACK_DIR + "preview" + File.separator;
    public static final String FONT_DIR = ROOT_DIR + "font" + File.separator;
    public static final String APK_DIR = ROOT_DIR + "apk" + File.separator;
}
