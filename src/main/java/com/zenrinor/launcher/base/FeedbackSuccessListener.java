/*
 * Handles a successful Volley feedback response by dismissing the progress dialog, showing a
 * success toast and finishing the feedback activity.
 */
package com.zenrinor.launcher.base;

import android.widget.Toast;

import com.zenrinor.launcher.R;
import com.android.volley.Response;

import org.json.JSONObject;

class FeedbackSuccessListener implements Response.Listener {
    final FeedbackActivity activity;

    FeedbackSuccessListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public void onSuccess(JSONObject jsonObject) {
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.menu_feedback_submit_success), Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }

    @Override
    public void onResponse(Object o) {
        // The raw listener receives an Object and casts it to JSONObject, so a response of any
        // other type throws ClassCastException.
        onSuccess((JSONObject) o);
    }
}
