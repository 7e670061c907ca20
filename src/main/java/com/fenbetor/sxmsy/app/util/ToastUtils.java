/*
 * Shows toasts either as a new Toast per call or through one shared Toast reused by both
 * singleshow methods, and checks mobile number format.
 */
package com.fenbetor.sxmsy.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
	private static Toast mToast;
	public static void showShort(Context mcontext, String text) {
		Toast.makeText(mcontext, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context mcontext, String text) {
		Toast.makeText(mcontext, text, Toast.LENGTH_LONG).show();
	}

	//toast单例模式
	public static void singleshowShort(Context mContext,String msg) {
		// The shared Toast is created with the first caller's context, and both methods reuse it
		// afterwards.
		if (mToast == null){
			mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		}
		// The duration is set on every call because the shared instance may have been created by
		// the other method.
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setText(msg);
		mToast.show();
	}
	//toast单例模式
	public static void singleshowLong(Context mContext, String msg) {
		if (mToast == null){
			mToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
		}
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setText(msg);
		mToast.show();
	}

	/** 判断电话 **/
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits: a 1, then 3, 5 or 8, then nine more digits; for example, "13800000000"
		// matches and "12800000000" does not.
		String phoneNumber = "[1][358]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(phoneNumber);
	}
}
