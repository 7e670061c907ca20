/*
 * Stand-in for the banner library's CBViewHolderCreator: not served by any registry here; written from this app's calls.
 */
package com.bigkoo.convenientbanner.holder;

/**
 * Gives the banner a new holder for each page.
 */
public interface CBViewHolderCreator<H extends Holder<?>> {

    H createHolder();
}
