/*
 * Stores strings by key in the cache preferences file. getCache returns null for a missing key,
 * and setCache's apply writes to disk in the background.
 */
package com.fenbetor.sxmsy.app.util;

import android.content.Context;

/**
 * 简单的文本缓存（SharedPreferences 文件 "cache"）
 */
public class CacheUtils {
    private static final String CACHE_FILE = "cache";

    public static void setCache(String key, String value, Context context) {
        context.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getCache(String key, Context context) {
        return context.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE).getString(key, null);
    }
}
