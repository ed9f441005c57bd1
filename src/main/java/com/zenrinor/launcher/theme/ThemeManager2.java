/*
 * Locates theme and icon-pack APK files in fixed directories, identifies each file's package by
 * parsing the archive, and loads that APK's resources through a reflectively built AssetManager.
 * The type strings "theme_type_common" and "theme_type_icon_pack" choose the directory, and other
 * types have none. Every method shares static state: a map from package name to APK path, and one
 * cached Resources with its package name that getResources and getThemeResources reuse and
 * deleteTheme clears.
 */
package com.zenrinor.launcher.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.zenrinor.launcher.ThemeConstants;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThemeManager2 {
	public static final String themeCommonDir = ThemeConstants.THEME_COMMON_DIR;
	
	/**
	 * Single-entry cache of the last loaded Resources; currentPackageName records whose it is, so
	 * a call for the same package returns it without reloading.
	 */
	private static Resources currentResources;
	private static String currentPackageName;
	/**
	 * Maps package name to APK path. It is created lazily, filled by getPackageNameFromArchive and
	 * getThemeResources, and trimmed by deleteTheme.
	 */
	private static HashMap<String, String> packageNameCache;
	
	/**
	 * Returns bare file names, not paths. Returns null when the type has no directory or that
	 * directory is missing; common themes are also narrowed by file-name prefix through
	 * ThemeFileFilter.
	 */
	public static String[] listThemeFiles(String type) {
		String themeDir = getThemeDir(type);
		if (TextUtils.isEmpty(themeDir)) {
			return null;
		}
		
		File file = new File(themeDir);
		if (!file.exists()) {
			return null;
		}
		
		String[] themeFileList = file.list(new ThemeFileFilter(type));
		
		return themeFileList;
	}
	
	public static String getPackageNameFromArchive(Context context, String apk) {
		if (apk == null || apk.length() < 0) {
			return "com.zenrinor.launcherex";
		}
		
		String pkgOut = null;
		
		// A cache hit needs a linear scan, because the map is keyed by package name rather than by
		// path.
		if (packageNameCache != null) {
			Iterator<Map.Entry<String, String>> it = packageNameCache.entrySet().iterator();			
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String pkg = entry.getKey();
				String path = entry.getValue();
				if (path != null && path.equals(apk)) {
					return pkg;
				}
			}
		}
		
		// Any exception from here on, for instance when no package info comes back, yields the
		// default package name, and that name is not cached.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES);
			if (packageNameCache == null) {
				packageNameCache = new HashMap<String, String>();
			}
			if (info.packageName != null) {
				packageNameCache.put(info.packageName, apk);
			}
			pkgOut = info.packageName;
		} catch (Exception e) {
			e.printStackTrace();
			pkgOut = "com.zenrinor.launcherex";
		}
		
		return pkgOut;
	}
	
	/**
	 * Returns the bare file name of the first listed archive whose package equals pkgName, or null
	 * if none matches; unknown types list no files and so always give null.
	 */
	public static String findThemeFileName(Context context, String pkgName, String type) {
		String[] themeFileNameList = listThemeFiles(type);
		
		String themeFilePath = null;
		
		if (themeFileNameList != null) {
			for (int i=0; i<themeFileNameList.length; i++) {
				String apk = null;
				if ("theme_type_common".equals(type)) {
					apk = themeCommonDir + themeFileNameList[i];
				} else if ("theme_type_icon_pack".equals(type)) {
					apk = ThemeConstants.ICON_PACK_DIR + themeFileNameList[i];
				}
				
				if (apk != null) {
					String fileName = themeFileNameList[i];
					String name = getPackageNameFromArchive(context, apk);
					if (name != null && name.equals(pkgName)) {
						themeFilePath = fileName;
						break;
					}
				}
			}
		}
		
		return themeFilePath;
	}
	
	private static String getThemeDir(String type) {
		if ("theme_type_common".equals(type)) {
			return themeCommonDir;
		} else if ("theme_type_icon_pack".equals(type)) {
			return ThemeConstants.ICON_PACK_DIR;
		}
		return null;
	}
	
	/**
	 * Builds Resources from the app's source APK with AssetManager.addAssetPath, using the host's
	 * display metrics and configuration. A null appInfo gives the host's own resources, and a
	 * failure gives null.
	 */
	public static Resources getResources(Context context, ApplicationInfo appInfo) {
		if (appInfo == null) {
			return context.getResources();
		}
		
		if (currentPackageName != null && appInfo.packageName.equals(currentPackageName) && currentResources != null) {
			return currentResources;
		}
		
		if (appInfo.sourceDir != null) {
			try {
				AssetManager am = (AssetManager) AssetManager.class.newInstance();
				Method method = am.getClass().getMethod("addAssetPath", String.class);
				method.invoke(am, appInfo.sourceDir);
				Resources orig = context.getResources();
				currentResources = new Resources(am, orig.getDisplayMetrics(), orig.getConfiguration());
				currentPackageName = appInfo.packageName;
				return currentResources;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Deletes the theme file, then drops the cached Resources and the map entry for the package so
	 * later lookups cannot reuse them, and finally removes its preview image.
	 */
	public static void deleteTheme(Context context, String pkgName, String type) {
		String fileName = findThemeFileName(context, pkgName, type);
		String dir = getThemeDir(type);
		File themeFile = new File(dir + fileName);
		if (themeFile.exists()) {
			themeFile.delete();
		}
		if (pkgName != null && pkgName.equals(currentPackageName)) {
			currentResources = null;
			currentPackageName = null;
		}
		if (packageNameCache != null) {
			packageNameCache.remove(pkgName);
		}
		deleteThemePreview(pkgName, type);
	}
	
	public static void deleteThemePreview(String pkgName, String type) {
		String previewDir = ThemeConstants.THEME_PREVIEW_DIR;
		if ("theme_type_icon_pack".equals(type)) {
			previewDir = ThemeConstants.ICON_PACK_PREVIEW_DIR;
		}
		// Preview files are named after the package with a "_preview" suffix, in a directory that
		// depends on the type.
		File previewFile = new File(previewDir + pkgName + "_preview");
		if (previewFile.exists()) {
			previewFile.delete();
		}
	}
	
	/**
	 * Only checks that a file for the package exists in the type's directory; the loaded Resources
	 * are not consulted.
	 */
	public static boolean isThemeApplied(Context context, String pkgName, String type) {
		String fileName = findThemeFileName(context, pkgName, type);
		if (fileName != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Resolves pkgName to an APK path, from the map when it can or else by parsing each listed
	 * file, then loads and caches its Resources. If that fails, it returns the host's resources
	 * when pkgName is the host's own package, and null otherwise.
	 */
	public static Resources getThemeResources(Context context, String pkgName, String type) {
		if (pkgName == null || pkgName.length() < 0) {
			return context.getResources();
		}
		
		if (currentPackageName != null && pkgName.equals(currentPackageName) && currentResources != null) {
			return currentResources;
		}
		
		String[] themeFileNameList = listThemeFiles(type);
		
		String apk = null;
		
		if (themeFileNameList != null) {
			// A freshly created map cannot hold the path, so the lookup is skipped.
			if (packageNameCache == null) {
				packageNameCache = new HashMap<String, String>();
			} else {
				apk = packageNameCache.get(pkgName);
			}
			if (apk == null) {
				for (int i=0; i<themeFileNameList.length; i++) {
					if ("theme_type_common".equals(type)) {
						apk = ThemeConstants.THEME_COMMON_DIR + themeFileNameList[i];
					} else if ("theme_type_icon_pack".equals(type)) {
						apk = ThemeConstants.ICON_PACK_DIR + themeFileNameList[i];
					}
					String name = getPackageNameFromArchive(context, apk);
					// Keeps a name only if the map points it back at this same APK. The fallback
					// name from a failed parse is not cached, so unless an earlier entry points at
					// this APK it is dropped.
					if (name != null && !apk.equals(packageNameCache.get(name))) {
						name = null;
					}
					
					if (name != null) {
						packageNameCache.put(name, apk);
					}
					
					if (name != null && name.equals(pkgName)) {
						break;
					} else {
						// Clearing apk on each mismatch means a loop that finds no match leaves it
						// null.
						apk = null;
					}
				}
			}
			
			if (apk != null) {
				try {
					AssetManager am = (AssetManager) AssetManager.class.newInstance();
					Method method = am.getClass().getMethod("addAssetPath", String.class);
					method.invoke(am, apk);
					Resources orig = context.getResources();
					currentResources = new Resources(am, orig.getDisplayMetrics(), orig.getConfiguration());
					currentPackageName = pkgName;
					return currentResources;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if (pkgName.equals(context.getPackageName())) {
			return context.getResources();
		}
		
		return null;
	}
}
