/*
 * Runs the font feature end to end under Robolectric. Font files are written into the theme font
 * folder and a download folder, and the scan is started from FontSettingActivity through its
 * confirm dialog. The test then checks the found list, the apply flow and the relaunched launcher.
 * The scan completes while the test thread waits, so tests poll FontManager's scanning flag and
 * then drain the main looper. FontManager and FontLoader are static singletons, cleared before
 * each test and once more mid-test to act like a launcher restart.
 */
package com.zenrinor.launcher.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ThemeConstants;
import com.zenrinor.launcher.abctools.FontSettingActivity;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.FontLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontScanTest {

    @Before
    public void resetSingletons() throws Exception {
        // Nulls the static instance field of both classes, so the next getInstance builds a new
        // object.
        for (Class<?> c : new Class<?>[]{FontManager.class, FontLoader.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Polls every 20 ms for up to 15 s and does not report a timeout itself. The final idle
     * delivers anything the scan posted to the main thread.
     */
    private static void waitForScan(FontManager manager) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (manager.scanning && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Confirms whichever dialog opened last and runs what the click posts.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fontShortcutScansListsAndAppliesAFont() throws Exception {
        File fontDir = new File(ThemeConstants.FONT_DIR);
        fontDir.mkdirs();
        File fontFile = FontFileParserTest.write(new File(fontDir, "stub.ttf"),
                FontFileParserTest.font("name", 4, "Stub Sans"));
        // The same font elsewhere on the storage is listed once.
        File download = new File(ThemeConstants.ROOT_DIR, "Download");
        download.mkdirs();
        FontFileParserTest.write(new File(download, "copy.ttf"), FontFileParserTest.font("name", 4, "Stub Sans"));

        Activity activity = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        View scanButton = activity.findViewById(R.id.btn_scan_font);
        assertEquals(View.VISIBLE, scanButton.getVisibility());
        scanButton.performClick();
        // The scan starts only after the confirm dialog's positive button.
        clickPositive();

        FontManager manager = FontManager.getInstance(activity);
        waitForScan(manager);
        assertFalse(manager.scanning);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two rows with the font at position 1: one row comes before it, and the identical
        // Download copy adds none.
        assertEquals(2, list.getAdapter().getItemCount());
        // Manual measure and layout make the RecyclerView create and bind rows; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Stub Sans", ((TextView) row.findViewById(R.id.font_name)).getText().toString());

        // Tapping the row and then confirming applies the font.
        row.findViewById(R.id.ll_font).performClick();
        clickPositive();

        // Applying must start the launcher with the chosen file's path as an extra, store that
        // path as the checked font, and finish the settings screen.
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(fontFile.getPath(), relaunch.getStringExtra("com.abc.launcher.extra.FONT_FILE"));
        assertEquals(fontFile.getPath(), LauncherPreference.getInstance().getFontCheckedString());
        assertTrue(activity.isFinishing());
        // The launcher started with that intent takes the font, and so do its icons after a restart.
        LauncherPreference.getInstance().setAbcNews(false);
        // A launcher built from that intent must load the font right away.
        Robolectric.buildActivity(com.zenrinor.launcher.ZenriNor.class, relaunch).setup();
        assertTrue(FontLoader.getInstance(activity).getTypeface() != null);
        // After the singletons are cleared, the next launcher has no relaunch intent, so its font
        // can only come from stored state.
        resetSingletons();
        Activity home = Robolectric.buildActivity(com.zenrinor.launcher.ZenriNor.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first hotseat icon must share the very Typeface instance the loader holds, not
        // merely an equal one.
        TextView icon = (TextView) ((com.zenrinor.launcher.Launcher) home).getHotseat().getLayout().getChildAt(0);
        assertSame(FontLoader.getInstance(home).getTypeface(), icon.getTypeface());
        // The stored font list holds one entry even though two font files are on disk.
        List<FontDialogFragment> saved = manager.readFonts();
        assertEquals(1, saved.size());
        assertEquals("Stub Sans", saved.get(0).name);
    }

    @Test
    public void aScanIsMarkedRunningAndNotStartedTwice() throws Exception {
        File fontDir = new File(ThemeConstants.FONT_DIR);
        fontDir.mkdirs();
        FontFileParserTest.write(new File(fontDir, "stub.ttf"), FontFileParserTest.font("name", 4, "Stub Sans"));
        final FontManager manager = FontManager.getInstance(Robolectric.buildActivity(Activity.class).get());
        // Single-element arrays let the anonymous listener record results that the test reads
        // afterwards.
        final int[] completed = {0};
        final boolean[] runningWhenFound = {false};
        ScanListener listener = new ScanListener() {
            @Override
            public void onFontFound(FontDialogFragment font) {
                // found during the scan: it is marked running, and a second start is ignored
                runningWhenFound[0] = manager.scanning;
                manager.startScan(this);
            }

            @Override
            public void onScanComplete() {
                completed[0]++;
            }
        };
        manager.startScan(listener);
        waitForScan(manager);
        // A short extra wait gives a second scan, had one started, time to report completion
        // before the count is checked.
        Thread.sleep(100);
        assertTrue(runningWhenFound[0]);
        // Exactly one completion shows that the nested startScan call was ignored.
        assertEquals(1, completed[0]);
    }
}
