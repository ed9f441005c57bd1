package com.zenrinor.launcher;

/**
 * A full-screen panel the launcher shows over the workspace (the widgets panel); a tap on the
 * launcher outside the menu hands the shown panel to the menu.
 */
public interface LauncherPanel {
}
