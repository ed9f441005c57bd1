/*
 * Gives Gson the full generic type List<FontDialogFragment> through getType(), so readFonts can
 * deserialize the stored JSON into that list type; the manager field is only stored.
 */
package com.zenrinor.launcher.font;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @Description the font's gson type
 */

class FontListType extends TypeToken<List<FontDialogFragment>> {
    final FontManager manager;

    FontListType(FontManager manager) {
        this.manager = manager;
    }
}
