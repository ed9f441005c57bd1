package com.zenrinor.launcher.search.model;

/**
 * One trending keyword from the hot words service.
 */
public class HotWord {
    public String title;
    public String url;
    public String source;
    public String textColor;
}
