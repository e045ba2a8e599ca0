/*
 * Reads optional fields of a Gson JsonObject without throwing. A null object, a missing name or a
 * value of the wrong shape gives the fallback: null, the given int, or an empty string.
 */
package com.garvotix.music.core.data.legacy.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Optional reads of Gson objects, as JSONObject's opt* do. */
public final class ApiUtils {
    private ApiUtils() {
    }

    public static JsonObject optJsonObject(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * A string such as "12" parses to 12, while "abc" or "1.5" throws NumberFormatException and
     * gives the fallback.
     */
    public static int optInt(JsonObject object, String name, int fallback) {
        JsonElement element = object == null ? null : object.get(name);
        try {
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static String optString(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }
}
