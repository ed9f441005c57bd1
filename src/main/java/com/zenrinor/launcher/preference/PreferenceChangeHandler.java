/*
 * Callback that takes one int and returns a boolean result.
 */
package com.zenrinor.launcher.preference;

public interface PreferenceChangeHandler {

    boolean handleChange(int i);

}
