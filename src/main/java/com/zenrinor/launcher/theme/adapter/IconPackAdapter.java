/*
 * RecyclerView adapter that shows icon packs two per row, with row n displaying list entries 2n
 * and 2n+1. Each cell gets its title, download count, favorite marker and first thumbnail, loaded
 * by Glide. A click on a cover opens that pack's detail screen through IconPackClickListener.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.IconPackBean;

import java.util.List;

public class IconPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<IconPackBean> iconPacks;
    Fragment fragment;
    String tag;
    Context context;
    
    public IconPackAdapter(Fragment fragment, String tag, List<IconPackBean> iconPacks) {
    	this.fragment = fragment;
    	context = this.fragment.getContext();
    	this.tag = tag;
    	this.iconPacks = iconPacks;
    }
    
    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	return new IconPackViewHolder(this, LayoutInflater.from(context).inflate(R.layout.theme_online_recycler_item, parent, false));
	}
	
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	// For row 2 of a five-pack list, index takes 4 and then 5; entry 5 does not exist, so that
    	// cell's parent is made invisible and binding stops.
    	for (int i=0; i < 2; i++) {
    		int index = position * 2 + i;
    		((View) ((IconPackViewHolder) holder).coverViews.get(i).getParent()).setVisibility(index < iconPacks.size() ? View.VISIBLE : View.INVISIBLE);
    		if (index >= iconPacks.size()) {
    			return;
    		}
    		IconPackBean iconPack = iconPacks.get(index);
    		IconPackViewHolder theme = (IconPackViewHolder) holder;
    		theme.titleViews.get(i).setText(iconPack.title);
    		TextView downloadView = theme.downloadViews.get(i);
    		ImageView favoriteView = theme.favoriteViews.get(i);
    		if (!iconPack.isFavorite) {
    			favoriteView.setVisibility(View.INVISIBLE);
    		} else {
    			favoriteView.setVisibility(View.VISIBLE);
    		}
    		downloadView.setText(iconPack.downloadNum);
    		
    		ImageView coverImage = theme.coverViews.get(i);
    		// Each pack needs at least one thumbnail, since only the first one is loaded.
    		Glide.with(context).load(iconPack.thumbnails.get(0)).into(coverImage);
    		coverImage.setOnClickListener(new IconPackClickListener(this, iconPack));
    	}
    }
    
    @Override
    public int getItemCount() {
    	if (iconPacks != null) {
    		// Rounds up: five packs give (5 + 1) / 2 = 3 rows and four give 2; a null list gives
    		// no rows.
    		return (iconPacks.size() + 1) / 2;
    	}
    	
    	return 0;
    }
}
