/*
 * Gson type token for List<WallpaperBean>, which WallpaperDao.loadLocalWallpapers uses to
 * deserialize the local-wallpaper JSON file.
 */
package com.zenrinor.launcher.theme.dao;

import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LocalListType extends TypeToken<List<WallpaperBean>> {
	private final WallpaperDao myParent;

    LocalListType(WallpaperDao wallpaperDao) {
        myParent = wallpaperDao;
    }
}
