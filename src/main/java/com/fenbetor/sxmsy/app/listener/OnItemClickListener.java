/*
 * Callback that hands a clicked list row's position to its handler.
 */
package com.fenbetor.sxmsy.app.listener;

public interface OnItemClickListener {


    void onItemClick(int position);
}
