/*
 * Holds the views of one font list row. It keeps its adapter and finds the container, name text
 * and check icon once, in the constructor, so binding can set them without searching the layout
 * again.
 */
package com.zenrinor.launcher.font;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class FontViewHolder extends ThemeViewHolder {

    final FontAdapter adapter;
    public LinearLayout container;
    public TextView nameView;
    public ImageView checkedIcon;

    public FontViewHolder(FontAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        container = view.findViewById(R.id.ll_font);
        nameView = view.findViewById(R.id.font_name);
        checkedIcon = view.findViewById(R.id.font_checked);
    }
}
