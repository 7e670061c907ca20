/*
 * Stand-in for the swipe-menu RecyclerView library's (1.0 API) SwipeMenuCreator: not served by any registry here (the served
 * version lacks the members this app calls); written from this app's calls.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * Fills the menus of a row of the given view type.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
