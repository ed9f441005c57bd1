package com.zenrinor.launcher.swidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shuffle-wallpaper widget fetches a random wallpaper from the server and sets it; the home shows it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchWallpaperWidgetTest {

    @Test
    public void tapFetchesARandomWallpaperAndSetsIt() throws Exception {
        StubServer.start();
        ZenriNor launcher = WidgetHost.start();
        WallpaperManager wallpapers = WallpaperManager.getInstance(launcher);
        View widget = WidgetHost.add(launcher, new SwitchWallpaperWidget());

        widget.performClick();
        assertTrue(WidgetHost.waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
        // The device tells the home the wallpaper changed: the home in view paints it.
        launcher.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0),
                launcher.getWallpaperBitmap(1).getPixel(0, 0));
        // The result panel (cancel / save / more) comes up over the home screen.
        assertTrue(WidgetHost.waitFor(() -> launcher.findViewById(R.id.switch_button_container) != null
                && launcher.findViewById(R.id.switch_button_container).isShown()));
        assertNotNull(launcher.findViewById(R.id.launcher_alert_dialog));
    }
}
