package com.zenrinor.launcher.theme.bean;

/**
 * A theme category from the categories list: {category, icon, id}.
 */
public class ThemeCategoryBean {
    public String category;
    public String iconUrl;
    public String id;
}
