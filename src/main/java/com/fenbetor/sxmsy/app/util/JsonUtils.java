/*
 * Readers for org.json objects that return a fallback instead of failing when the object or key is
 * absent.
 */
package com.fenbetor.sxmsy.app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 取字符串，json 为 null 或没有该键时返回 ""
     */
    public static String getString(JSONObject json, String key) throws JSONException {
        // isNull is also true when the key holds JSON null, so that case returns the same
        // fallback; a number or boolean comes back as text from getString.
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.getString(key);
    }

    /**
     * 取对象，json 为 null 或没有该键时返回 null
     */
    public static JSONObject getJsonObject(JSONObject json, String key) throws JSONException {
        if (json == null || json.isNull(key)) {
            return null;
        }
        // A present value that is not an object makes getJSONObject throw JSONException to the
        // caller.
        return json.getJSONObject(key);
    }
}
