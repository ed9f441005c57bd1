/*
 * A button that shows and cycles the system screen brightness. Construction reads the brightness
 * mode and level from Settings.System to pick an icon, then starts a loop in which
 * updateBrightness reposts itself every 500 ms through BrightnessRefreshTask. Each click steps
 * through auto, low (70), mid (150) and high (250), writing both the mode and the level to system
 * settings. BRIGHT_MODE and BRIGHTNESS hold the view's own idea of the current step, and
 * BRIGHTNESS decides which case the next click takes.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;

public class BrightnessView extends ImageButton implements View.OnClickListener {

    /**
     * Local mode codes that select the branches of setCurBrightnessMode; updateBrightness also
     * compares the raw system mode value against MANUAL_BRIGHTNESS.
     */
    private final static int MANUAL_BRIGHTNESS = 0;
    private final static int AUTO_BRIGHTNESS = 1;

    /**
     * Level buckets that setCurBrightness stores in BRIGHTNESS; the value -1 means no bucket,
     * which the click cycle treats as auto mode.
     */
    private final static int LOW_BRIGHTNESS = 2;
    private final static int MID_BRIGHTNESS = 3;
    private final static int HIGH_BRIGHTNESS = 4;
    private ContentResolver contentResolver;
    private  int BRIGHT_MODE;
    private int BRIGHTNESS = -1;
    /**
     * Fallback level used when the system has no brightness setting.
     */
    private int defVal = 125;
    /**
     * Last level written or read by this view; updateBrightness repaints only when the system
     * level differs from it.
     */
    private int curBrightness;

    public BrightnessView(Context context) {
        this(context, null);
    }

    public BrightnessView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Must run before the polling starts, because it sets contentResolver, which every later
        // Settings call uses.
        initScreenBrightness();
        setOnClickListener(this);
        updateBrightness();
    }

    private int getCurBrightness() {
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, defVal);
    }

    private void initScreenBrightness() {
        contentResolver = getContext().getContentResolver();
        try {
            // Read without a default, so a missing mode setting throws and leaves the icon unset.
            int brightnessMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                BRIGHT_MODE = AUTO_BRIGHTNESS;
                setImageResource(R.drawable.swidget_switcher_auto_bright);
            } else {
                // In manual mode BRIGHT_MODE still holds its default 0, so the next call writes
                // manual mode back to the system before the icon is chosen from the level.
                curBrightness = getCurBrightness();
                setCurBrightnessMode(BRIGHT_MODE);
                setCurBrightness(curBrightness);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setCurBrightness(int brightnessValue) {
        // Buckets are 0–79 low, 80–159 mid, and everything else, including negative values, high.
        // For example, 150 lands in mid and 250 in high.
        if (brightnessValue >= 0 && brightnessValue < 80) {
            BRIGHTNESS = LOW_BRIGHTNESS;
            setImageResource(R.drawable.swidget_switcher_low_bright);
        } else if (brightnessValue >= 80 && brightnessValue < 160) {
            BRIGHTNESS = MID_BRIGHTNESS;
            setImageResource(R.drawable.swidget_switcher_mid_bright);
        } else {
            BRIGHTNESS = HIGH_BRIGHTNESS;
            setImageResource(R.drawable.swidget_switcher_high_bright);
        }
    }

    /**
     * Writes the chosen mode to system settings and prints and ignores any write failure. Only the
     * auto branch changes the icon here; manual icons come from setCurBrightness.
     */
    private void setCurBrightnessMode(int brightnessMode) {
        switch (brightnessMode) {
            case MANUAL_BRIGHTNESS:
                BRIGHT_MODE = MANUAL_BRIGHTNESS;
                try {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case AUTO_BRIGHTNESS:
                BRIGHT_MODE = AUTO_BRIGHTNESS;
                try {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setImageResource(R.drawable.swidget_switcher_auto_bright);
                break;
        }
    }

    /**
     * The cycle is driven by the current bucket: none (-1) goes to low at 70, low to mid at 150,
     * mid to high at 250, and high back to auto. Each manual step sets manual mode before writing
     * the level.
     */
    private void swtitchBrightMode() {
        switch (BRIGHTNESS) {
            case LOW_BRIGHTNESS:
                BRIGHT_MODE = MANUAL_BRIGHTNESS;
                curBrightness = 150;
                setCurBrightnessMode(BRIGHT_MODE);
                try {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, curBrightness);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setCurBrightness(curBrightness);

                break;

            case MID_BRIGHTNESS:
                curBrightness = 250;
                BRIGHT_MODE = MANUAL_BRIGHTNESS;
                setCurBrightnessMode(BRIGHT_MODE);
                try {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, curBrightness);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setCurBrightness(curBrightness);
                Analytics.logEvent("custom_widget", "switcher", "switcher_brightness");
                break;

            case HIGH_BRIGHTNESS:
                // Resetting to -1 makes the next click take the default case and return to the low
                // level.
                BRIGHTNESS = -1;
                BRIGHT_MODE = AUTO_BRIGHTNESS;
                setCurBrightnessMode(BRIGHT_MODE);
                Analytics.logEvent("custom_widget", "switcher", "switcher_brightness");
                break;

            default:
                BRIGHT_MODE = MANUAL_BRIGHTNESS;
                curBrightness = 70;//暗
                setCurBrightnessMode(BRIGHT_MODE);
                try {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, curBrightness);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setCurBrightness(curBrightness);
                Analytics.logEvent("custom_widget", "switcher", "switcher_brightness");
                break;
        }
    }

    /*
     * 更新亮度
     */
    final void updateBrightness() {
        int curMode;
        try {
            // Polls the system so changes made elsewhere reach the icon. In auto mode the icon is
            // left as it is.
            curMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            int curBright = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, defVal);
            if (curMode == MANUAL_BRIGHTNESS) {
                if (curBright != curBrightness) {
                    setCurBrightness(curBright);
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Posted unconditionally, even after a settings error, so the loop runs every 500 ms for
        // as long as the view exists.
        postDelayed(new BrightnessRefreshTask(this), 500);
    }

    /*
     * android.view.View.OnClickListener 接口实现
     */
    @Override
    public void onClick(View v) {
        // Every click logs here, and the mid, high and default steps also log their own event.
        swtitchBrightMode();
        Analytics.logEvent("custom_widget", "switcher", "switcher_brightness");
    }
}
