package com.zenrinor.launcher.util;

import android.content.Context;

/**
 * Keeps the raw install referrer next to the parsed parameters that FontLoader.setInstallParams
 * stores.
 */
class InstallReferrerHandler {

    static void handleReferrer(Context context, String referrer) {
        if (referrer != null) {
            context.getSharedPreferences("install_params", Context.MODE_PRIVATE).edit()
                    .putString("referrer", referrer).apply();
        }
    }
}
