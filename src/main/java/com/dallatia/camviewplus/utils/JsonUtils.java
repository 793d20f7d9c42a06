/*
 * Wraps one shared Gson instance for turning objects into JSON text and back, with parse failures
 * turned into null.
 */
package com.dallatia.camviewplus.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {
    /**
     * Gson instances are thread-safe, so this single one serves every call.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Returns null for null or unparsable text. */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException | IllegalStateException e) {
            return null;
        }
    }
}
