/*
 * Handles the Play Store install-referrer broadcast. Every intent is first forwarded to the
 * Analytics CampaignTrackingReceiver. For the INSTALL_REFERRER action, the referrer extra is then
 * decoded into a key/value map for FontLoader, and the raw string goes to InstallReferrerHandler.
 * Failures are logged and never rethrown.
 */
package com.zenrinor.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class GooglePlayInstallBroadcastReceiver extends BroadcastReceiver {
    /**
     * Returns null for a null or empty referrer, or when UTF-8 decoding fails. Pieces without
     * exactly one '=' are dropped, and a repeated key keeps its last value; for example,
     * "a=1&b&c=2=3" gives {a=1}.
     */
    private HashMap<String, String> parseReferrer(String referrer) {
        HashMap<String, String> params = new HashMap<>();
        if (referrer == null || referrer.length() == 0) {
            return null;
        }
        try {
            // Decoding happens before splitting, so an encoded '&' or '=' in a value acts as a
            // separator.
            referrer = URLDecoder.decode(referrer, "UTF-8");
            String[] keyValSet = referrer.split("&");
            for (String keyVal : keyValSet) {
                String[] keyAndVal = keyVal.split("=");
                if (keyAndVal.length == 2) {
                    params.put(keyAndVal[0], keyAndVal[1]);
                }
            }

        } catch (UnsupportedEncodingException e) {
            Log.w("GPInstallReceiver", "fail decoder gp install params");
            return null;
        }
        return params;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs before the action check, so analytics gets the intent whatever its action.
        new CampaignTrackingReceiver().onReceive(context, intent);
        String action = intent.getAction();
        if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
            // Any exception from parsing or either handler is caught and logged. FontLoader may
            // receive a null map when parsing yields none.
            try {
                String referrerStringRaw = intent.getStringExtra("referrer");
                HashMap<String, String> map = parseReferrer(referrerStringRaw);
                FontLoader.getInstance(context.getApplicationContext()).setInstallParams(map);
                InstallReferrerHandler.handleReferrer(context.getApplicationContext(), referrerStringRaw);
            } catch (Exception e) {
                Log.w("GPInstallReceiver", "fail handle gp install referrer", e);
            }
        }
    }
}
