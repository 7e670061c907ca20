package com.fenbetor.sxmsy.app.model.itemtouchhelp;

import android.support.v7.widget.RecyclerView;

/** Adapter实现此接口，ViewHolder作为参数传入 */
public interface OnStartDragListener {
    /** Called when a view is requesting a start of a drag. */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
