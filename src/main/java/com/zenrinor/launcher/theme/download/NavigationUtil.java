/*
 * Maps a navigation-drawer menu id to one of five theme-shop screens and starts that screen from
 * the given context, so every drawer host shares one set of targets.
 */
package com.zenrinor.launcher.theme.download;

import android.content.Context;
import android.content.Intent;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeOnlineActivity;
import com.zenrinor.launcher.theme.ThemeShopFavoriteActivity;
import com.zenrinor.launcher.theme.ThemeShopLocalActivity;
import com.zenrinor.launcher.theme.WallpaperOnlineActivity;
import com.zenrinor.launcher.theme.iconpack.IconPackOnlineActivity;

public class NavigationUtil {

    /**
     * 根据menuId跳转到相关页面
     */
    public static void openNavTarget(Context context, int menuId) {
        // An id outside these five cases is ignored and nothing is started. Each target is opened
        // with a plain explicit intent that carries no extras and no flags.
        switch (menuId) {
            case R.id.nav_theme:
                context.startActivity(new Intent(context, ThemeOnlineActivity.class));
                break;
            case R.id.nav_wallpaper:
                context.startActivity(new Intent(context, WallpaperOnlineActivity.class));
                break;
            case R.id.nav_icon_pack:
                context.startActivity(new Intent(context, IconPackOnlineActivity.class));
                break;
            case R.id.nav_local:
                context.startActivity(new Intent(context, ThemeShopLocalActivity.class));
                break;
            case R.id.nav_favorite:
                context.startActivity(new Intent(context, ThemeShopFavoriteActivity.class));
                break;
        }
    }
}
