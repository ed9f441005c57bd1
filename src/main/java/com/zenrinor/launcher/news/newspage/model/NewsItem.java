package com.zenrinor.launcher.news.newspage.model;

/**
 * One article of a news feed. time is the publication time in epoch milliseconds.
 */
public class NewsItem {
    public String id;
    public String title;
    public String description;
    public String source;
    public String imageUrl;
    public String url = "";
    public String time;
}
