package com.zenrinor.launcher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.enrique.stackblur.StackBlurManager;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.theme.BaseThemeModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the system wallpaper from an image file, a drawable of another package's resources or a
 * cropped bitmap, and blurs it for the wallpaper-blur setting.
 */
public class WallpaperUtils {
    /** The unblurred wallpaper, kept while a blurred copy is set. */
    private static final String ORIGINAL_FILE = "wallpaper_original.png";
    /** Id of the blurred wallpaper this class set, to tell whether the user changed it since. */
    private static final String KEY_BLURRED_ID = "blurred_wallpaper_id";
    /** Blur radius per step of pref_wallpaper_display_key (0 original, 1 light, 2 strong). */
    private static final int RADIUS_PER_STEP = 12;

    /** Sets the image file at this path as wallpaper. */
    public static void setWallpaper(Context context, String path) throws IOException {
        setStream(context, new FileInputStream(path));
    }

    public static void applyWallpaper(Context context, String path) throws IOException {
        setWallpaper(context, path);
    }

    /** Sets the drawable resId of res (a theme's resources) as wallpaper. */
    public static void setWallpaper(Context context, Resources res, int resId) throws IOException {
        setStream(context, res.openRawResource(resId));
    }

    private static void setStream(Context context, InputStream in) throws IOException {
        try {
            WallpaperManager.getInstance(context).setStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Sets a cropped image as wallpaper, one screen wide for cropMode 1 and two screens wide
     * (scrolling with the pages) for cropMode 0.
     */
    public static void setWallpaper(Context context, Bitmap bitmap, int cropMode) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = cropMode == 1 ? dm.widthPixels : dm.widthPixels * 2;
        wallpaperManager.suggestDesiredDimensions(width, dm.heightPixels);
        try {
            wallpaperManager.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void applyWallpaper(Context context, Bitmap bitmap, int cropMode) {
        if (bitmap != null) {
            setWallpaper(context, bitmap, cropMode);
        }
    }

    /** The current theme's wallpaper, or the system's built-in one when the theme has none. */
    public static Bitmap getDefaultWallpaper(Context context) {
        LauncherApp app = LauncherApp.getInstance();
        BaseThemeModel theme = app != null ? app.getCurrentTheme() : null;
        if (theme != null && theme.isLoaded() && theme.getWallpaperResId() != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(theme.getWallpaperPackage(), theme.getWallpaperResId());
            if (bitmap != null) {
                return bitmap;
            }
        }
        Drawable builtIn = WallpaperManager.getInstance(context).getBuiltInDrawable();
        return builtIn == null ? null : drawableToBitmap(context, builtIn);
    }

    /**
     * The wallpaper to blur: the kept original while the blurred copy set here is still the
     * wallpaper, else the current wallpaper. Null when it can't be read (e.g. a live wallpaper).
     */
    public static Bitmap getWallpaperBitmap(Context context) {
        File original = new File(context.getFilesDir(), ORIGINAL_FILE);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            if (original.exists() && isBlurredSetHere(context)) {
                Bitmap bitmap = decode(new FileInputStream(original));
                if (bitmap != null) {
                    return bitmap;
                }
            }
            ParcelFileDescriptor pfd = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
            if (pfd != null) {
                return decode(new ParcelFileDescriptor.AutoCloseInputStream(pfd));
            }
            Drawable drawable = wallpaperManager.getDrawable();
            return drawable == null ? null : drawableToBitmap(context, drawable);
        } catch (IOException | RuntimeException e) {
            // No permission to read it, or no wallpaper service.
            return null;
        }
    }

    /**
     * Keeps wallpaper (the unblurred image) and sets it blurred by strength (0 sets it as is).
     */
    public static void blurWallpaper(Context context, Bitmap wallpaper, int strength) {
        File original = new File(context.getFilesDir(), ORIGINAL_FILE);
        try {
            FileOutputStream out = new FileOutputStream(original);
            try {
                wallpaper.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            Bitmap blurred = new StackBlurManager(wallpaper).process(strength * RADIUS_PER_STEP);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            wallpaperManager.setBitmap(blurred, null, true, WallpaperManager.FLAG_SYSTEM);
            prefs(context).edit().putInt(KEY_BLURRED_ID, wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the blur setting: blurs the wallpaper by the chosen display strength (at least the
     * light one) when it is on, else puts back the kept original, unless the user has set another
     * wallpaper since.
     */
    public static void updateWallpaper(Context context) {
        if (LauncherPreference.getInstance().isWallpaperBlur()) {
            Bitmap wallpaper = getWallpaperBitmap(context);
            if (wallpaper != null) {
                String display = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_wallpaper_display_key", "0");
                blurWallpaper(context, wallpaper, Math.max(1, Integer.parseInt(display)));
            }
            return;
        }
        File original = new File(context.getFilesDir(), ORIGINAL_FILE);
        if (!original.exists()) {
            return;
        }
        if (isBlurredSetHere(context)) {
            try {
                WallpaperManager.getInstance(context).setBitmap(decode(new FileInputStream(original)));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        original.delete();
        prefs(context).edit().remove(KEY_BLURRED_ID).apply();
    }

    public static void refreshWallpaper(Context context) {
        updateWallpaper(context);
    }

    /** Reads the whole image first: decoding straight from a file descriptor fails on some hosts. */
    private static Bitmap decode(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        } finally {
            in.close();
        }
    }

    private static boolean isBlurredSetHere(Context context) {
        int id = WallpaperManager.getInstance(context).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        return id == prefs(context).getInt(KEY_BLURRED_ID, -1);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(LauncherApp.getSharedPreferencesKey(), Context.MODE_PRIVATE);
    }

    private static Bitmap drawableToBitmap(Context context, Drawable drawable) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : dm.widthPixels;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : dm.heightPixels;
        return ActivityLauncher.drawableToBitmap(drawable, width, height);
    }
}
