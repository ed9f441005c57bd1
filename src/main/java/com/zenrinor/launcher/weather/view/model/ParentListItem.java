package com.zenrinor.launcher.weather.view.model;

import java.util.List;

/**
 * A group row of an ExpandableRecyclerAdapter, with the child rows shown under it.
 */
public interface ParentListItem {
    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
