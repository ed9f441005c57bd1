/*
 * Holds one theme's listing data as public fields, used for server lists, local themes and
 * favorites alike. Because Gson writes these fields to the favorites JSON file and reads them
 * back, renaming a field changes what loadFavorites can recover from earlier saves.
 */
package com.zenrinor.launcher.theme.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主题bean对象
 *
 */
public class ThemeBean implements Serializable{
    /**
     * 主题包名
     */
    public String pkgName;
    /**
     * 主题名称
     */
    public String title;
    /**
     * 描述摘要
     **/
    public String summary;
    /**
     * 主题作者
     **/
    public String author;
    /**
     * 下载量
     **/
    public String downloadNum;
    /**
     * 大小
     **/
    public String size;
    /**
     * gp连接地址
     **/
    public String gpUrl;
    /**
     * 标签
     **/
    public String tag;
    /**
     * 图片地址
     **/
    public String img;
    /**
     * 是否收藏
     **/
    public boolean isFavorite;
    /**
     * Logo地址
     **/
    public String logo;
    /**
     * 主题封面地址
     **/
    public String themeCover;
    /**
     *zip包地址
     */
    public String zipUrl;

    /**
     * 图片封面资源id
     **/
    public Integer themeCoverResId;
    /**
     * 本地预览图路径
     **/
    public String thumbnailLocalPath;
    /**
     * 预览图地址
     **/
    public ArrayList<String> thumbnails;

    /**
     * Prints only package name, summary and author, so titles and addresses stay out of log lines.
     */
    @Override
    public String toString() {
        return "Theme [pkgName:" + this.pkgName + " summary:" + this.summary + " author:" + this.author + "]";
    }

}
