/*
 * Posts click and page-visit records through ApiHelper.post to two fixed paths, with the access
 * token added. Both calls share one handler that only writes the result code and message to the
 * debug log. A failure arrives there as -1 from ResponseHandler and is logged with nothing further
 * done.
 */
package com.fenbetor.sxmsy.base.api;

import android.util.Log;

import org.json.JSONObject;

/**
 * 上报用户行为（点击、进入页面）
 */
public class MiningForMsy {
    private static final String TAG = MiningForMsy.class.getSimpleName();

    private static final ResponseHandler LOG_HANDLER = new ResponseHandler() {
        @Override
        public void onResponse(Result result) {
            Log.d(TAG, "上报结果:" + result.resultCode + " " + result.resultMsg);
        }
    };

    public static void postClickInfo(JSONObject clickInfo) {
        ApiHelper.post("/api/clickInfo", clickInfo, LOG_HANDLER);
    }

    public static void postVisitInfo(JSONObject visitInfo) {
        ApiHelper.post("/api/visitInfo", visitInfo, LOG_HANDLER);
    }
}
