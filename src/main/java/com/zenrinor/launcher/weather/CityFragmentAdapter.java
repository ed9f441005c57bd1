/*
 * Feeds the weather pager one fragment per city in the shared WeatherModel, so the page count
 * follows the model's city list and each page is built from its index alone.
 */
package com.zenrinor.launcher.weather;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class CityFragmentAdapter extends FragmentStatePagerAdapter {

    private final WeatherModel mWeatherModel = WeatherModel.getInstance();

    public CityFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return mWeatherModel.getCities().size();
    }

    @Override
    public Fragment getItem(int position) {
        return WeatherFragment.newInstance(position);
    }
}
