/*
 * Wraps one SharedPreferences file chosen at construction. It offers plain string get, put, remove
 * and clear, plus lists stored as a JSON array string under a key. putModels serializes a list
 * with JSONArray, and getModels parses it back one element at a time, so elements come out as the
 * types JSONArray produces.
 */
package com.fenbetor.sxmsy.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 一个 SharedPreferences 文件的读写
 */
public class SharePreferenceTools {
    private static final String TAG = SharePreferenceTools.class.getSimpleName();

    private SharedPreferences sp;

    public SharePreferenceTools(Context context, String fileName, int mode) {
        sp = context.getSharedPreferences(fileName, mode);
    }

    /**
     * 没有该键时返回 null
     */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    /**
     * 读取以 JSON 数组保存的列表，没有时返回 null。数字按 JSON 读出（整数为 Integer）。
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getModels(String key, Class<T> clazz) {
        String text = sp.getString(key, null);
        if (text == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // The cast to T is not checked here, so a wrong T only shows up as a
                // ClassCastException where the caller uses the element.
                list.add((T) array.get(i));
            }
        } catch (JSONException e) {
            // Text that cannot be parsed is logged and treated like a missing key.
            Log.e(TAG, "bad list " + key + ": " + text, e);
            return null;
        }
        return list;
    }

    public <T> void putModels(String key, List<T> list) {
        // apply replaces the whole stored array. An empty list is stored as an empty array and
        // reads back as an empty list, not null.
        sp.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
