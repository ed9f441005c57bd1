/*
 * Adds views to a WindowManager as overlay windows and removes them again. Both add paths share
 * params(), so every window gets the same window type, flags and gravity; the Rect overload also
 * sets a position. A view added here must later be passed to removeWindow to take it down.
 */
package com.zenrinor.setdefault.ui;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Overlay windows that lie over other apps' screens without taking touches.
 */
public final class AlertWindow {
    private AlertWindow() {
    }

    /**
     * The rect gives both size and position. A rect from (10, 20) to (110, 70) gives a 100x50
     * window at x=10, y=20.
     */
    public static void alertWindow(WindowManager windowManager, View view, Rect rect) {
        WindowManager.LayoutParams params = params(rect.width(), rect.height());
        params.x = rect.left;
        params.y = rect.top;
        windowManager.addView(view, params);
    }

    public static void alertWindow(WindowManager windowManager, View view, int width, int height) {
        windowManager.addView(view, params(width, height));
    }

    public static void removeWindow(WindowManager windowManager, View view) {
        windowManager.removeView(view);
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams params(int width, int height) {
        // From API 26 (O) on, TYPE_APPLICATION_OVERLAY is used. Older releases get the deprecated
        // TYPE_PHONE, which the suppression covers.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        // TOP|START gravity makes the x and y that the Rect overload sets count from the top-left
        // corner.
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }
}
