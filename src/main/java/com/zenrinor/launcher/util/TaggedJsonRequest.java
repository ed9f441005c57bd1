/*
 * Sends a JSON request through Volley and parses the reply into a JSONObject paired with the
 * caller's tag, so one listener can serve several requests; a reply that cannot be decoded or
 * parsed becomes a Volley ParseError.
 */
package com.zenrinor.launcher.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * A Volley JSON request whose answer carries the tag it was made with, so a caller can tell which
 * of several requests an answer belongs to.
 */
public class TaggedJsonRequest extends JsonRequest<TaggedJsonResponse> {
    private final String mTag;

    public TaggedJsonRequest(int method, String tag, String url, JSONObject jsonRequest,
                             Response.Listener<TaggedJsonResponse> listener, Response.ErrorListener errorListener) {
        // A GET, or a null jsonRequest, sends no body at all; any other method sends the JSON text
        // of jsonRequest.
        super(method, url, jsonRequest == null || method == Method.GET ? null : jsonRequest.toString(), listener, errorListener);
        mTag = tag;
    }

    @Override
    protected Response<TaggedJsonResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the response headers, falling back to
            // PROTOCOL_CHARSET when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // The cache entry comes from the response's HTTP cache headers.
            return Response.success(new TaggedJsonResponse(mTag, new JSONObject(json)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // An unknown charset or malformed JSON reaches the error listener instead of the
            // success listener.
            return Response.error(new ParseError(e));
        }
    }
}
