package com.fenbetor.sxmsy.app.model.itemtouchhelp;

/** 拖动更新要调用Adapter的此接口 */
public interface ItemTouchHelperAdapter {
    /** Called when an item has been dragged far enough to trigger a move. */
    boolean onItemMove(int fromPosition, int toPosition);
    /** Called when an item has been dismissed by a swipe. */
    void onItemDismiss(int position);
}
