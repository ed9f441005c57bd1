/*
 * Callback that FontItemClickListener calls with the index of the tapped list row.
 */
package com.zenrinor.launcher.preference;

public interface SelectionCallback {
    void onSelected(int index);
}
