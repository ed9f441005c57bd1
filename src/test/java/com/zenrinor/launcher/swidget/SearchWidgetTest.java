package com.zenrinor.launcher.swidget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The search-bar widget opens the search page; a long press offers to hide the search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetTest {

    @Test
    public void tapOpensTheSearchPage() throws Exception {
        ZenriNor launcher = WidgetHost.start();
        View widget = WidgetHost.add(launcher, new SearchWidget());
        widget.performClick();
        assertTrue(WidgetHost.waitFor(() -> launcher.getSearchPage().isShown()));
    }

    @Test
    public void longPressOffersToHideTheSearchBar() {
        ZenriNor launcher = WidgetHost.start();
        LauncherPreference.getInstance().setSearchBarVisible(true);
        View widget = WidgetHost.add(launcher, new SearchWidget());
        assertTrue(widget.performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LauncherPreference.getInstance().getSearchBarVisible());
    }
}
