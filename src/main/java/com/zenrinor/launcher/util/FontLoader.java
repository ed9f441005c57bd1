package com.zenrinor.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrinor.launcher.preference.LauncherPreference;

import java.util.Map;

/**
 * Holds the typeface the user chose (a font file path, or "DEFAULT_FONT" for the system font) and
 * applies it to view trees. The first instance reads the choice stored in LauncherPreference.
 */
public class FontLoader {
    private static final String TAG = "FontLoader";
    private static final String DEFAULT_FONT = "DEFAULT_FONT";
    private static FontLoader instance;

    private final Context context;
    private Typeface typeface;

    private FontLoader(Context context) {
        this.context = context;
        typeface = createTypeface(LauncherPreference.getInstance().getFontCheckedString());
    }

    public static FontLoader getInstance(Context context) {
        if (instance == null) {
            instance = new FontLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** The chosen typeface, or null for the system default. */
    public Typeface getTypeface() {
        return typeface;
    }

    /** Makes the font at this path (or "DEFAULT_FONT") the current one. */
    public static void loadTypeface(Context context, String fontName) {
        getInstance(context).typeface = createTypeface(fontName);
    }

    /** Sets the current typeface on every TextView in the tree; the default font changes nothing. */
    public static void applyFont(Context context, View view) {
        Typeface current = getInstance(context).typeface;
        if (current != null && view != null) {
            applyTypeface(view, current);
        }
    }

    /** Keeps the install referrer's parameters. */
    public void setInstallParams(Map<String, String> params) {
        if (params != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("install_params", Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }

    private static void applyTypeface(View view, Typeface current) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface old = textView.getTypeface();
            textView.setTypeface(current, old != null ? old.getStyle() : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), current);
            }
        }
    }

    private static Typeface createTypeface(String fontName) {
        if (TextUtils.isEmpty(fontName) || DEFAULT_FONT.equals(fontName)) {
            return null;
        }
        try {
            return Typeface.createFromFile(fontName);
        } catch (Exception e) {
            Log.w(TAG, "cannot load font " + fontName);
            return null;
        }
    }
}
