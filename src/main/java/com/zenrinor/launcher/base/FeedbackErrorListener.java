/*
 * Handles a failed Volley feedback request by dismissing the activity's progress dialog and
 * showing a short failure toast. Unlike the success listener, it leaves the feedback activity
 * open.
 */
package com.zenrinor.launcher.base;

import android.widget.Toast;

import com.zenrinor.launcher.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener  implements Response.ErrorListener {
    final FeedbackActivity activity;

    FeedbackErrorListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.menu_feedback_submit_fail), Toast.LENGTH_SHORT).show();
    }
}
