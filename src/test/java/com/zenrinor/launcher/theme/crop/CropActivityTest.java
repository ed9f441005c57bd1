/*
 * Writes a 360×360 PNG and has CropActivity.start build its intent from a host activity, then
 * launches CropActivity with that captured intent. After scroll mode is chosen and set-wallpaper
 * is clicked, the test waits for the activity to finish. It then checks that the shadow wallpaper
 * manager holds a 360×320 bitmap.
 */
package com.zenrinor.launcher.theme.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A picked image cropped for a scrolling wallpaper (9:8) is set as wallpaper, then home shows. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void scrollingCropIsSetAsWallpaper() throws Exception {
        ThemeTestSupport.setUp();
        Application app = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A plain host activity lets the shadow capture the intent that start sends instead of
        // launching anything.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CropActivity.start(host, Uri.fromFile(file));
        // Reusing the intent that start built checks that its extras are the ones CropActivity
        // reads.
        Intent intent = shadowOf(host).getNextStartedActivity();
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();

        // Scroll mode is chosen before the set click, so the set uses the 9:8 crop.
        activity.findViewById(R.id.crop_scroll_mode_tv).performClick();
        activity.findViewById(R.id.crop_set_wallpaper_tv).performClick();
        ThemeTestSupport.waitFor(activity::isFinishing);

        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // A width of 360 at 9:8 gives 360 × 8 / 9 = 320 in height, so the crop keeps the full
        // width.
        assertEquals(360, set.getWidth());
        assertEquals(320, set.getHeight());
        assertTrue(activity.isFinishing());
    }
}
