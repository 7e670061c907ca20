/*
 * Shows a dialog with a title, a message and one button whose null listener just dismisses it; the
 * context must be able to host a dialog, such as an activity.
 */
package com.fenbetor.sxmsy.app.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class AlertDialogUtils {

    /**
     * 只有一个"确定"按钮的提示框
     */
    public static void showTipDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
