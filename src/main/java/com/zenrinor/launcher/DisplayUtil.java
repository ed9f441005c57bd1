/*
 * Converts dp to pixels through the display metrics, in two overloads: a rounded int and an
 * unrounded float.
 */
package com.zenrinor.launcher;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversions.
 */
public class DisplayUtil {

    /**
     * Rounds to the nearest pixel: at density 1.5, 3dp gives 4.5 and becomes 5.
     */
    public static int dpToPx(int dp, DisplayMetrics dm) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    public static float dpToPx(float dp, DisplayMetrics dm) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }
}
