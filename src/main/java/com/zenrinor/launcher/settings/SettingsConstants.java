/*
 * Holds the settings package name as a constant string.
 */
package com.zenrinor.launcher.settings;

public class SettingsConstants {
    public static final String SETTINGS_PACKAGE = "com.zenrinor.launcher.settings".intern();
}
