/*
 * Stand-in for the push service's PushManager: not served by any registry here, and there is no push service
 * on this machine; written from this app's calls.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "PushManager";

    /**
     * There is no push service to start: logs the request and returns.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i(TAG, "startWork(loginType=" + loginType + ", apiKey=" + apiKey + "): no push service here");
    }
}
