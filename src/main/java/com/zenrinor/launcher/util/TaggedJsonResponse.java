package com.zenrinor.launcher.util;

import org.json.JSONObject;

/**
 * A JSON answer together with the tag of the request it answers.
 */
public class TaggedJsonResponse {
    private final String mTag;
    private final JSONObject mJsonObject;

    public TaggedJsonResponse(String tag, JSONObject jsonObject) {
        mTag = tag;
        mJsonObject = jsonObject;
    }

    public String getTag() {
        return mTag;
    }

    public JSONObject getJsonObject() {
        return mJsonObject;
    }
}
