package com.zenrinor.launcher.theme.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One wallpaper, from the online list (WallpaperDao.parseWallpaper), a theme's wallpaper or a
 * local file. Stored with Gson in the favourite and local wallpaper files.
 */
public class WallpaperBean implements Serializable {
    public String id;
    public String title;
    public String description;
    public int downloadCount;
    public String authorName;
    public String authorHomePage;
    public String authorDescription;
    public String licenseType;
    public String licenseLink;
    public String previewImage;
    public String image;
    public String maxImage;
    public String thumbnailImage;
    public ArrayList<String> tags = new ArrayList<String>();
    public boolean isFavorite;
    public String localFilePath;
    public String thumbnailLocalPath;
    public boolean isThemeWallpaper;
}
