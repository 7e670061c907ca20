/*
 * Stand-in for the swipe-menu RecyclerView library's (1.0 API) Closeable: not served by any registry here (the served
 * version lacks the members this app calls); written from this app's calls.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * Closes the swipe menu that is open.
 */
public interface Closeable {

    void smoothCloseMenu();
}
