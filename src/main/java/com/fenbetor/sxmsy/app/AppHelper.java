package com.fenbetor.sxmsy.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class AppHelper {
    private static AppHelper instance;

    public static AppHelper getInstance() {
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

    public PackageInfo getPackageInfo() {
        AppContext context = AppContext.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 本应用的包总是存在
            throw new IllegalStateException(e);
        }
    }
}
