/*
 * Static JSON helpers that create a new default Gson on each call. fromJson takes a reflective
 * Type, so generic targets such as lists can be parsed.
 */
package com.zenrinor.launcher.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtils {
    public static <T> T fromJson(String json, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public static String toJson(Object src) {
        Gson gson = new Gson();
        return gson.toJson(src);
    }
}
