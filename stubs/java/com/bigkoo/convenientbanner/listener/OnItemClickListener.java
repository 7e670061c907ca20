/*
 * Stand-in for the banner library's OnItemClickListener: not served by any registry here; written from this app's calls.
 */
package com.bigkoo.convenientbanner.listener;

/**
 * Told which banner page was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
