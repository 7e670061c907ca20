/*
 * Stand-in for the swipe-menu RecyclerView library's (1.0 API) OnItemMoveListener: not served by any registry here (the served
 * version lacks the members this app calls); written from this app's calls.
 */
package com.yanzhenjie.recyclerview.swipe.touch;

/**
 * Told when a dragged row passes another (adapter positions), or when a row is swiped away.
 */
public interface OnItemMoveListener {

    /**
     * @return true when the move is taken, so the drag goes on from toPosition
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
