package com.zenrinor.launcher.theme.bean;

/**
 * A wallpaper category (tag) from the categories list: {category, icon, id}.
 */
public class WallpaperCategoryBean {
    public String category;
    public String iconUrl;
    public String id;
}
