/*
 * Turns the back key into a double-press exit: a first press shows a toast, and a second press
 * within two seconds finishes the Activity and ends the process.
 */
package com.fenbetor.sxmsy.app.util;

import android.app.Activity;
import android.view.KeyEvent;

import com.fenbetor.sxmsy.R;

public class DoubleClickExitHelper {
    private long lastClickTime;
    private Activity mActivity;
    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
        lastClickTime = 0;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastClickTime starts at 0, so the first press always shows the toast; a press at t=0
            // followed by one at t=1500 ms exits, while one at t=2500 ms only shows the toast
            // again.
            if (System.currentTimeMillis() - lastClickTime > 2000) {
                ToastUtils.showShort(mActivity,"再次点击退出"+mActivity.getResources().getString(R.string.app_name));
                lastClickTime = System.currentTimeMillis();
                return true;
            } else {
                mActivity.finish();
                System.exit(0);
            }
            return true;
        } else {
            return false;
        }
    }
}
