/*
 * Error callback for the ad cover image request: a failed download does nothing, so adImage keeps
 * whatever it showed before.
 */
package com.zenrinor.launcher.battery.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdErrorIgnoreListener implements Response.ErrorListener {
    final BatteryActivity activity;

    AdErrorIgnoreListener(BatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
