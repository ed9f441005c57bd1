/*
 * Previews and edits how launcher icons look: icon size, label size, typeface, colour, shadow, and
 * whether labels show on icons and in the hotseat. onResume reads the device profile and the saved
 * IconLayoutSetting, builds four preview tabs, and restores each control. The switch and spinner
 * listener classes write back into currentSettings and LauncherPreference. Icon size is capped by
 * the room a label of the current text size leaves in a cell, so a larger font can shrink the
 * icon. When the fragment pauses with currentSettings differing from the saved copy, it reports
 * the changed fields and rebuilds the launcher.
 */
package com.zenrinor.launcher.preference;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.BubbleTextView;
import com.zenrinor.launcher.DeviceProfile;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;

import java.util.ArrayList;

public class IconLayoutFragment extends Fragment implements View.OnClickListener,
                                                            SeekBar.OnSeekBarChangeListener {

    private Launcher launcher;
    LauncherPreference launcherPreference;
    IconLayoutSetting currentSettings;
    private IconLayoutSetting savedSettings;
    private DeviceProfile deviceProfile;
    /**
     * Seek-bar position that stands for 100% icon size; each step away from it is 5%, so position
     * 0 is 70%.
     */
    private int progressOffset = 6;
    /**
     * Icon scale, relative to 48dp, at which the icon reaches thresholdIconSizePx; it is
     * recomputed whenever the threshold changes.
     */
    private float thresholdProgress = 1.0F;
    private int baseIconPercent = 100;
    private int iconSizePx;
    private int savedIconSizeProgress;
    /**
     * Largest icon in pixels that fits in a cell above a label of textSizePx, further capped at
     * the grid profile's icon size.
     */
    private int thresholdIconSizePx;
    /**
     * Pixel size of 48dp on this display; an icon scale of 1.0 means an icon this big.
     */
    private float fortyEightDpPx;
    String[] typefaces;

    /**
     * Preview tab icons, paired by index with tabLabels; populateIconTabs walks this array, so
     * tabLabels must be at least as long.
     */
    private int[] tabIconResIds = {
            com.zenrinor.launcher.R.drawable.settings,
            com.zenrinor.launcher.R.drawable.wallpaper,
            com.zenrinor.launcher.R.drawable.theme,
            com.zenrinor.launcher.R.drawable.swidget_switch_wallpaper
    };
    private String[] tabLabels = {
            "Settings",
            "Wallpaper",
            "Theme",
            "Shuffle"
    };

    /**
     * cellHeightPx, maxProgress and textPaddingPx start as placeholders. Before the tabs are
     * built, onResume takes the cell height from the device profile, sets the padding to 0 and
     * derives maxProgress from the threshold.
     */
    private int cellHeightPx = 260;
    private float baseTextSize;
    private int textSizePx;
    private int maxProgress = 16;
    private int textPaddingPx = 28;
    /**
     * Twenty swatch ids; index i pairs with selectViewIds[i], the marker shown when that swatch is
     * chosen, so both arrays must keep the same order and length.
     */
    private int[] colorViewIds = {R.id.color_one_one, R.id.color_one_two, R.id.color_one_three, R.id.color_one_four,
            R.id.color_two_one, R.id.color_two_two, R.id.color_two_three, R.id.color_two_four,
            R.id.color_three_one, R.id.color_three_two, R.id.color_three_three, R.id.color_three_four,
            R.id.color_four_one, R.id.color_four_two, R.id.color_four_three, R.id.color_four_four,
            R.id.color_five_one, R.id.color_five_two, R.id.color_five_three, R.id.color_five_four};
    private int[] selectViewIds = {R.id.select_one_one, R.id.select_one_two, R.id.select_one_three, R.id.select_one_four,
            R.id.select_two_one, R.id.select_two_two, R.id.select_two_three, R.id.select_two_four,
            R.id.select_three_one, R.id.select_three_two, R.id.select_three_three, R.id.select_three_four,
            R.id.select_four_one, R.id.select_four_two, R.id.select_four_three, R.id.select_four_four,
            R.id.select_five_one, R.id.select_five_two, R.id.select_five_three, R.id.select_five_four};

    /**
     * Id of the visible selection marker; it is persisted as current_color_selected and reloaded
     * in onResume.
     */
    private int selectedColorViewId = selectViewIds[0];
    private android.support.v7.app.AlertDialog colorDialog;
    private LinearLayout appContainer;
    private TextView fontSizeTextView;
    private TextView iconSizePercentView;
    private TextView typefaceTextView;
    private SeekBar iconSizeSeekBar;
    private TextView iconSizeTipView;
    private static final String TAG = "IconLayoutFragment";
    private SeekBar fontSizeSeekBar;
    private SwitchCompat labelSwitch;
    private SwitchCompat hotseatSwitch;
    private ColorView colorView;
    private FrameLayout labelFrame;
    private FrameLayout hotseatFrame;
    private FrameLayout shadowFrame;
    private CheckedTextView shadowText;
    private LinearLayout fontSizeLayout;
    private FrameLayout fontColorFrame;
    private CheckedTextView fontColorText;
    private ArrayList<BubbleTextView> bubbleViews = new ArrayList<>();
    private TextView hotseatTextView;
    private AppCompatSpinner typefaceSpinner;

    public IconLayoutFragment() {
    }

    /**
     * Inverse of the progress-to-scale mapping, rounding up. A scale of 1.13 gives ceil((113 -
     * 100) / 5) + 6 = 9, so the step just past a fractional threshold becomes maxProgress, and
     * applyIconSize clamps there to the exact threshold scale.
     */
    @SuppressWarnings("all")
    private int scaleToProgress(float iconSizeScaleFactor) {
        return (int) (Math.ceil((iconSizeScaleFactor * 100 - baseIconPercent) / 5F) + progressOffset);
    }

    /**
     * Each call inflates a fresh swatch dialog and keeps it in colorDialog, which onClick
     * dismisses after a pick and onDestroy dismisses if it is still showing.
     */
    private void showColorPicker() {

        final View layout = View.inflate(getActivity(), R.layout.setting_icon_layout_font_color, null);

        bindColorButtons(layout);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setView(layout);
        colorDialog = builder.show();
    }

    /**
     * Shared path for a typeface change from onResume and TypefaceSelectedListener: it restyles
     * the preview, stores the index in LauncherPreference and mirrors it in currentSettings.
     */
    void applyTypefaceIndex(int position) {
        applyTypeface(position);
        launcherPreference.setTextFontType(position);
        currentSettings.textFontType = position;
    }

    /**
     * Runs from onCreateView, so every view field and listener is in place before onResume uses
     * them; launcherPreference is fetched here too, and the listener classes reach it through the
     * fragment.
     */
    private void setupViews(View layout) {
        launcherPreference = LauncherPreference.getInstance();
        appContainer = (LinearLayout) layout.findViewById(R.id.app_container);

        iconSizeSeekBar = (SeekBar) layout.findViewById(R.id.seek_bar_icon_size);
        iconSizeSeekBar.setOnSeekBarChangeListener(this);

        iconSizeTipView = (TextView) layout.findViewById(R.id.tv_tip_change_icon_size);

        iconSizePercentView = (TextView) layout.findViewById(R.id.icon_size_percent);

        labelSwitch = (SwitchCompat) layout.findViewById(R.id.label_switch);
        labelFrame = (FrameLayout) layout.findViewById(R.id.fl_label);
        labelFrame.setOnClickListener(this);

        hotseatFrame = (FrameLayout) layout.findViewById(R.id.fl_hotseat);
        hotseatSwitch = (SwitchCompat) layout.findViewById(R.id.hotseat_switch);
        hotseatTextView = (TextView) layout.findViewById(R.id.hotseat_text);
        hotseatFrame.setOnClickListener(this);

        fontSizeLayout = (LinearLayout) layout.findViewById(R.id.ll_font_size);
        typefaceSpinner = (AppCompatSpinner) layout.findViewById(R.id.spinner_typeface);
        typefaceSpinner.setPopupBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.settings_spinner_popup_bg));

        // Tints a new drawable built from the background's constant state and installs it, instead
        // of filtering the existing background object.
        Drawable drawable = typefaceSpinner.getBackground().getConstantState().newDrawable();
        drawable.setColorFilter(getResources().getColor(android.R.color.white),PorterDuff.Mode.SRC_ATOP);

        // View.setBackground exists only from API 16; earlier releases need setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            typefaceSpinner.setBackground(drawable);
        } else {
            typefaceSpinner.setBackgroundDrawable(drawable);
        }

        typefaceTextView = (TextView) layout.findViewById(R.id.tv_font_typeface);
        fontSizeTextView = (TextView) layout.findViewById(R.id.tv_font_size);
        fontSizeSeekBar = (SeekBar) layout.findViewById(R.id.seek_bar_font_size);
        fontSizeSeekBar.setOnSeekBarChangeListener(this);

        colorView = (ColorView) layout.findViewById(R.id.color_view);
        fontColorText = (CheckedTextView) layout.findViewById(R.id.tv_font_color);
        fontColorFrame = (FrameLayout) layout.findViewById(R.id.fl_font_color);
        fontColorFrame.setOnClickListener(this);
        shadowText = (CheckedTextView) layout.findViewById(R.id.label_font_shadow);
        shadowFrame = (FrameLayout) layout.findViewById(R.id.fl_shadow);
        shadowFrame.setOnClickListener(this);
    }

    /**
     * Clears both the container and bubbleViews before rebuilding, so no stale tab keeps receiving
     * style updates on a later resume.
     */
    private void populateIconTabs(ViewGroup container) {
        container.removeAllViews();
        this.bubbleViews.clear();

        for (int i = 0; i < this.tabIconResIds.length; i++) {
            // Width 0 with weight 1 gives the tabs equal shares of the row; the height is
            // cellHeightPx, so this must run after onResume copies the profile's cell height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, cellHeightPx);
            layoutParams.weight = 1;
            BubbleTextView tab = new BubbleTextView(getActivity());
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            tab.applyFromIconLayoutSetting(((BitmapDrawable) getResources().getDrawable(this.tabIconResIds[i])).getBitmap(), this.tabLabels[i]);
            tab.setCompoundDrawablePadding(LauncherApp.getInstance().getLauncher().getDeviceProfile().iconDrawablePaddingPx);
            tab.setLayoutParams(layoutParams);
            tab.setPadding(0, textPaddingPx, 0, 0);
            tab.setSingleLine(true);
            this.bubbleViews.add(tab);
            container.addView(tab);
        }
    }

    /**
     * Receives the label switch state; with labels hidden, every text-styling control is disabled
     * and the preview labels are hidden.
     */
    void setControlsEnabled(boolean enabled){
        fontSizeSeekBar.setEnabled(enabled);
        fontSizeTextView.setEnabled(enabled);
        typefaceTextView.setEnabled(enabled);
        typefaceSpinner.setEnabled(enabled);
        // The spinner's children are rows returned by TypefaceAdapter.getView, each a TextView,
        // which is what makes this cast hold.
        int count = typefaceSpinner.getChildCount();
        for(int i =0; i<count; i++) {
            ((TextView)(typefaceSpinner.getChildAt(i))).setEnabled(enabled);
        }
        fontSizeLayout.setEnabled(enabled);
        colorView.setEnabled(enabled);
        fontColorText.setEnabled(enabled);
        fontColorFrame.setEnabled(enabled);
        shadowText.setEnabled(enabled);
        shadowFrame.setEnabled(enabled);
        for(BubbleTextView bubbleTextView: bubbleViews) {
            bubbleTextView.setTextVisibility(enabled);
        }

        // With labels off, the preview shadow is removed whatever the checkbox says; turning
        // labels back on restores the shadowText state, so the checkbox survives the toggle.
        if(!enabled) {
            setShadowEnabled(false);
        } else {
            setShadowEnabled(shadowText.isChecked());
        }

        hotseatFrame.setEnabled(enabled);
        hotseatTextView.setEnabled(enabled);
        hotseatSwitch.setEnabled(enabled);
    }

    /**
     * Sends one analytics event per field that differs from the saved copy; floats are compared
     * exactly, so any scale change counts.
     */
    private void reportChangedSettings() {
        if(savedSettings.iconSizeScale != currentSettings.iconSizeScale) {
            Analytics.sendEvent("setting", "icon_layout_setting_category", "icon_size_change");
        }

        if(savedSettings.iconTextSizeScale != currentSettings.iconTextSizeScale) {
            Analytics.sendEvent("setting", "icon_layout_setting_category", "icon_text_size_change");
        }

        if(savedSettings.iconTextVisible != currentSettings.iconTextVisible) {
            Analytics.sendEvent("setting", "icon_layout_setting_category", "label_visible_change");
        }

        if(savedSettings.textFontType != currentSettings.textFontType) {
            Analytics.sendEvent("setting", "icon_layout_setting_category", "icon_font_type_change");
        }

        if(savedSettings.iconTextColor != currentSettings.iconTextColor) {
            Analytics.sendEvent("setting", "icon_layout_setting_category", "icon_color_change");
        }

        if(savedSettings.showIconTextShadow != currentSettings.showIconTextShadow) {
            Analytics.sendEvent("setting", "icon_layout_setting_category", "icon_shadow_change");
        }

        if(savedSettings.hotseatTextVisible != currentSettings.hotseatTextVisible) {
            Analytics.sendEvent("setting", "icon_layout_setting_category", "hide_hot_seat_text");
        }
    }

    /**
     * Positions 0 to 3 match the cases in TypefaceAdapter.getView; any other index returns before
     * touching the tabs, so they keep their current typeface.
     */
    private void applyTypeface(int position) {
        Typeface typeface;
        switch (position){
            case 0:
                typeface = Typeface.create("sans-serif", Typeface.NORMAL);
                break;
            case 1:
                typeface = Typeface.create("sans-serif", Typeface.BOLD);
                break;
            case 2:
                typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
                break;
            case 3:
                typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
                break;
            default:
                return;
        }
        for (BubbleTextView tab : this.bubbleViews) {
            tab.setTypeface(typeface);
        }
    }

    /**
     * Wires all twenty swatches to this fragment's onClick, then shows the marker for
     * selectedColorViewId. If that id is not found in the inflated layout, the first marker is
     * shown instead.
     */
    private void bindColorButtons(View layout) {
        for (int i = 0; i < colorViewIds.length; i++) {
            View colorView = layout.findViewById(colorViewIds[i]);
            colorView.setOnClickListener(this);
        }

        View selectedButton = layout.findViewById(selectedColorViewId);
        if (selectedButton != null) {
            selectedButton.setVisibility(View.VISIBLE);
        } else {
            View defaultSelectedView = layout.findViewById(R.id.select_one_one);
            defaultSelectedView.setVisibility(View.VISIBLE);
        }
    }

    private void setShadowEnabled(boolean enabled) {
        for (BubbleTextView tab : this.bubbleViews) {
            if(enabled) {
                tab.setShadowLayer(4, 0, 2, 0xDD000000);
            } else {
                tab.setShadowLayer(0, 0, 0, 0);
            }
        }
    }

    /**
     * Maps a clicked swatch to the marker at the same index; a null view, or an id not in
     * colorViewIds, yields the first marker.
     */
    private int colorIdForView(View clickView) {
        int colorId = selectViewIds[0];
        if (clickView != null) {
            for (int i = 0; i < colorViewIds.length; i++) {
                if (clickView.getId() == colorViewIds[i]) {
                    colorId = selectViewIds[i];
                }
            }
        }

        return colorId;
    }

    /**
     * Returns a new editor on each call, so every put needs its own commit, and commit writes
     * synchronously.
     */
    final SharedPreferences.Editor prefsEditor() {

        return launcher.getSharedPreferences(LauncherApp.getSharedPreferencesKey(),
                Context.MODE_PRIVATE).edit();
    }

    /**
     * Below maxProgress the scale is 1 + (progress - 6) * 0.05, so position 10 gives 1.2 and shows
     * 120%. At or above maxProgress, the position is clamped and the scale is the exact threshold
     * ratio, so the shown percent need not be a multiple of 5.
     */
    private void applyIconSize(int progress) {
        float iconSizeScaleFactor;
        if (progress >= maxProgress) {
            iconSizeTipView.setVisibility(View.VISIBLE);
            progress = maxProgress;
            // If this changes the bar's value, the SeekBar calls onProgressChanged, which
            // re-enters with maxProgress; that second pass finds the value unchanged, so there is
            // no further callback.
            iconSizeSeekBar.setProgress(progress);
            iconSizeScaleFactor = (float) thresholdIconSizePx / fortyEightDpPx;
            iconSizePercentView.setText((int)(iconSizeScaleFactor*100) + "%");
        } else {
            iconSizeTipView.setVisibility(View.INVISIBLE);
            iconSizeSeekBar.setProgress(progress);
            iconSizeScaleFactor = (progress - progressOffset) * 0.05f + 1f;
            int iconSizePercent = progressToPercent(progress);
            iconSizePercentView.setText(iconSizePercent + "%");
        }

        // Truncates to whole pixels and never exceeds the threshold; for example, scale 1.2 with
        // 48dp = 144px gives 172px unless the threshold is lower.
        iconSizePx = (int) (iconSizeScaleFactor * fortyEightDpPx);
        if (iconSizePx >= thresholdIconSizePx){
            iconSizePx = thresholdIconSizePx;
        }

        // A cell too short for any icon makes the threshold, and so the max scale, zero or
        // negative; in that case nothing is stored or persisted.
        if (iconSizeScaleFactor > 0 && iconSizePx > 0) {
            launcherPreference.setIconSizeScale(iconSizeScaleFactor);
            currentSettings.iconSizeScale = iconSizeScaleFactor;

            refreshBubbleIcons();
            // The clamped position is what gets persisted, so onResume restores at most the
            // maximum that applied at the time.
            prefsEditor().putInt("seekbar_icon_size_progress", progress).commit();
        }
    }

    /**
     * Threshold expressed as a scale of 48dp; for example, a 120px threshold with 48dp = 144px
     * gives about 0.83.
     */
    private float computeThresholdProgress() {
        float thresholdProgress = (float) thresholdIconSizePx / fortyEightDpPx;
        Log.d(TAG, "threshold progress:" + thresholdProgress + " iconSizeThreshold:" + thresholdProgress);
        return thresholdProgress;
    }

    private int progressToPercent(int progress) {
        int percent = baseIconPercent + (progress - progressOffset) * 5;
        return percent;
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable, where each tab's icon sits; it is
     * redrawn at iconSizePx.
     */
    private void refreshBubbleIcons() {
        for (BubbleTextView tab : this.bubbleViews) {
            tab.setIcon(tab.getCompoundDrawables()[1], iconSizePx);
        }
    }

    /**
     * Positions 0 to 6 step the label scale from 0.8 to 1.4 by 0.1, and anything else falls back
     * to 1.0. For example, a 36px base at position 4 gives (int)(36 * 1.2) = 43px.
     * updateIconLayout then runs because bigger text leaves less room for the icon.
     */
    private void applyFontSize(int progress) {
        float fontSizeScaleFactor;
        switch (progress) {
            case 0:
                fontSizeScaleFactor = 0.80f;
                break;
            case 1:
                fontSizeScaleFactor = 0.90f;
                break;
            case 2:
                fontSizeScaleFactor = 1.00f;
                break;
            case 3:
                fontSizeScaleFactor = 1.10f;
                break;
            case 4:
                fontSizeScaleFactor = 1.20f;
                break;
            case 5:
                fontSizeScaleFactor = 1.30f;
                break;
            case 6:
                fontSizeScaleFactor = 1.40f;
                break;
            default:
                fontSizeScaleFactor = 1.00f;
                break;
        }

        textSizePx = (int)(baseTextSize * fontSizeScaleFactor);
        updateIconLayout();

        for (BubbleTextView tab : this.bubbleViews) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }

        launcherPreference.setTextSizeScale(fontSizeScaleFactor);
        currentSettings.iconTextSizeScale = fontSizeScaleFactor;
    }

    // Largest icon size that still leaves room for the label inside the cell
    private void measureIconThreshold() {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSizePx);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The label's line height, padded by 30%, is subtracted from the cell together with the
        // top padding and the drawable gap. A 260px cell, 0 padding, a 40px line and an 8px gap
        // give 260 - 0 - 52 - 8 = 200px before the grid-profile cap.
        thresholdIconSizePx = cellHeightPx - textPaddingPx - (int) (Math.ceil(metrics.bottom - metrics.top) * 1.3f) - deviceProfile.iconDrawablePaddingPx;
        thresholdIconSizePx = Math.min(thresholdIconSizePx, this.deviceProfile.gridProfile.iconSizePx);
        Log.d("qqqq", "mThresholdIconSizePx:" + thresholdIconSizePx);
    }

    /**
     * Re-derives the threshold, its scale and maxProgress for the current text size. If the icon
     * now overflows, applyIconSize shrinks it to the new maximum; otherwise only the tip is
     * hidden.
     */
    private void updateIconLayout() {
        measureIconThreshold();
        thresholdProgress = computeThresholdProgress();
        maxProgress = scaleToProgress(thresholdProgress);
        if (iconSizePx >= thresholdIconSizePx) {
            applyIconSize(maxProgress);
        } else {
            iconSizeTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles the settings rows by id and the dialog swatches by type. The label and hotseat rows
     * only flip their switch, and that switch's listener then records the change.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.fl_font_color:
                showColorPicker();
                break;
            case R.id.fl_shadow:
                // The checkbox is the source of truth for shadow: it is flipped first, then read
                // for the preference, currentSettings and the preview.
                shadowText.setChecked(!shadowText.isChecked());
                launcherPreference.setTextShowShadow(shadowText.isChecked());
                currentSettings.showIconTextShadow = shadowText.isChecked();
                setShadowEnabled(shadowText.isChecked());
                break;
            case R.id.fl_label:
                labelSwitch.setChecked(!labelSwitch.isChecked());
                break;
            case R.id.fl_hotseat:
                hotseatSwitch.setChecked(!hotseatSwitch.isChecked());
                break;
        }


        // Swatch clicks come only from the dialog built in showColorPicker, so colorDialog is set
        // when this dismisses it. The fill colour becomes the label colour, while the stroke
        // colour is kept only for the summary ColorView.
        if (view instanceof ColorView) {
            int fillColor = ((ColorView)view).getFillPaintColor();
            int strokeColor = ((ColorView)view).getStrokePaintColor();
            selectedColorViewId = colorIdForView(view);
            prefsEditor().putInt("current_color_selected", selectedColorViewId).commit();
            prefsEditor().putInt("color_view_fill_paint_color", fillColor).commit();
            prefsEditor().putInt("color_view_stroke_paint_color", strokeColor).commit();
            launcherPreference.setTextColorIfChanged(fillColor);
            currentSettings.iconTextColor = fillColor;
            for (BubbleTextView tab : bubbleViews) {
                tab.setTextColor(fillColor);
            }
            colorView.setFillPaintColor(fillColor);
            colorView.setStrokePaintColor(strokeColor);
            colorDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only builds and wires views; state is loaded in onResume, which runs on every resume and
     * needs the launcher's current device profile.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.preference_icon_layout, container, false);

        setupViews(v);

        return v;
    }

    /**
     * A failure to close the dialog is only logged, so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (colorDialog != null && colorDialog.isShowing()) {
                colorDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail dismiss dialog");
        }

        super.onDestroy();
    }

    /**
     * Edits go to LauncherPreference as they happen, but the launcher is rebuilt only here. When
     * currentSettings no longer equals the saved copy, this reports the changes, reloads settings,
     * resets the device profile, recreates the launcher and finishes the host activity.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(!savedSettings.equals(currentSettings)) {
            reportChangedSettings();
            LauncherApp.getInstance().reloadSettings();
            LauncherApp.getInstance().getLauncher().resetDeviceProfile();
            launcher.recreate();
            getActivity().finish();
        }
    }

    /**
     * Fires for user drags and programmatic setProgress alike. The font position is committed
     * before it is applied, while the icon position is committed inside applyIconSize after
     * clamping.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int seekBarId = seekBar.getId();
        if (seekBarId == R.id.seek_bar_font_size) {
            prefsEditor().putInt("seekbar_font_size_progress", progress).commit();
            applyFontSize(progress);
        } else if (seekBarId == R.id.seek_bar_icon_size) {
            applyIconSize(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        this.launcher = LauncherApp.getInstance().getLauncher();
        SharedPreferences prefs = this.launcher.getSharedPreferences(LauncherApp.getSharedPreferencesKey(),
                Context.MODE_PRIVATE);
        deviceProfile = launcher.getDeviceProfile();
        cellHeightPx = deviceProfile.cellHeightPx;
        // Zeroed before measureIconThreshold and populateIconTabs, which both read it.
        this.textPaddingPx = 0;
        textSizePx = deviceProfile.getIconTextSizePx();
        iconSizePx = deviceProfile.getIconSizePx();
        // Needs the deviceProfile and textSizePx set just above.
        measureIconThreshold();
        populateIconTabs(appContainer);

        savedSettings = launcherPreference.getIconLayoutSetting();

        // An index of -1 is treated as the first typeface, so the spinner and applyTypeface get a
        // valid position.
        if(savedSettings.textFontType == -1) {
            savedSettings.textFontType = 0;
        }

        try {
            // currentSettings is a separate copy that the controls edit, leaving savedSettings as
            // the baseline for onPause; it must exist before the listeners below write into it.
            currentSettings = (IconLayoutSetting) savedSettings.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        typefaces = getResources().getStringArray(R.array.pref_icon_text_typeface);

        labelSwitch.setOnCheckedChangeListener(new LabelSwitchListener(this));

        hotseatSwitch.setOnCheckedChangeListener(new HotseatSwitchListener(this));

        TypefaceAdapter adapter = new TypefaceAdapter(this, getActivity());
        typefaceSpinner.setAdapter(adapter);
        typefaceSpinner.setOnItemSelectedListener(new TypefaceSelectedListener(this));

        // Must be set before computeThresholdProgress, which divides by it.
        fortyEightDpPx = ActivityLauncher.pxFromDp(48.0f, this.getResources().getDisplayMetrics());
        baseTextSize = deviceProfile.baseIconTextSizePx;
        thresholdProgress = computeThresholdProgress();
        maxProgress = scaleToProgress(thresholdProgress);
        // With no stored position, the default is progressOffset, which is 100%.
        savedIconSizeProgress = prefs.getInt("seekbar_icon_size_progress", progressOffset);
        this.iconSizeSeekBar.setProgress(savedIconSizeProgress);
        applyIconSize(savedIconSizeProgress);

        applyTypefaceIndex(savedSettings.textFontType);
        typefaceSpinner.setSelection(savedSettings.textFontType, false);
        int fontSizeProgress = prefs.getInt("seekbar_font_size_progress", 2);
        applyFontSize(fontSizeProgress);
        this.fontSizeSeekBar.setProgress(fontSizeProgress);
        this.colorView.setFillPaintColor(prefs.getInt("color_view_fill_paint_color", 0xFFFFFF));
        this.colorView.setStrokePaintColor(prefs.getInt("color_view_stroke_paint_color", 0xC6C6C6));
        selectedColorViewId = prefs.getInt("current_color_selected", selectViewIds[0]);

        // Shadow and its checkbox are restored before setControlsEnabled, which reads shadowText
        // to decide whether the preview shadow stays on.
        setShadowEnabled(savedSettings.showIconTextShadow);
        shadowText.setChecked(savedSettings.showIconTextShadow);
        // The switch listeners are already attached, so setChecked reaches them when the value
        // changes; setControlsEnabled is still called directly for the case where it does not
        // change.
        labelSwitch.setChecked(savedSettings.iconTextVisible);
        setControlsEnabled(savedSettings.iconTextVisible);
        hotseatSwitch.setChecked(savedSettings.hotseatTextVisible);
    }
}
