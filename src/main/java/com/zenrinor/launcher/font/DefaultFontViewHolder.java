/*
 * Holds the views of a font list row whose layout has a font_default label. It keeps the adapter
 * that built it and looks up the row's container, label and check icon once, in the constructor,
 * so binding code can set them directly without searching the layout again.
 */
package com.zenrinor.launcher.font;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class DefaultFontViewHolder extends ThemeViewHolder {

    final FontAdapter adapter;
    public LinearLayout container;
    public TextView defaultName;
    public ImageView checkedIcon;

    public DefaultFontViewHolder(final FontAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;

        container = itemView.findViewById(R.id.ll_font);
        defaultName = itemView.findViewById(R.id.font_default);
        checkedIcon = itemView.findViewById(R.id.font_checked);
    }
}
