/*
 * Gson type token for List<WallpaperBean>, which WallpaperDao.loadFavorites uses to deserialize
 * the favorites JSON file.
 */
package com.zenrinor.launcher.theme.dao;

import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FavoriteListType extends TypeToken<List<WallpaperBean>> {
	private final WallpaperDao myParent;

    FavoriteListType(WallpaperDao wallpaperDao) {
        myParent = wallpaperDao;
    }
}
