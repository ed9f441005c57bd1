/*
 * Starts activities so that a missing or forbidden target yields a logged error and a toast rather
 * than an exception, and gathers small helpers the screens share for package lookups, the soft
 * keyboard, dp conversion, keyword highlighting, icon bitmaps and system bar sizes. launch adds
 * the new-task flag, hands the start to startActivitySafely, and only after a successful start
 * applies the transition chosen in the settings. The icon helpers funnel through drawableToBitmap,
 * with createIconBitmap fixing the square size. The only state is the static Random that
 * randomChance draws from.
 */
package com.zenrinor.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.setdefault.SetDefaultBitmapUtil;

import java.util.Random;

/**
 * Starting apps and activities safely, and the small bitmap, package and unit helpers the screens
 * share.
 */
public class ActivityLauncher {

    /**
     * Tag for every failure log written by the start helpers.
     */
    private static final String TAG = "ActivityLauncher";
    /**
     * One generator for the whole process, shared by randomChance and shouldShowAd.
     */
    private static final Random random = new Random();

    /** Starts an app from the home screen (a new task); false when nothing can handle the intent. */
    public static boolean launch(Context context, Intent intent) {
        // A null intent returns false before any flag is added or start attempted, so a failed
        // intent lookup can be passed straight in.
        if (intent == null) {
            return false;
        }
        // The flag is added to the caller's own intent object and stays set after the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean started = startActivitySafely(context, intent);
        // overridePendingTransition exists only on Activity and must follow the start, so the
        // transition is applied only when the start succeeded and the context is an Activity.
        if (started && context instanceof Activity) {
            // the app opening transition of the settings: 1 fade, 2 slide, 0 the system's
            int transition = LauncherPreference.getInstance().getPendingTransition(context);
            // Any value other than 1 or 2 leaves the platform's default animation in place.
            if (transition == 1) {
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if (transition == 2) {
                ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
        return started;
    }

    /** Starts the intent; a missing or forbidden activity gives a toast instead of a crash. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no calling task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            // Only these two exceptions are caught; anything else thrown by the start still
            // propagates to the caller.
            Log.e(TAG, "Unable to launch intent=" + intent, e);
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Same as startActivitySafely, including the new-task flag for non-Activity contexts.
     */
    public static boolean startActivity(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    /**
     * Same as startActivityForResult; the request code is passed through unchanged.
     */
    public static boolean startActivity(Activity activity, Intent intent, int requestCode) {
        return startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Unlike startActivitySafely, no flag is added, and the result comes back to this activity's
     * onActivityResult with requestCode.
     */
    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "Unable to launch intent=" + intent, e);
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return hasActivityFor(context, intent);
    }

    public static boolean hasActivityFor(Context context, Intent intent) {
        // Flags 0 means the query does not require the default category, so a match here does not
        // promise that an implicit start succeeds.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 fetch only the basic package info, which is enough for the installed check.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives null, and isPackageInstalled relies on that.
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null name returns false without asking the package manager.
        return packageName != null && getPackageInfo(context, packageName) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static String toLabelString(CharSequence label) {
        // A null label becomes an empty string, and surrounding blanks are dropped, so " Mail "
        // becomes "Mail".
        return label == null ? "" : label.toString().trim();
    }

    public static void hideKeyboard(InputMethodManager imm, View view) {
        if (imm != null && view != null) {
            // Flags 0 hide the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(InputMethodManager imm, EditText editText) {
        if (imm != null && editText != null) {
            // Focus comes first so the input method has a focused view to attach to.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Uses the context's display metrics and rounds to whole pixels.
        return dpToPx(dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(int dp, DisplayMetrics dm) {
        return DisplayUtil.dpToPx(dp, dm);
    }

    /**
     * Rounds to the nearest pixel, so 10.6 px becomes 11.
     */
    public static int dpToPx(float dp, DisplayMetrics dm) {
        return Math.round(DisplayUtil.dpToPx(dp, dm));
    }

    /**
     * Keeps the fractional pixel value, for callers that need float precision.
     */
    public static float pxFromDp(float dp, DisplayMetrics dm) {
        return DisplayUtil.dpToPx(dp, dm);
    }

    /** Colours every occurrence of keywords in text. */
    public static SpannableString highlightText(int color, String text, String keywords, boolean ignoreCase) {
        // A null text still gives a usable, empty span.
        SpannableString span = new SpannableString(text == null ? "" : text);
        // An empty keyword would match at every position without advancing, so the loop would
        // never end; it returns the plain span instead.
        if (text == null || keywords == null || keywords.isEmpty()) {
            return span;
        }
        // Both sides are lowercased for case-insensitive search, and the match positions are then
        // used on the original text's span.
        String hay = ignoreCase ? text.toLowerCase() : text;
        String needle = ignoreCase ? keywords.toLowerCase() : keywords;
        int from = 0;
        int at;
        // Matches do not overlap: "aaaa" with keyword "aa" colours 0..2 and 2..4. A new span
        // object is needed for each match because setting the same object again only moves it.
        while ((at = hay.indexOf(needle, from)) >= 0) {
            span.setSpan(new ForegroundColorSpan(color), at, at + needle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = at + needle.length();
        }
        return span;
    }

    /** The drawable drawn into a square bitmap of the launcher's icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        // The device profile's icon size is used when the app state exists; otherwise the
        // configured default size in dp is converted.
        int size = LauncherApp.getInstance() != null
                ? LauncherApp.getInstance().getDeviceProfile().getIconSizePx()
                : dpToPx(context, LauncherConfig.defaultIconSize);
        return drawableToBitmap(icon, size, size);
    }

    /**
     * Icon of a theme: the background, the app icon scaled and cut by the mask, then the cover on
     * top.
     */
    public static Bitmap createThemedIconBitmap(Drawable icon, Drawable background, Drawable mask, Drawable cover,
                                                float scale, Context context) {
        // The background, drawn at icon size, is the base bitmap and fixes the size of every
        // layer.
        Bitmap base = createIconBitmap(background, context);
        int size = base.getWidth();
        Bitmap inner = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(inner);
        // The app icon is shrunk evenly from all sides: size 100 with scale 0.8 gives round(100 ×
        // 0.2 / 2) = 10, so the icon fills 10..90; scale 1 gives no inset.
        int inset = Math.round(size * (1f - scale) / 2f);
        icon.setBounds(inset, inset, size - inset, size - inset);
        icon.draw(c);
        if (mask != null) {
            Bitmap maskBitmap = drawableToBitmap(mask, size, size);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the icon's pixels only where the mask is opaque, scaling their alpha by
            // the mask's alpha, so the icon takes the mask's shape.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            c.drawBitmap(maskBitmap, 0, 0, p);
        }
        Canvas canvas = new Canvas(base);
        // The masked icon goes onto the background before the cover, so the cover always ends on
        // top.
        canvas.drawBitmap(inner, 0, 0, null);
        if (cover != null) {
            cover.setBounds(0, 0, size, size);
            cover.draw(canvas);
        }
        return base;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // A non-positive requested size falls back to the drawable's own size; drawables without
        // one report -1, which the max turns into 1.
        if (width <= 0 || height <= 0) {
            width = Math.max(1, drawable.getIntrinsicWidth());
            height = Math.max(1, drawable.getIntrinsicHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // the drawable may be in use (the home screen's background): its bounds are put back
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        // With both sizes given, the image is decoded sampled down towards that size; otherwise it
        // is decoded at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            return SetDefaultBitmapUtil.decodeSampledBitmapFromResource(res, resId, reqWidth, reqHeight);
        }
        return BitmapFactory.decodeResource(res, resId);
    }

    /** The icon a shortcut names by package and resource name. */
    public static Bitmap loadIconFromResource(String packageName, String resourceName, Context context) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            // With null type and package, the name must be fully qualified; an unknown name gives
            // 0, and getDrawable then throws into the catch below.
            int id = res.getIdentifier(resourceName, null, null);
            Drawable d = res.getDrawable(id, null);
            return createIconBitmap(d, context);
        } catch (Exception e) {
            Log.w(TAG, "Icon not found: " + packageName + "/" + resourceName);
            return null;
        }
    }

    /** The icon stored as PNG bytes in a launcher database column. */
    public static Bitmap loadIconFromCursor(Cursor cursor, int column, Context context) {
        // An empty column gives null, so such rows have no stored icon.
        byte[] data = cursor.getBlob(column);
        if (data == null) {
            return null;
        }
        // Bytes that do not decode as an image give null rather than an exception.
        Bitmap raw = BitmapFactory.decodeByteArray(data, 0, data.length);
        return raw == null ? null : createIconBitmap(new BitmapDrawable(context.getResources(), raw), context);
    }

    /** True with the given probability (0..1). */
    public static boolean randomChance(double probability) {
        // nextDouble returns a value in [0, 1), so 0 is never true, 1 is always true, and 0.25 is
        // true about one time in four.
        return random.nextDouble() < probability;
    }

    public static boolean shouldShowAd(double ratio) {
        return randomChance(ratio);
    }

    public static int getStatusBarHeight(Context context) {
        // The dimension is looked up by name in the platform's resources; an id of 0 means it is
        // absent, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        // Same lookup as the status bar; an absent dimension gives 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isStatusBarTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // Reads only the window flag, so a translucent status bar set by other means is not seen
        // here.
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
