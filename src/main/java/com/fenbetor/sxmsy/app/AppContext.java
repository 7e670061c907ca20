/*
 * Holds app-wide state for the process. The instance set in onCreate is what getInstance returns,
 * the access token lives in the app_config preferences file, and the logged-in user lives in a
 * separate app_user file. init asks the server for a token through BaseApi and keeps the response
 * body only when resultCode is 1. cleanToken removes the stored token before calling init. The
 * user fields are written and read key by key, while haveNew is a plain in-memory flag that is
 * lost when the process ends.
 */
package com.fenbetor.sxmsy.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.bean.User;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;

import org.json.JSONObject;

/**
 * 应用全局对象：保存访问令牌、初始化结果和当前登录用户。
 */
public class AppContext extends Application {
    /**
     * 应用配置文件，保存 accessToken；AppHelper.getProperty 读的也是它。
     */
    static final String APP_CONFIG = "app_config";
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    /**
     * 当前登录用户，和界面使用的 "userInfo" 文件分开保存。
     */
    private static final String USER_CONFIG = "app_user";

    /**
     * Set only in onCreate and null before the Application is created, so callers of getInstance
     * rely on onCreate having already run.
     */
    private static AppContext instance;

    private JSONObject initResult;
    private boolean haveNew;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 向服务器初始化，取得（或续用）accessToken；应答的 resultBody 留给 getInitResult()。
     */
    public void init() {
        BaseApi.renewAccessToken(new ResponseHandler() {
            @Override
            public void onResponse(Result result) {
                // Any code other than 1 sets this back to null and drops an earlier result,
                // including the -1 that ResponseHandler.exceptionListener builds on a request
                // error.
                initResult = result.resultCode == 1 ? result.resultBody : null;
            }
        });
    }

    /**
     * 最近一次初始化应答的内容；尚未应答或失败时为 null。
     */
    public JSONObject getInitResult() {
        return initResult;
    }

    public void setAccessToken(String accessToken) {
        // apply writes to disk in the background, but the in-memory preferences already return the
        // new value, so getAccessToken sees it at once.
        getConfig().edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public String getAccessToken() {
        return getConfig().getString(KEY_ACCESS_TOKEN, null);
    }

    /**
     * 删除保存的令牌后重新初始化，从服务器取得新的匿名令牌。
     */
    public void cleanToken() {
        getConfig().edit().remove(KEY_ACCESS_TOKEN).apply();
        init();
    }

    public void saveUserInfo(User user) {
        // The login flag and all the fields go into one edit and one apply, so isLogin and the
        // stored fields change together.
        getUserConfig().edit()
                .putBoolean("login", true)
                .putString("username", user.getUsername())
                .putString("realName", user.getRealName())
                .putString("cardNum", user.getCardNum())
                .putString("telephone", user.getTelephone())
                .putString("idCard", user.getIdCard())
                .apply();
    }

    /**
     * 当前用户；未登录时返回一个空的 User，不返回 null。
     */
    public User getUserInfo() {
        SharedPreferences sp = getUserConfig();
        User user = new User();
        user.setUsername(sp.getString("username", null));
        user.setRealName(sp.getString("realName", null));
        user.setCardNum(sp.getString("cardNum", null));
        user.setTelephone(sp.getString("telephone", null));
        user.setIdCard(sp.getString("idCard", null));
        return user;
    }

    public void cleanUserInfo() {
        // Clearing the whole file also drops the login flag, so isLogin returns false afterwards.
        getUserConfig().edit().clear().apply();
    }

    public boolean isLogin() {
        return getUserConfig().getBoolean("login", false);
    }

    public void setHaveNew(boolean haveNew) {
        this.haveNew = haveNew;
    }

    public boolean getHaveNew() {
        return haveNew;
    }

    private SharedPreferences getConfig() {
        return getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
    }

    private SharedPreferences getUserConfig() {
        return getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE);
    }
}
