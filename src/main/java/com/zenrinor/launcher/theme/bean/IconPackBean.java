package com.zenrinor.launcher.theme.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An icon pack, from the online list (JSON fields), from a favourite (stored with Gson) or from a
 * local pack (appfilter.xml and themecfg.xml). Collections exist from construction, so the parsers
 * can add to them directly.
 */
public class IconPackBean implements Serializable {
    public String pkgName;
    public String title;
    public String summary;
    public String author;
    public String logo;
    public String img;
    public String gpUrl;
    public String zipUrl;
    public String downloadNum;
    public boolean isFavorite;
    public String thumbnailLocalPath;
    public ArrayList<String> thumbnails = new ArrayList<String>();
    public int previewType;

    public List<String> iconBacks = new ArrayList<String>();
    public String iconMask;
    public String iconUpon;
    public String factorStr;
    public Map<String, Integer> customIconResourceMap = new HashMap<String, Integer>();

    public String version;
    public String versionName;
    public String themeName;
    public String themeInfo;
    public List<Integer> themePreviews = new ArrayList<Integer>();

    public String getPkgName() {
        return pkgName;
    }
}
