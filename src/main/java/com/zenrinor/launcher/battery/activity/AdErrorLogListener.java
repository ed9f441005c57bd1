/*
 * Error callback for the ad icon image request: a failure is only written to the debug log under
 * the batteryad tag, and adIconImage is left unchanged.
 */
package com.zenrinor.launcher.battery.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdErrorLogListener implements Response.ErrorListener {
    final BatteryActivity activity;

    AdErrorLogListener(BatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("batteryad", "onErrorResponse :" + error);
    }

}
