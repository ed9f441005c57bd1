/*
 * Keeps the two icon and two label views of a category row in lists, so CategoryAdapter can
 * address the left and right halves by index.
 */
package com.zenrinor.launcher.theme.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

import java.util.ArrayList;

class CategoryViewHolder extends ThemeViewHolder {
    public ArrayList<ImageView> icons = new ArrayList<ImageView>();
    public ArrayList<TextView> labels = new ArrayList<TextView>();
    final CategoryAdapter adapter;

    public CategoryViewHolder(CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Order matters: index 0 is the left slot and index 1 the right, matching the adapter's
        // loop over i.
        icons.add( ((ImageView) itemView.findViewById(R.id.niv_one)));
        icons.add( ((ImageView) itemView.findViewById(R.id.niv_two)));
        labels.add(((TextView) itemView.findViewById(R.id.theme_category_one)));
        labels.add(((TextView) itemView.findViewById(R.id.theme_category_two)));
    }
}
