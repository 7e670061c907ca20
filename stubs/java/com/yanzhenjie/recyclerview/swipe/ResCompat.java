/*
 * Stand-in for the swipe-menu RecyclerView library's (1.0 API) ResCompat: not served by any registry here (the served
 * version lacks the members this app calls); written from this app's calls.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Reads colours and drawables the same way on every API level.
 */
public class ResCompat {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
