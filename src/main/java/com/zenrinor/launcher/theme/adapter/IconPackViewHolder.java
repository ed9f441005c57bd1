/*
 * View holder for one two-cell icon-pack row. Each list holds the first cell's view at index 0 and
 * the second cell's at index 1, so IconPackAdapter can reach a cell's cover, title, download count
 * and favorite marker with one index.
 */
package com.zenrinor.launcher.theme.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

import java.util.ArrayList;

class IconPackViewHolder extends ThemeViewHolder {
	final IconPackAdapter adapter;
	
    public ArrayList<ImageView> coverViews;
    public ArrayList<TextView> titleViews;
    public ArrayList<TextView> downloadViews;
    public ArrayList<ImageView> favoriteViews;
    
    public IconPackViewHolder(IconPackAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        coverViews = new ArrayList<>();
        titleViews = new ArrayList<>();
        downloadViews = new ArrayList<TextView>();
        favoriteViews = new ArrayList<ImageView>();
        // The order of the add calls sets the index: in every list the "one" view must be added
        // before the "two" view.
        coverViews.add((ImageView) view.findViewById(R.id.niv_one));
        coverViews.add((ImageView) view.findViewById(R.id.niv_two));
        titleViews.add((TextView) view.findViewById(R.id.title_one));
        titleViews.add((TextView) view.findViewById(R.id.title_two));
        downloadViews.add((TextView) view.findViewById(R.id.download_one));
        downloadViews.add((TextView) view.findViewById(R.id.download_two));
        favoriteViews.add((ImageView) view.findViewById(R.id.favorite_one));
        favoriteViews.add((ImageView) view.findViewById(R.id.favorite_two));
    }
}
