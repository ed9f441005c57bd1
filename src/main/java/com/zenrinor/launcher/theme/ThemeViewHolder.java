/*
 * Row holder for the theme list that applies the launcher font to its views on creation; itemView
 * must be a ViewGroup.
 */
package com.zenrinor.launcher.theme;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.util.FontLoader;

public class ThemeViewHolder extends RecyclerView.ViewHolder {

    public ThemeViewHolder(View itemView) {
        super(itemView);
        FontLoader.applyFont(itemView.getContext(), (ViewGroup) itemView);
    }
}
