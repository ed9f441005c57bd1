package com.zenrinor.launcher.util;

import android.content.Context;
import android.view.View;

/**
 * Brings a view tree that was set up in code under the app's font, as the other launcher
 * overlays do when they finish setting up.
 */
public class ViewTracker {

    public static void track(Context context, View view) {
        FontLoader.applyFont(context, view);
    }
}
