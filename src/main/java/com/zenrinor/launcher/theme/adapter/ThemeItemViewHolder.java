/*
 * Keeps the views of one theme row in four parallel two-element lists, covers, titles, download
 * counts and favorite badges, so ThemeAdapter can fill the left and right halves by index.
 */
package com.zenrinor.launcher.theme.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

import java.util.ArrayList;

class ThemeItemViewHolder extends ThemeViewHolder {
    public ArrayList<ImageView> covers = new ArrayList<ImageView>();
    public ArrayList<TextView> titles = new ArrayList<TextView>();
    public ArrayList<TextView> downloads = new ArrayList<TextView>();
    public ArrayList<ImageView> favorites = new ArrayList<ImageView>();
    final ThemeAdapter adapter;

    public ThemeItemViewHolder(ThemeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Each list is filled left first, so index 0 is the left theme and index 1 the right.
        covers.add( ((ImageView) itemView.findViewById(R.id.niv_one)));
        covers.add( ((ImageView) itemView.findViewById(R.id.niv_two)));
        titles.add(((TextView) itemView.findViewById(R.id.title_one)));
        titles.add((TextView) itemView.findViewById(R.id.title_two));
        downloads.add(((TextView) itemView.findViewById(R.id.download_one)));
        downloads.add((TextView) itemView.findViewById(R.id.download_two));
        favorites.add(((ImageView) itemView.findViewById(R.id.favorite_one)));
        favorites.add((ImageView) itemView.findViewById(R.id.favorite_two));
    }
}
