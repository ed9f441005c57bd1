package com.zenrinor.launcher.news.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Overlay windows of the news button and pages, drawn over other apps.
 */
public final class WindowUtils {
    private static final String TAG = "WindowUtils";

    private WindowUtils() {
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams create(int w, int h, int x, int y, int flags) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(w, h, type, flags, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        return params;
    }

    /**
     * A page window: it takes the keys, so the back key reaches the page.
     */
    public static WindowManager.LayoutParams createLayoutParams(Context context, int w, int h, int x, int y) {
        return create(w, h, x, y, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * The button window: it never takes focus, so the app below keeps the keys.
     */
    public static WindowManager.LayoutParams createFloatParams(Context context, int w, int h, int x, int y) {
        return create(w, h, x, y, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * Returns false, without throwing, when the view is already shown or the window is refused.
     */
    public static boolean addView(WindowManager windowManager, View view, WindowManager.LayoutParams params) {
        if (view.getParent() != null) {
            return false;
        }
        try {
            windowManager.addView(view, params);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "addView: " + e);
            return false;
        }
    }

    /**
     * Ignores a view that is not shown.
     */
    public static void removeView(WindowManager windowManager, View view) {
        if (view.getParent() == null) {
            return;
        }
        try {
            windowManager.removeViewImmediate(view);
        } catch (RuntimeException e) {
            Log.w(TAG, "removeView: " + e);
        }
    }
}
