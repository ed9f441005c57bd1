/*
 * Robolectric tests for the settings switcher widget: each test finds one button among the
 * widget's direct children and clicks it. They then check the system state through the shadows and
 * the button's selection or icon. setUp sets manual brightness at 70 before the widget is added,
 * so the brightness button starts from a known level. Where a button shows state only after a
 * system broadcast, the test sends that broadcast and idles the main looper.
 */
package com.zenrinor.launcher.swidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.swidget.switcher.BrightnessView;
import com.zenrinor.launcher.swidget.switcher.DataRoamController;
import com.zenrinor.launcher.swidget.switcher.DataRoamView;
import com.zenrinor.launcher.swidget.switcher.FlashLightView;
import com.zenrinor.launcher.swidget.switcher.MoreSettingView;
import com.zenrinor.launcher.swidget.switcher.RingerView;
import com.zenrinor.launcher.swidget.switcher.WifiController;
import com.zenrinor.launcher.swidget.switcher.WifiView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

/** The settings switcher widget, added from the widgets panel: each button changes and shows its state. */
@RunWith(RobolectricTestRunner.class)
public class SwitcherWidgetTest {
    private Activity activity;
    private ViewGroup widget;

    @Before
    public void setUp() {
        // Brightness is set before WidgetHost.add, so the button reads it when built.
        Settings.System.putInt(appContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(appContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 70);
        activity = WidgetHost.start();
        widget = (ViewGroup) WidgetHost.add((com.zenrinor.launcher.ZenriNor) activity, new SwitcherWidget());
    }

    @After
    public void tearDown() {
        // WifiController and DataRoamController are unregistered from the application context
        // after each test.
        WifiController.unregisterReceiver(appContext());
        DataRoamController.unregisterReceiver(appContext());
    }

    private static Context appContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the first direct child of the given type, or fails naming the type, so a test never
     * clicks a null.
     */
    private <T extends View> T button(Class<T> type) {
        for (int i = 0; i < widget.getChildCount(); i++) {
            if (type.isInstance(widget.getChildAt(i))) {
                return type.cast(widget.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads which drawable resource the button's image was created from, so tests can compare
     * icons by resource id.
     */
    private static int iconRes(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wifiButtonTogglesWifiAndShowsItsState() {
        WifiManager wifi = (WifiManager) appContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the click must turn it on.
        wifi.setWifiEnabled(false);
        WifiView view = button(WifiView.class);
        view.performClick();
        assertTrue(wifi.isWifiEnabled());
        // The button shows its state only after the state-change broadcast has been delivered on
        // the main looper.
        appContext().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isSelected());
    }

    @Test
    public void flashlightButtonSwitchesTheTorch() throws Exception {
        CameraManager cameras = (CameraManager) appContext().getSystemService(Context.CAMERA_SERVICE);
        // A camera "0" is registered so that the torch has a camera to switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashLightView view = button(FlashLightView.class);
        // The starting state is read rather than assumed, so either start passes as long as the
        // click flips it.
        boolean wasOn = view.isSelected();
        view.performClick();
        assertEquals(!wasOn, shadowOf(cameras).getTorchMode("0"));
        assertEquals(!wasOn, view.isSelected());
    }

    @Test
    public void brightnessButtonStepsThroughLevelsThenAuto() {
        BrightnessView view = button(BrightnessView.class);
        // With manual brightness at 70, the button shows the low icon.
        assertEquals(R.drawable.swidget_switcher_low_bright, iconRes(view));
        view.performClick();
        // The first click sets brightness to 150 with the mid icon; two more clicks switch to
        // automatic mode.
        assertEquals(150, Settings.System.getInt(appContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(R.drawable.swidget_switcher_mid_bright, iconRes(view));
        view.performClick();
        view.performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(
                appContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertEquals(R.drawable.swidget_switcher_auto_bright, iconRes(view));
    }

    @Test
    public void ringerButtonChangesTheModeAndItsReceiverShowsIt() {
        AudioManager audio = (AudioManager) appContext().getSystemService(Context.AUDIO_SERVICE);
        // The test starts at normal ringing; one click moves the ringer to vibrate.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        RingerView view = button(RingerView.class);
        view.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // The broadcast carries the vibrate mode, and the receiver shows it with the ringer_silent
        // icon.
        activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_VIBRATE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.swidget_switcher_ringer_silent, iconRes(view));
    }

    @Test
    public void dataButtonWithoutSimSaysSoAndStaysOff() {
        // With no SIM, the click shows the toast_no_sim text and leaves the button unselected.
        shadowOf((TelephonyManager) appContext().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        DataRoamView view = button(DataRoamView.class);
        view.performClick();
        assertFalse(view.isSelected());
        assertEquals(activity.getString(R.string.toast_no_sim), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataButtonOpensTheDataSettingsWhenTheAppCannotSwitchData() {
        // With the SIM state left as set up, the click opens the data usage settings screen
        // instead of switching data.
        button(DataRoamView.class).performClick();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreButtonOpensSystemSettings() {
        // The more button starts the general settings action.
        button(MoreSettingView.class).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
