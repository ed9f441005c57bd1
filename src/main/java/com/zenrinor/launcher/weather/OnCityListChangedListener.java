package com.zenrinor.launcher.weather;

/**
 * Told when a city is added to or removed from the weather model's list.
 */
public interface OnCityListChangedListener {
    void onCityAdded();

    void onCityRemoved(int pos);
}
