package com.zenrinor.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.zenrinor.launcher.CellLayout;
import com.zenrinor.launcher.Workspace;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DeleteScreenDialogTest {
    private ZenriNor launcher;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = com.zenrinor.launcher.theme.ThemeManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        LauncherPreference.setApplicationContext(RuntimeEnvironment.getApplication());
        LauncherPreference.getInstance().setGrid(new Point(2, 2));
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (int i = 0; i < 12; i++) {
            String pkg = "com.example.app" + (char) ('a' + i);
            ComponentName cn = new ComponentName(pkg, pkg + ".MainActivity");
            ActivityInfo activity = spm.addActivityIfNotPresent(cn);
            activity.nonLocalizedLabel = "App " + i;
            activity.exported = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            spm.addIntentFilterForActivity(cn, filter);
        }
        launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button button(int which) {
        DeleteScreenDialog.showDeleteScreenDialog(launcher);
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    @Test
    public void deleteButtonDeletesTheScreen() {
        Workspace workspace = launcher.getWorkspace();
        CellLayout current = workspace.getPageAt(workspace.getCurrentPage());
        Button delete = button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Delete", delete.getText().toString());
        assertEquals(2, workspace.getPageCount());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, workspace.indexOfChild(current));
        // the screen's apps went with it: the reload does not bring them back
        assertEquals(1, workspace.getPageCount());
    }

    @Test
    public void cancelButtonKeepsTheScreen() {
        Workspace workspace = launcher.getWorkspace();
        CellLayout current = workspace.getPageAt(workspace.getCurrentPage());
        Button cancel = button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(workspace.getCurrentPage(), workspace.indexOfChild(current));
        assertEquals(2, workspace.getPageCount());
    }
}
