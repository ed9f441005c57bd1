/*
 * Collects the typed message and contact, adds the app version, SDK level and device model, and
 * posts them as one JSON object to a fixed feedback address. A progress dialog is shown before the
 * request is queued through the shared Volley helper, and the success and error listeners are each
 * given this activity.
 */
package com.zenrinor.launcher.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.util.VolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feedback form opened from the launcher menu: posts the message (and an optional contact) to
 * the feedback server; FeedbackSuccessListener and FeedbackErrorListener show the outcome.
 */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    static final String FEEDBACK_URL = "http://update.samplehome.example/feedback/";

    ProgressDialog progressDialog;
    private EditText contentText;
    private EditText contactText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        contentText = (EditText) findViewById(R.id.feedback_content);
        contactText = (EditText) findViewById(R.id.feedback_contact);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so back can't dismiss it while the request is pending; it is created
        // once and reused for every submit.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        JSONObject body = new JSONObject();
        // If the package lookup or a put fails, the fields added before it stay in the body and
        // the post still goes out.
        try {
            // Both inputs are trimmed; an empty message is not rejected and is posted as an empty
            // string.
            body.put("content", contentText.getText().toString().trim());
            body.put("contact", contactText.getText().toString().trim());
            body.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            // Sent as the numeric API level, not a release name.
            body.put("os", Build.VERSION.SDK_INT);
            body.put("model", Build.MODEL);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // the message itself is already in the body
        }
        progressDialog.show();
        VolleyHelper.getInstance(this).addToRequestQueue(new JsonObjectRequest(Request.Method.POST, FEEDBACK_URL,
                body, new FeedbackSuccessListener(this), new FeedbackErrorListener(this)));
    }
}
