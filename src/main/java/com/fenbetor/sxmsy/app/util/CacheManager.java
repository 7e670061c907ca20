/*
 * Writes a Serializable object with Java serialization to a file named by key in the app's cache
 * directory, replacing any older file of that name. It reports success as a boolean. Any
 * IOException is logged and returns false, including a NotSerializableException from a field
 * inside the object.
 */
package com.fenbetor.sxmsy.app.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存：序列化到缓存目录下以 key 命名的文件
 */
public class CacheManager {
    private static final String TAG = CacheManager.class.getSimpleName();

    public static boolean saveObject(Context context, Serializable object, String key) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getCacheDir(), key)));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save " + key + " failed", e);
            return false;
        }
    }
}
