/*
 * Item animator for the search list that keeps the default animations unchanged.
 */
package com.zenrinor.launcher.search;

import android.support.v7.widget.DefaultItemAnimator;

public class SearchItemAnimator extends DefaultItemAnimator {
}
