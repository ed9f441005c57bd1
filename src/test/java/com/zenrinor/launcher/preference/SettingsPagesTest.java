/*
 * Robolectric tests for the settings pages reached from the main settings list: the desktop grid
 * dialog, icon layout, the about page with its reset dialog, push switches and the daily wallpaper
 * options. Each test opens settings through SettingsTestBase, taps preference rows by key and
 * drives the page's own views. It then checks the values stored in LauncherPreference or
 * PushSettings. Where a page applies on exit, it also checks what the rebuilt home screen shows
 * after back is pressed. The reset test drives a fresh settings activity for each choice through
 * the reset helper, so choices are applied one after another to the same store.
 */
package com.zenrinor.launcher.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.BubbleTextView;
import com.zenrinor.launcher.CreateShortcutActivity;
import com.zenrinor.launcher.DeviceProfile;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.FeedbackActivity;
import com.zenrinor.launcher.notification.push.PushSettings;
import com.zenrinor.launcher.weather.WeatherModel;
import com.zenrinor.launcher.weather.api.model.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 to 7: the desktop grid dialog and the icon layout, about, push and daily wallpaper pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest extends SettingsTestBase {

    /**
     * Sends a down and an up event 50 ms apart at the given x, centred vertically, then idles. The
     * horizontal number picker acts on where it is touched, so a plain performClick would not pick
     * a direction.
     */
    private static void tapAt(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void desktopGridDialogPicksColumnsAndRowsThenReloadsTheWorkspace() {
        openSettings();
        tap("pref_desktop_grid");
        // The grid dialog fragment is found by its "desktopgrid" tag after the row tap shows it.
        GridSizeDialogFragment grid = (GridSizeDialogFragment) settings.getFragmentManager().findFragmentByTag("desktopgrid");
        AlertDialog dialog = (AlertDialog) grid.getDialog();
        NumberPickerHorizontal columns = (NumberPickerHorizontal) dialog.findViewById(R.id.number_picker_horizontal);
        // On a fresh store the column picker ranges over 4 to 8 and starts at 4.
        assertEquals(4, columns.getMinValue());
        assertEquals(8, columns.getMaxValue());
        assertEquals(4, columns.getValue());

        // Taps right of the selection step up, left of it step down; the wheel stops at 8.
        for (int i = 0; i < 5; i++) {
            // Five right taps from 4 would reach 9, so reading 8 afterwards shows the upper bound
            // holds.
            tapAt(columns, columns.getWidth() - 2);
        }
        assertEquals(8, columns.getValue());
        // Two left taps step 8 to 7 to 6.
        tapAt(columns, 2);
        tapAt(columns, 2);
        assertEquals(6, columns.getValue());
        // Rows are set directly on linePicker rather than by touch.
        grid.linePicker.setValue(7);

        // Confirming must store the grid as (6, 7) and, after idle, the launcher's device profile
        // must have 6 columns and 7 rows, showing the workspace was reloaded.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new Point(6, 7), LauncherPreference.getInstance().getGrid());
        assertEquals(6, launcher.getDeviceProfile().numColumns);
        assertEquals(7, launcher.getDeviceProfile().numRows);
    }

    @Test
    public void iconLayoutChangesAreAppliedWhenLeaving() {
        openSettings();
        tap("pref_icon_layout");
        // Font progress 4 must give a text scale of 1.2 and icon progress 2 a scale of 0.8, as
        // checked below. The shadow and label frames each toggle their option from its default.
        // The font color frame opens a dialog whose swatch sets the color checked below.
        View page = page().getView();
        ((SeekBar) page.findViewById(R.id.seek_bar_font_size)).setProgress(4);
        ((SeekBar) page.findViewById(R.id.seek_bar_icon_size)).setProgress(2);
        page.findViewById(R.id.fl_shadow).performClick();
        page.findViewById(R.id.fl_font_color).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.color_two_three).performClick();
        page.findViewById(R.id.fl_label).performClick();

        LauncherPreference prefs = LauncherPreference.getInstance();
        // The values are stored at once while the settings stay open; applying them to the home
        // screen waits for leaving.
        assertEquals(1.2f, prefs.getTextSizeScale(), 0.001f);
        assertFalse(prefs.getTextShowShadow());
        assertEquals(0xFFF44336, prefs.getTextColor());
        assertFalse(prefs.getTextVisible());
        assertFalse(settings.isFinishing());

        // Back applies the new look and closes settings, which is why isFinishing turns true only
        // after this.
        settings.onBackPressed();
        idle();
        // The launcher is rebuilt with the new look and the settings close.
        assertTrue(settings.isFinishing());
        DeviceProfile profile = LauncherApp.getInstance().getDeviceProfile();
        // Expected text size is the base size times 1.2, truncated to int; a base of 36 px gives
        // 43.
        assertEquals((int) (profile.baseIconTextSizePx * 1.2f), profile.getIconTextSizePx());
        BubbleTextView icon = (BubbleTextView) LauncherApp.getInstance().getLauncher().getHotseat().getLayout().getChildAt(0);
        // Expected icon width is 48 dp in pixels times 0.8, truncated; at density 1 that is 38 px.
        assertEquals((int) (ActivityLauncher.pxFromDp(48f, app.getResources().getDisplayMetrics()) * 0.8f),
                icon.getCompoundDrawables()[1].getBounds().width());
        assertEquals(profile.getIconTextSizePx(), icon.getTextSize(), 0.01f);
        assertEquals(0xFFF44336, icon.getCurrentTextColor());
        // Shadow off means a zero shadow radius, and labels off means an empty icon text.
        assertEquals(0f, icon.getShadowRadius(), 0f);
        assertEquals("", icon.getText().toString());
    }

    @Test
    public void dockLabelsOffAndTypefaceReachTheHomeScreen() {
        // Adds a desktop shortcut so the first workspace page has an icon to compare against the
        // docked one.
        launcher.getModel().addShortcut(CreateShortcutActivity.getShortcutInfoByShortName(".AbcSettings", launcher));
        openSettings();
        tap("pref_icon_layout");
        View page = page().getView();
        // The hotseat frame hides labels in the dock only; the typeface index 1 set next must give
        // the page icon a bold style.
        page.findViewById(R.id.fl_hotseat).performClick();
        ((IconLayoutFragment) page()).applyTypefaceIndex(1);
        settings.onBackPressed();
        idle();
        Launcher home = LauncherApp.getInstance().getLauncher();
        TextView docked = (TextView) home.getHotseat().getLayout().getChildAt(0);
        TextView onPage = (TextView) home.getWorkspace().getPageAt(0).getChildAt(0);
        assertEquals("", docked.getText().toString());
        assertFalse(onPage.getText().toString().isEmpty());
        assertEquals(android.graphics.Typeface.BOLD, onPage.getTypeface().getStyle());
    }

    private AboutUsFragment openAbout() {
        openSettings();
        tap("pref_about_us");
        return (AboutUsFragment) page();
    }

    @Test
    public void aboutPageShowsVersionPageLinkAndFeedback() {
        AboutUsFragment about = openAbout();
        TextView version = (TextView) about.getView().findViewById(R.id.launcher_description);
        // The version line is the description string followed by " 1.0".
        assertEquals(app.getString(R.string.pref_launcher_des) + " 1.0", version.getText().toString());

        about.getView().findViewById(R.id.facebook).performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The link button must start an ACTION_VIEW with the fixed page address shown here.
        assertEquals("https://www.facebook.com/examplepage/", page.getDataString());

        about.getView().findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Opens the reset dialog from the about page, ticks the choices and confirms. */
    private AlertDialog reset(int... choices) {
        openAbout().getView().findViewById(R.id.reset_setting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each choice is clicked by list position, with the id equal to the position. The dialog
        // is returned after confirming so a caller can still inspect it.
        for (int choice : choices) {
            dialog.getListView().performItemClick(null, choice, choice);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void resetScreenChoiceTicksGridAndText() {
        openAbout().getView().findViewById(R.id.reset_setting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticking choice 0 must also tick choices 1 and 2 but leave choice 3 clear.
        dialog.getListView().performItemClick(null, 0, 0);
        assertTrue(dialog.getListView().isItemChecked(1));
        assertTrue(dialog.getListView().isItemChecked(2));
        assertFalse(dialog.getListView().isItemChecked(3));
    }

    @Test
    public void eachResetChoiceResetsWhatItNames() {
        LauncherPreference prefs = LauncherPreference.getInstance();
        // Every value the reset choices cover is moved away from its default first, and a second
        // city is added next to the current-location one.
        prefs.setGrid(new Point(6, 7));
        prefs.setTextColor(0xFFF44336, true);
        prefs.setTextVisible(false);
        prefs.setTextSizeScale(1.3f);
        prefs.setLayoutLocked(true);
        prefs.setAddDesktopShortcut(true);
        prefs.setHideAppPassword("1234");
        WeatherModel.getInstance().addCity(new City.CityBuilder().id("paris").name("Paris").geoCoord(2.35, 48.85).build());

        // Choice 2 resets only text color, visibility and scale, leaving the grid at (6, 7).
        // Confirming a reset also closes settings.
        reset(2);
        assertEquals(-1, prefs.getTextColor());
        assertTrue(prefs.getTextVisible());
        assertEquals(1.0f, prefs.getTextSizeScale(), 0.001f);
        assertEquals(new Point(6, 7), prefs.getGrid());
        assertTrue(settings.isFinishing());

        // Choice 1 puts the grid back to 4 by 5 while leaving the layout lock on.
        reset(1);
        assertEquals(new Point(4, 5), prefs.getGrid());
        assertTrue(prefs.getLayoutLocked());

        // Choice 3 removes added cities, keeping only the "__current_city" entry.
        reset(3);
        assertEquals(1, WeatherModel.getInstance().getCities().size());
        assertEquals("__current_city", WeatherModel.getInstance().getCities().get(0).getId());

        // Choice 0 clears the layout lock and desktop shortcut flag, empties the hide password and
        // restores the default folder grid.
        reset(0);
        assertFalse(prefs.getLayoutLocked());
        assertFalse(prefs.isAddDesktopShortcut());
        assertEquals("", prefs.getHideAppPassword());
        assertEquals(FolderGridSize.FolderDefault.getValue(), prefs.getFolderGridNum());
    }

    @Test
    public void pushSettingsSwitchesAreSaved() {
        openSettings();
        tap("pref_set_notification");
        PushSettings push = PushSettings.getInstance(app);
        // Starting values are read first, so each single tap must invert whatever the store held.
        boolean tools = push.isToolsBarEnabled();
        boolean weather = push.isWeatherEnabled();
        boolean memory = push.isMemoryCleanEnabled();
        tap("pref_notification_tools");
        tap("pref_notification_weather");
        tap("pref_notification_memory_clean");
        assertEquals(!tools, push.isToolsBarEnabled());
        assertEquals(!weather, push.isWeatherEnabled());
        assertEquals(!memory, push.isMemoryCleanEnabled());
    }

    @Test
    public void dailyWallpaperSwitchesAndIntervalAreSaved() {
        openSettings();
        tap("pref_auto_wallpaper");
        tap("pref_auto_wallpaper");
        LauncherPreference prefs = LauncherPreference.getInstance();
        // After the auto wallpaper row is tapped twice, both the auto-change flag and the
        // Wi-Fi-only flag must read true.
        assertTrue(prefs.getAutoChangeWallpaper());
        assertTrue(prefs.getAutoChangeWallpaperOnlyWifi());

        tap("pref_only_wifi");
        assertFalse(prefs.getAutoChangeWallpaperOnlyWifi());

        // The interval dialog is found by the FontListPreferenceTwo class name used as its tag.
        // Clicking list position 1 must store the string "6" under pref_select_time.
        tap("pref_select_time");
        ((android.widget.ListView) ((android.app.DialogFragment) settings.getFragmentManager()
                .findFragmentByTag(FontListPreferenceTwo.class.getName())).getDialog()
                .findViewById(R.id.dialog_lv)).performItemClick(null, 1, 1);
        assertEquals("6", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_select_time", null));
    }
}
