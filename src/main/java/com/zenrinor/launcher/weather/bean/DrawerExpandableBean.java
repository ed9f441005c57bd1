package com.zenrinor.launcher.weather.bean;

import com.zenrinor.launcher.weather.api.model.City;
import com.zenrinor.launcher.weather.view.model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the weather drawer: a title and the cities under it (none for the unit and
 * animation rows).
 */
public class DrawerExpandableBean implements ParentListItem {
    private final String mTitle;
    private final List<City> mChildren;

    public DrawerExpandableBean(String title, List<City> children) {
        mTitle = title;
        mChildren = children != null ? children : new ArrayList<City>();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public List<City> getChildItemList() {
        return mChildren;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}
