/*
 * Receives the outcome of the short-link request for a share to the Facebook composer, then
 * launches that share. Both paths end by sending message 2 to the handler, pairing with message 1
 * that ShareTargetManager.share sends before the request.
 */
package com.zenrinor.launcher.share;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

class FacebookShareTarget implements ShareCallback2 {

    final ShareTargetManager outer;
    final String text;
    final ComponentName component;
    final Handler handler;
    public Intent shareIntent;
    boolean urlFailed;

    FacebookShareTarget(ShareTargetManager outer, String text, ComponentName component, Handler handler) {
        this.outer = outer;
        this.text = text;
        this.component = component;
        this.handler = handler;
        this.urlFailed = false;
    }


    @Override
    public void onCancel() {
        Log.d(ContentValues.TAG, "onFacebookUrlFailed: ");
        // Recorded so that a later onShareResult builds no new intent.
        urlFailed = true;
        handler.obtainMessage(2).sendToTarget();

    }

    @Override
    public void onShareResult(String shareUrl) {
        if (!urlFailed) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text + shareUrl);
            shareIntent.setType("text/plain");
            shareIntent.setComponent(component);
        }

        // The finally block runs even after the catch's return, so message 2 is sent whether or
        // not the activity started.
        try {
            outer.context.startActivity(shareIntent);
        } catch (Throwable e) {
            Log.e(ContentValues.TAG, "share: failed to start share activity " + component, e);
            return;
        } finally {
            handler.obtainMessage(2).sendToTarget();
        }


    }
}
