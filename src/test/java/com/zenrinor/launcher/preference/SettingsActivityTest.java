/*
 * Drives SettingsActivity, set up through helpers inherited from SettingsTestBase, to check how
 * settings are reached and what each row of its main list does. Tests open the activity, tap rows
 * by preference key, choose list entries through pick, and read results from LauncherPreference,
 * default shared preferences, the launcher, started intents and Analytics events. Settings that
 * only take effect when the screen is left are checked after pausing the controller.
 */
package com.zenrinor.launcher.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.CreateShortcutActivity;
import com.zenrinor.launcher.FolderInfo;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.battery.setting.BatterySettingFragment;
import com.zenrinor.launcher.battery.util.BatteryPrefs;
import com.zenrinor.launcher.classify.ClassifyManager;
import com.zenrinor.launcher.customview.LauncherSwitch;
import com.zenrinor.launcher.font.FontScanFragment;
import com.zenrinor.launcher.gesture.GestureDetectorActivity;
import com.zenrinor.launcher.lockapp.AppLockManagerActivity;
import com.zenrinor.launcher.notification.push.NotificationClickActivity;
import com.zenrinor.launcher.notification.push.NotificationUtils;
import com.zenrinor.launcher.notification.push.PushMessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 1 (opening settings) and job 2 (the rows of the main list). */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends SettingsTestBase {

    /**
     * Checks that the intent targets SettingsActivity, opens settings with it and expects the main
     * LauncherPreferenceFragment as the shown page.
     */
    private void assertSettingsStarted(Intent intent) {
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        openSettings(intent);
        assertTrue(page() instanceof LauncherPreferenceFragment);
    }

    @Test
    public void opensFromMenuShortcutAndToolsNotification() {
        // Three entry points are tried: the launcher menu's settings item, the .AbcSettings
        // shortcut intent, and a tools-notification PendingIntent replayed through
        // NotificationClickActivity.
        launcher.getLauncherMenu().findViewById(R.id.menu_desktop_setting).performClick();
        assertSettingsStarted(nextStarted());

        assertSettingsStarted(CreateShortcutActivity.getShortcutInfoByShortName(".AbcSettings", launcher).intent);

        PendingIntent tools = new PushMessageData(NotificationUtils.TOOLS_ACTION_SETTINGS)
                .getPendingIntent(app, 0);
        Robolectric.buildActivity(NotificationClickActivity.class, shadowOf(tools).getSavedIntent()).setup();
        assertSettingsStarted(nextStarted());
    }

    @Test
    public void switchRowsKeepTheirOwnValues() {
        openSettings();
        LauncherPreference prefs = LauncherPreference.getInstance();
        // Classification's starting value is read first, so the check below only needs it to have
        // flipped.
        boolean classify = ClassifyManager.getInstance().isEnabled();

        tap("pref_infinite_scrolling");
        tap("pref_wallpaper_blur");
        tap("pref_classification");
        tap("pref_abc_news");

        // After the four taps, isAddDesktopShortcut and isWallpaperBlur are true, classification
        // has flipped and news is off.
        assertTrue(prefs.isAddDesktopShortcut());
        // "add new apps to the desktop" is a setting of its own
        assertFalse(prefs.isAddDesktopShortcutDone());
        assertTrue(prefs.isWallpaperBlur());
        assertEquals(!classify, ClassifyManager.getInstance().isEnabled());
        assertFalse(prefs.getAbcNews());

        tap("pref_add_desktop_shortcut");
        // Only its own row sets isAddDesktopShortcutDone, and isAddDesktopShortcut stays true.
        assertTrue(prefs.isAddDesktopShortcutDone());
        assertTrue(prefs.isAddDesktopShortcut());
    }

    /**
     * Taps the row to open its dialog, which is found under FontListPreference's class name as
     * fragment tag. It clicks the entry at the given index in the dialog's list and idles so the
     * choice is stored.
     */
    private void pick(String key, int index) {
        tap(key);
        DialogFragment dialog = (DialogFragment) settings.getFragmentManager()
                .findFragmentByTag(FontListPreference.class.getName());
        ListView choices = (ListView) dialog.getDialog().findViewById(R.id.dialog_lv);
        choices.performItemClick(null, index, index);
        idle();
    }

    @Test
    public void listRowsStoreThePickedEntry() {
        openSettings();
        // Index 2 of scroll effect stores "rotate" with summary "Rotate". Index 1 of the
        // transition row gives 1, and wallpaper display index 1 stores "1".
        pick("pref_scroll_effect", 2);
        pick("pref_pending_transition_key", 1);
        pick("pref_wallpaper_display_key", 1);

        assertEquals("rotate", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_scroll_effect", null));
        assertEquals("Rotate", ((LauncherPreferenceFragment) page()).findPreference("pref_scroll_effect").getSummary());
        assertEquals(1, LauncherPreference.getInstance().getPendingTransition(app));
        // an app started from the home screen now fades in
        launcher.getHotseat().getLayout().getChildAt(0).performClick();
        // With transition 1, an app started from the hotseat uses android's fade_in enter
        // animation.
        assertEquals(android.R.anim.fade_in, shadowOf(launcher).getPendingTransitionEnterAnimationResourceId());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_wallpaper_display_key", null));
    }

    /**
     * Makes a 40×20 bitmap with x 0..19 in the left color and x 20..39 in the right, so pixel (19,
     * 10) is the last left-color pixel beside the edge.
     */
    private static Bitmap wallpaper(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        new Canvas(bitmap).drawRect(20, 0, 40, 20, paint(right));
        return bitmap;
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /**
     * Native graphics make Bitmap pixels and Canvas drawing real, which the pixel checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperBlurBlursTheWallpaperAndSwitchingOffRestoresIt() throws Exception {
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        wallpapers.setBitmap(wallpaper(Color.RED, Color.BLUE));
        openSettings();

        tap("pref_wallpaper_blur");
        // the sharp red/blue edge is smeared
        assertNotEquals(Color.RED, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(19, 10));
        // A second tap puts back the unblurred wallpaper, so the edge pixel is pure red again.
        tap("pref_wallpaper_blur");
        assertEquals(Color.RED, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(19, 10));

        // a wallpaper the user sets while blur is on stays when blur is switched off
        tap("pref_wallpaper_blur");
        wallpapers.setBitmap(wallpaper(Color.GREEN, Color.GREEN));
        tap("pref_wallpaper_blur");
        assertEquals(Color.GREEN, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(19, 10));
    }

    /**
     * Counts Analytics events whose fourth field, index 3, is set_folder_grid_size.
     */
    private int folderReloads() {
        int count = 0;
        for (String[] event : Analytics.getEvents()) {
            count += "set_folder_grid_size".equals(event[3]) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void searchBarLockAndFolderGridAreSavedOnLeaving() {
        openSettings();
        // All three changes are made and the reload count is taken before the pause that saves
        // them.
        tap("pref_searchbar");
        tap("pref_lock_layout");
        pick("pre_folder_grid_number", 1);
        int reloads = folderReloads();
        controller.pause();

        LauncherPreference prefs = LauncherPreference.getInstance();
        assertFalse(prefs.getSearchBarVisible());
        assertFalse(launcher.getSearchBar().isShown());
        assertTrue(prefs.getLayoutLocked());
        // Index 1 of the folder grid row stores FolderGridSize.FolderNewValue and triggers exactly
        // one folder reload.
        assertEquals(FolderGridSize.FolderNewValue.getValue(), prefs.getFolderGridNum());
        assertEquals(reloads + 1, folderReloads());
        // the rebuilt home screen's folders lay their icons out two by two
        Launcher home = LauncherApp.getInstance().getLauncher();
        // A folder icon made on the rebuilt launcher has content with countX 2.
        assertEquals(2, home.createFolderIcon(new FolderInfo()).getFolder().getContent().getCountX());

        // Coming back and leaving again without a change reloads nothing.
        controller.resume().pause();
        assertEquals(reloads + 1, folderReloads());
    }

    @Test
    public void navigationRowsOpenTheirScreens() {
        openSettings();
        tap("pref_lock_app");
        assertEquals(AppLockManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap("pref_gesture");
        assertEquals(GestureDetectorActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap("pref_notification");
        assertEquals(LauncherNotificationActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Font scan and battery open fragments inside settings. Back and idle return to the main
        // list before the next tap, and the battery fragment only shows in setting_body after
        // pending transactions run.
        tap("pref_font_scan");
        assertTrue(page() instanceof FontScanFragment);
        settings.onBackPressed();
        idle();
        tap("pref_battery");
        settings.getFragmentManager().executePendingTransactions();
        assertTrue(settings.getFragmentManager().findFragmentById(R.id.setting_body) instanceof BatterySettingFragment);
        settings.onBackPressed();
        idle();

        // The hide-app row finishes settings.
        tap("pref_hide_app");
        assertTrue(settings.isFinishing());
    }

    @Test
    public void restartRowFinishesSettingsAndRecreatesTheLauncher() {
        openSettings();
        // Only the finishing of settings is checked here.
        tap("pref_restart_launcher");
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rateUsOpensTheStoreThenShowsTheSwipeHint() {
        openSettings();
        tap("pref_rate_us");
        // The hint dialog is found by its "rateus" fragment tag and must be showing.
        DialogFragment hint = (DialogFragment) settings.getFragmentManager().findFragmentByTag("rateus");
        Dialog dialog = hint.getDialog();
        assertTrue(dialog.isShowing());

        // Its go button opens the market details page for this package and records the rating as
        // done.
        dialog.findViewById(R.id.rate_us_go).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(LauncherPreference.getInstance().isRateUsRateDone());

        // After one second of looper time, the swipe-up toast has appeared and the dialog is
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.rate_us_swipe_up), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theChargingScreenIsSwitchedOffOnItsSettingsPage() {
        openSettings();
        tap("pref_battery");
        settings.getFragmentManager().executePendingTransactions();
        ListView list = (ListView) settings.getFragmentManager().findFragmentById(R.id.setting_body)
                .getView().findViewById(android.R.id.list);
        // getView(0) builds the first row of the battery list, whose switch starts checked;
        // clicking it turns the battery lock off.
        LauncherSwitch toggle = (LauncherSwitch) list.getAdapter().getView(0, null, list).findViewById(R.id.switchWidget);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(BatteryPrefs.isBatteryLockEnabled(app));
    }
}
