/*
 * Shows a guide screen whose go button hands off to DefaultLauncherResolver and then closes it,
 * while Back closes it too. Each exit path logs an Analytics event tagged guide. A static
 * reference to the live instance lets other code close it through clear(), as HomeKeyHook does
 * before it reopens the flow.
 */
package com.zenrinor.setdefault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.analytics.Analytics;

public class DefaultLauncherGuide extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy or clear(). It holds only the most recent instance,
     * so if several were started, clear() finishes only that one.
     */
    private static DefaultLauncherGuide mInstance = null;

    public static void clear() {
        if (mInstance != null) {
            mInstance.finish();
            mInstance = null;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DefaultLauncherGuide.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for this
        // launch to be allowed.
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.logEvent("setdefault_guide_cancel", "guide");
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.btn_go) {
            DefaultLauncherResolver.start(this);
            Analytics.logEvent("setdefault_from_all", "guide");
            // Finishes right after starting the resolver so the guide does not stay beneath it.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInstance = this;
        setContentView(R.layout.setdefault_guide_layout);
        findViewById(R.id.btn_go).setOnClickListener(this);

        ImageView imageView = (ImageView) findViewById(R.id.set_default_head);
        // Converts dp values to pixels for the sampled decoder. At density 2.0 this gives 239.4
        // and 280.0, which the int casts turn into 239 by 280.
        final double width = 119.7 * getResources().getDisplayMetrics().density;
        final float height = 140.0f * getResources().getDisplayMetrics().density;
        Bitmap bitmap = SetDefaultBitmapUtil.decodeSampledBitmapFromResource(
                getResources(), R.drawable.set_default_head, (int)(width), (int)(height));
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }
}
