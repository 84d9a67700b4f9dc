/*
 * Wraps an org.json JSONObject so reply text is parsed once and then walked key by key: getNode
 * steps into a child object and getString reads a leaf with a fallback.
 */
package com.nd.hilauncherdev.myphone.myfont.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of a service reply, read by path.
 */
public final class JsonNode {

    private final JSONObject object;

    private JsonNode(JSONObject object) {
        this.object = object;
    }

    public static JsonNode parse(String text) throws JSONException {
        return new JsonNode(new JSONObject(text));
    }

    /**
     * Throws when the key is missing or is not an object.
     */
    public JsonNode getNode(String key) throws JSONException {
        return new JsonNode(object.getJSONObject(key));
    }

    /**
     * The value as text, or defaultValue when the key is missing or null.
     */
    public String getString(String key, String defaultValue) {
        // Catches both a missing key and an explicit JSON null; optString alone would turn the
        // latter into the text "null". A number such as 5 still comes back as "5".
        if (object.isNull(key)) {
            return defaultValue;
        }
        return object.optString(key, defaultValue);
    }
}
