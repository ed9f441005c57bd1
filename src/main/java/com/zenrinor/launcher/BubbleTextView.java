package com.zenrinor.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.FontLoader;

/**
 * An icon with its label under it, as on the workspace, the hotseat and in folders.
 */
public class BubbleTextView extends TextView {

    /** The label typefaces of the icon layout page, by its typeface index (1 is the bold one). */
    private static final String[] FONT_FAMILIES = {"sans-serif", "sans-serif", "sans-serif-condensed", "sans-serif-light"};

    boolean textVisible = true;
    private CharSequence label;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(Color.WHITE);
        setShadowLayer(4f, 0f, 1f, 0x99000000);
    }

    /** Shows the item's icon and title at the sizes of the device profile. */
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache, DeviceProfile profile) {
        Bitmap icon = info.getIcon(iconCache);
        setCompoundDrawablePadding(profile.iconDrawablePaddingPx);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.getIconTextSizePx());
        if (icon != null) {
            setIcon(new BitmapDrawable(getResources(), icon), profile.getIconSizePx());
        }
        setText(info.title);
        setTag(info);
        setContentDescription(info.title);
        applyLabelSettings(info.container == ItemInfo.CONTAINER_HOTSEAT);
    }

    /** The label as the icon layout page set it: colour, shadow, typeface, shown (in the dock too) or not. */
    public void applyLabelSettings(boolean inHotseat) {
        LauncherPreference prefs = LauncherPreference.getInstance();
        setTextColor(prefs.getTextColor()); // unset (-1) is white
        if (!prefs.getTextShowShadow()) {
            setShadowLayer(0f, 0f, 0f, 0);
        }
        int font = prefs.getTextFontType();
        if (font >= 0 && font < FONT_FAMILIES.length) {
            setTypeface(Typeface.create(FONT_FAMILIES[font], font == 1 ? Typeface.BOLD : Typeface.NORMAL));
        }
        // the font chosen on the font page, as the home's bind applies it
        FontLoader.applyFont(getContext(), this);
        setTextVisibility(prefs.getTextVisible() && (!inHotseat || prefs.getHotseatTextVisible()));
    }

    /** The icon drawn above the label at size x size pixels. */
    public void setIcon(Drawable icon, int size) {
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
    }

    public void applyFromIconLayoutSetting(Bitmap icon, String title) {
        LauncherPreference prefs = LauncherPreference.getInstance();
        setTextColor(prefs.getTextColor() == -1 ? Color.WHITE : prefs.getTextColor());
        setIcon(new BitmapDrawable(getResources(), icon), icon.getWidth());
        setText(title);
    }

    public void setTextAndInvalidate(String text) {
        setText(text);
        setTextVisibility(textVisible);
        invalidate();
    }

    /** Hides the label but keeps its room, so icons stay aligned. */
    public void setTextVisibility(boolean visible) {
        if (visible == textVisible) {
            if (!visible && getText().length() > 0) {
                label = getText();
                setText("");
            }
            return;
        }
        textVisible = visible;
        if (visible) {
            setText(label);
        } else {
            label = getText();
            setText("");
        }
    }
}
