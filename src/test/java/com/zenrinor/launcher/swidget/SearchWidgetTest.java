/*
 * Tests that host the search-bar widget in a WidgetHost launcher. A click is expected to show the
 * launcher's search page, which is polled for with waitFor. A hold on the search content is
 * expected to open an AlertDialog whose positive button turns the search-bar preference off.
 */
package com.zenrinor.launcher.swidget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The search-bar widget opens the search page; a hold offers to hide the search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetTest {

    @Test
    public void tapOpensTheSearchPage() throws Exception {
        ZenriNor launcher = WidgetHost.start();
        View widget = WidgetHost.add(launcher, new SearchWidget());
        widget.performClick();
        // waitFor polls the condition, so a search page that appears after posted work still
        // passes.
        assertTrue(WidgetHost.waitFor(() -> launcher.getSearchPage().isShown()));
    }

    // The search bar takes the hold itself: only its dialog opens, the widget is not dragged.
    @Test
    public void holdOffersToHideTheSearchBarAndDragsNothing() {
        ZenriNor launcher = WidgetHost.home();
        // The preference starts true, so the positive button's switch to false can be seen.
        LauncherPreference.getInstance().setSearchBarVisible(true);
        View widget = WidgetHost.add(launcher, new SearchWidget());
        // The hold is on R.id.search_content, the part that takes the long press.
        WidgetHost.touch(launcher, widget.findViewById(R.id.search_content), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertFalse(launcher.getDragController().isDragging());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle runs the button's work before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LauncherPreference.getInstance().getSearchBarVisible());
    }
}
