/*
 * Starts the launcher on a fresh home built by StartHome, opens the delete-screen dialog and
 * presses one of its buttons, then checks the workspace pages. Delete removes the current page and
 * leaves one of the two; Cancel leaves both pages and the current page where it was. The button
 * helper idles the main looper after showing the dialog, so the dialog exists before it is fetched
 * as the latest one.
 */
package com.zenrinor.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.zenrinor.launcher.CellLayout;
import com.zenrinor.launcher.StartHome;
import com.zenrinor.launcher.Workspace;
import com.zenrinor.launcher.ZenriNor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeleteScreenDialogTest {
    private ZenriNor launcher;

    @Before
    public void setUp() throws Exception {
        StartHome.freshHome(2, 2);
        StartHome.install(12);
        // Each test gets its own launcher; the workspace starts with two pages, as the delete test
        // asserts before clicking.
        launcher = StartHome.launch();
    }

    private Button button(int which) {
        DeleteScreenDialog.showDeleteScreenDialog(launcher);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one just shown; getButton takes AlertDialog.BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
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
        // The deletion and the reload it triggers run as looper work, so the looper is idled
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // -1 means the page is no longer a child of the workspace.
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
        // The page is still a child, and it is still at the current page index.
        assertEquals(workspace.getCurrentPage(), workspace.indexOfChild(current));
        assertEquals(2, workspace.getPageCount());
    }
}
