/*
 * Helpers for sharing links. buildShareUrl puts source and reference into a share URL. For
 * non-Facebook targets it wraps that URL in a second link that also carries the launcher package
 * name. shareToFacebook posts a URL through Volley, and the response and error listeners forward
 * the result to a ShareCallback2.
 */
package com.zenrinor.launcher.share;

import android.content.Context;
import android.util.Log;

import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public class ShareUtils {
    /**
     * Values are joined into the URL as given, without URL encoding. A null target throws
     * NullPointerException at the equals call.
     */
    public static String buildShareUrl(String source, String reference, String target) {
        if (target.equals("facebook")) {
            return "http://share.example" +
                    "?target=" + reference +
                    "&utm_content=" + source +
                    "&referrer=utm_source%3D" + reference;
        } else {
            // Any target other than "facebook" gets the wrapped form, where the share URL is the
            // link parameter and the apn and utm values are added.
            return "https://links.example/" +
                    "?link=https://share.example" +
                    "?target=" + reference +
                    "&apn=com.zenrinor.launcher" +
                    "&utm_content=" + source +
                    "&utm_source=" + reference +
                    "&referrer=utm_source%3D" + reference;
        }

    }


    public static void shareToFacebook(final String facebookUrlShort, final Context context, final ShareCallback2 listener
    ) {
        Log.d("ShareUtils", "facebookUrlShort: " + facebookUrlShort);

        // FacebookUrlListener and FacebookUrlErrorListener both receive the callback, so the
        // caller hears back on success and on failure.
        StringRequest facebookShortUrlRequest = new FacebookShortUrlRequest(Request.Method.POST, "https://graph.facebook.com/app/app_link_hosts", new FacebookUrlListener(listener)
                , new FacebookUrlErrorListener(listener), facebookUrlShort);

        final String tag = "facebook_share";
        // VolleyHelper.cancelAll is given the same tag that is set on the new request below,
        // before that request joins the queue.
        VolleyHelper.cancelAll(tag);
        RequestQueue requestQueue = VolleyHelper.getRequestQueue(context);
        facebookShortUrlRequest.setTag(tag);
        requestQueue.add(facebookShortUrlRequest);

    }
}
