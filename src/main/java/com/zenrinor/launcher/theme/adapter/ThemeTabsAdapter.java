/*
 * Supplies three theme tabs, latest and hottest online themes and categories, and tracks the live
 * fragment for each position so callers can reach it through getFragment. instantiateItem records
 * whatever fragment the FragmentManager returns, new from getItem or restored, and destroyItem
 * drops it, so getFragment returns null for a tab not currently instantiated.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.theme.fragment.CategoryListFragment;
import com.zenrinor.launcher.theme.fragment.ThemeOnlineFragment;

public class ThemeTabsAdapter extends FragmentPagerAdapter {
    private Context context;
    private int[] titleIds = new int[] {R.string.theme_title_latest, R.string.theme_title_hottest,
            R.string.theme_title_categories};
    /**
     * Maps position to fragment; kept in step by instantiateItem and destroyItem.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public ThemeTabsAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object object) {
        super.destroyItem(container, i, object);
        fragments.remove(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can hand back an existing fragment without calling getItem, so recording
        // it here keeps the map current.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // Positions 0 and 1 both use ThemeOnlineFragment, told apart by the position argument.
        if (position < 2) {
            fragment = ThemeOnlineFragment.newInstance(position);
            fragments.put(position, fragment);
        } else {
            fragment = CategoryListFragment.newInstance(position);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titleIds[position]);
    }
}
