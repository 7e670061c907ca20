/*
 * Stand-in for the swipe-menu RecyclerView library's (1.0 API) OnSwipeMenuItemClickListener: not served by any registry here (the served
 * version lacks the members this app calls); written from this app's calls.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * Told when an item of an open swipe menu is tapped.
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * @param closeable       closes the open menu
     * @param adapterPosition the row whose menu it is
     * @param menuPosition    index of the item in its menu
     * @param direction       -1 for the right menu (row swiped to the left), 1 for the left menu
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
