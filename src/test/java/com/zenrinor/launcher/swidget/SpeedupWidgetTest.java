/*
 * Tests for the speed-up widget and MemoryManager. useMemory fakes ActivityManager's available
 * memory so that a chosen share of the total reads as used, and returns MemoryManager's own
 * reading. The tap test sets 80% before the click and 50% after it. It then expects the popup to
 * show the difference in megabytes.
 */
package com.zenrinor.launcher.swidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.swidget.speedup.MemoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The speed-up widget frees memory and shows the freed amount in the boost popup. */
@RunWith(RobolectricTestRunner.class)
public class SpeedupWidgetTest {

    /** Reports this share of the device's memory as in use. */
    private static int useMemory(Context context, MemoryManager memory, int percentUsed) {
        // availMem is in bytes: the total is scaled to the free share, then multiplied by 1024
        // twice. For example, with a total of 2048 at 80% used, 2048 * 20 / 100 = 409 in integer
        // math, times 1048576.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = memory.getTotalMemory() * (100 - percentUsed) / 100 * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // The return value is MemoryManager's reading, which after integer truncation may differ
        // slightly from percentUsed.
        return memory.getRunMemoryPercent();
    }

    @Test
    public void tapFreesMemoryAndShowsTheFreedAmount() throws Exception {
        ZenriNor launcher = WidgetHost.start();
        MemoryManager memory = new MemoryManager(launcher);
        int before = useMemory(launcher, memory, 80);
        View widget = WidgetHost.add(launcher, new SpeedupWidget());

        widget.performClick();
        // The clean reads the figure again once it has run: the processes it stopped freed memory.
        int after = useMemory(launcher, memory, 50);
        assertTrue(WidgetHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));

        Dialog popup = ShadowDialog.getLatestDialog();
        // With a total of 2048 and readings of 80 and 50, this gives 2048 * 30 / 100 = 614, so the
        // popup must read "614M".
        long freed = memory.getTotalMemory() * (before - after) / 100;
        assertEquals(freed + "M", ((TextView) popup.findViewById(R.id.boost_clean_num)).getText().toString());
    }

    @Test
    public void memoryFigureIsTheUsedShareOfTheTotal() {
        MemoryManager memory = new MemoryManager(org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(memory.getTotalMemory() > 0);
        // A delta of 1 absorbs truncation in useMemory.
        assertEquals(25, useMemory(org.robolectric.RuntimeEnvironment.getApplication(), memory, 25), 1);
        // The cleaned share is the drop between the two readings: 80 - 50 = 30.
        assertEquals(30, MemoryManager.getCleanedPercent(80, 50));
    }
}
