/*
 * RecyclerView adapter that lays out wallpapers spanCount per row. Each cell shows a Volley-loaded
 * thumbnail that opens the detail screen on click, and a favorite marker read from WallpaperDao.
 * Its own create and bind methods handle only plain wallpaper rows, while the AdItemBinder methods
 * build and bind AdViewHolder cells for whoever calls them. Favorite state is queried from the DAO
 * on every bind rather than stored in the beans.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.download.AdItemBinder;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class WallpaperOnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdItemBinder {
	private List<WallpaperBean> wallpapers;
    /**
     * Cells per row; it must not exceed the two thumbnail and favorite views that
     * WallpaperViewHolder provides.
     */
    private int spanCount = 2;
	private WallpaperDao favoriteManager;
    Fragment fragment;
    String tag;
    final Context context;
    
    public WallpaperOnlineAdapter(Fragment fragment, String tag, List<WallpaperBean> wallpapers) {
    	this.fragment = fragment;
    	context = fragment.getContext();
    	this.wallpapers = wallpapers;
    	this.tag = tag;
    	favoriteManager = WallpaperDao.getInstance(context);
    }
    
    @Override
	public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
		return new AdViewHolder(this, LayoutInflater.from(context).inflate(R.layout.wallpaper_online_recycler_ad_item, parent, false));
	}
	
    public WallpaperViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    	return new WallpaperViewHolder(this, LayoutInflater.from(context).inflate(R.layout.wallpaper_online_recycler_item, parent, false));
    }
    
	@Override
	public void bindAdViewHolder(RecyclerView.ViewHolder holder, FacebookNativeAdBean bean) {
		AdViewHolder adViewHolder = (AdViewHolder)holder;
		ImageView coverImage = adViewHolder.coverImage;
		// Registering the cover's parent lets the whole ad cell, not just the image, take part in
		// ad interaction.
		bean.nativeAd.registerViewForInteraction((View) coverImage.getParent());
		Glide.with(context).load(bean.coverImgUrl).into(coverImage);
	}
    
    public void bindItemViewHolder(WallpaperViewHolder holder, int position) {
    	// Row 1 of a three-wallpaper list covers indexes 2 and 3; index 3 is past the end, so its
    	// cell is hidden and the loop returns.
    	for (int i=0; i < spanCount; i++) {
    		int index = position * spanCount + i;
    		((View) holder.thumbnailViews.get(i).getParent()).setVisibility(index < wallpapers.size() ? View.VISIBLE : View.INVISIBLE);
    		if (index >= wallpapers.size()) {
    			return;
    		}
    		WallpaperBean wallpaper = wallpapers.get(index);
    		NetworkImageView thumbnailView = holder.thumbnailViews.get(i);
    		thumbnailView.setImageUrl(wallpaper.thumbnailImage, VolleyHelper.getImageLoader());
    		thumbnailView.setOnClickListener(new WallpaperClickListener(this, wallpaper));
    		
    		ImageView favoriteView = holder.favoriteViews.get(i);
    		if (favoriteManager.isFavorite(wallpaper.id)) {
    			favoriteView.setVisibility(View.VISIBLE);
    		} else {
    			favoriteView.setVisibility(View.INVISIBLE);
    		}
    	}
    }
    
    @Override
    public int getItemCount() {
    	if (wallpapers != null) {
    		// Ceiling division: five wallpapers give (5 + 2 - 1) / 2 = 3 rows.
    		return ((wallpapers.size() + spanCount - 1) / spanCount);
    	}
    	
    	return 0;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates WallpaperViewHolder.
        bindItemViewHolder((WallpaperViewHolder) holder, position);
    }
    
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
}
