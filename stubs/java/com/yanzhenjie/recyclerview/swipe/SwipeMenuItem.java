/*
 * Stand-in for the swipe-menu RecyclerView library's (1.0 API) SwipeMenuItem: not served by any registry here (the served
 * version lacks the members this app calls); written from this app's calls.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.widget.ImageView;

/**
 * One item of a swipe menu: an image on a background, of a given size in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    private int backgroundId;
    private int imageId;
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        this.backgroundId = resId;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        this.imageId = resId;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * The view that shows this item in an open menu.
     */
    ImageView createView() {
        ImageView view = new ImageView(context);
        if (backgroundId != 0) {
            view.setBackgroundResource(backgroundId);
        }
        if (imageId != 0) {
            view.setImageResource(imageId);
        }
        view.setScaleType(ImageView.ScaleType.CENTER);
        return view;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
