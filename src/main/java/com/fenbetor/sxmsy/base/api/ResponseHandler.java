/*
 * Callback for ApiHelper requests. Subclasses implement onResponse, and by default an error is
 * turned into a -1 failure Result, so one method handles both success and failure.
 */
package com.fenbetor.sxmsy.base.api;

import android.util.Log;

public abstract class ResponseHandler {
    private static final String TAG = ResponseHandler.class.getSimpleName();

    public abstract void onResponse(Result result);

    /**
     * 请求出错：记录后按失败结果回调 onResponse，界面据此关闭进度框并提示。
     */
    public void exceptionListener(Exception e) {
        Log.e(TAG, "request failed", e);
        Result result = new Result();
        result.resultCode = -1;
        result.resultMsg = "网络连接失败";
        onResponse(result);
    }
}
