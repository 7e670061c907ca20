/*
 * Small app helpers: a lazily created singleton that reads the app_config preferences through
 * AppContext, static device details and version comparison, and this app's package info.
 */
package com.fenbetor.sxmsy.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class AppHelper {
    private static AppHelper instance;

    public static AppHelper getInstance() {
        // The helper keeps no fields, so any instance behaves the same.
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * 读取应用配置文件（AppContext 保存 accessToken 的文件）中的值，没有时为 null。
     */
    public String getProperty(String key) {
        return AppContext.getInstance().getSharedPreferences(AppContext.APP_CONFIG, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /**
     * 设备信息，初始化请求时上报
     */
    public static Map<String, String> getDeviceInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("platform", "android");
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return info;
    }

    /**
     * 按点分隔的各段比较版本号，数字段按数值比较（1.9 < 1.10），缺的段当作 0
     */
    public static int compareVersion(String version, String other) {
        String[] a = version.split("\\."), b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0", y = i < b.length ? b[i] : "0";
            // Example: for 2.0.1 against 2.0, the third segment 1 is compared with the padded 0
            // and the result is positive. For 1.a against 1.b, the non-digit segments compare as
            // strings and the result is negative. BigInteger keeps long digit segments from
            // overflowing an int.
            int c = x.matches("\\d+") && y.matches("\\d+") ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public PackageInfo getPackageInfo() {
        AppContext context = AppContext.getInstance();
        try {
            // Flags 0 asks for no extra data, but versionName and versionCode are still filled.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 本应用的包总是存在
            throw new IllegalStateException(e);
        }
    }
}
