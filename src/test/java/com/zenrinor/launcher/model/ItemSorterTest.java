/*
 * Checks the launcher's name ordering: ItemSorter's string and item comparators, and
 * AppLabelComparator over activities and widget providers. Small helpers build AppInfo,
 * ResolveInfo and LauncherAppWidgetProviderInfo objects that carry just a label, a package and a
 * class name, plus a uid for widgets.
 */
package com.zenrinor.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.ItemInfo;
import com.zenrinor.launcher.LauncherAppWidgetProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class ItemSorterTest {

    /**
     * The package is built from sortTitle, so items with different sort titles also differ by
     * component.
     */
    private static AppInfo app(String title, String sortTitle) {
        AppInfo a = new AppInfo(new ComponentName("p." + sortTitle, "C"), title, null);
        a.sortTitle = sortTitle;
        return a;
    }

    @Test
    public void lettersAndDigitsSortBeforeOtherNames() {
        ItemSorter sorter = new ItemSorter(RuntimeEnvironment.getApplication());
        Comparator<String> c = sorter.getStringComparator();
        // A name starting with a letter or digit comes before one starting with '#', and the empty
        // name comes after 'a'. Lowercase apple still precedes Banana, which a plain code-point
        // comparison would not give, since 'a' (97) is above 'B' (66).
        assertTrue(c.compare("Maps", "#tag") < 0);
        assertTrue(c.compare("#tag", "2048") > 0);
        assertTrue(c.compare("", "a") > 0);
        assertTrue(c.compare("apple", "Banana") < 0);
    }

    @Test
    public void titleTiesFallBackToSortTitleThenUser() {
        Comparator<ItemInfo> c = new ItemSorter(RuntimeEnvironment.getApplication()).getItemComparator();
        // Equal titles fall back to sortTitle, so a comes before b.
        assertTrue(c.compare(app("Mail", "a"), app("Mail", "b")) < 0);
        // Two items of the current user with equal titles are equal both ways (no -1 both ways).
        assertEquals(0, c.compare(app("Mail", "a"), app("Mail", "a")));
    }

    private static ResolveInfo resolve(String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "p";
        ri.activityInfo.name = label;
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        // A non-localized label lets the comparator read a name without any resources.
        ri.nonLocalizedLabel = label;
        return ri;
    }

    private static LauncherAppWidgetProviderInfo widget(String label, int uid) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "p";
        info.providerInfo.name = label;
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.uid = uid;
        info.provider = new ComponentName("p", label);
        return new LauncherAppWidgetProviderInfo(info);
    }

    @Test
    public void labelComparatorOrdersByLabelWithOtherUsersWidgetsLast() {
        AppLabelComparator c = new AppLabelComparator(RuntimeEnvironment.getApplication());
        assertTrue(c.compare(resolve("Alarm"), resolve("Browser")) < 0);
        int myUid = android.os.Process.myUid();
        // The uid 10 * 100000 + 10001 = 1,010,001 lies in user 10's range, since Android gives
        // each user 100000 uids, while myUid is the current user's. So even Aardvark sorts after
        // Zebra, and after an activity labelled Zoo.
        LauncherAppWidgetProviderInfo work = widget("Aardvark", 10 * 100000 + 10001);
        assertTrue(c.compare(work, widget("Zebra", myUid)) > 0);
        assertTrue(c.compare(resolve("Zoo"), work) < 0);
    }
}
