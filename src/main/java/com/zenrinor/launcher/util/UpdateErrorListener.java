/*
 * Handles a failed update request. A forced check gets the failed-check toast through message 101
 * after three seconds; an unforced one ends quietly through finishCheck.
 */
package com.zenrinor.launcher.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdateErrorListener implements Response.ErrorListener{
    private final UpdateChecker owner;

    UpdateErrorListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (UpdateChecker.forceCheck) {
            owner.handler.sendEmptyMessageDelayed(101, 3000L);
        } else {
            owner.finishCheck();
        }
        error.printStackTrace();
    }
}
