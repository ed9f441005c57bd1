package com.zenrinor.launcher.font;

/**
 * One font in the list: its display name, the path of its file and whether it is the chosen one.
 * Gson writes these fields to local_font.json.
 */
public class FontDialogFragment {
    public String name;
    public String path;
    public boolean selected;
}
