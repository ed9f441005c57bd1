/*
 * Turns an int value into the text shown for it.
 */
package com.zenrinor.launcher.preference;

public interface ValueFormatter {
    String format(int value);
}
