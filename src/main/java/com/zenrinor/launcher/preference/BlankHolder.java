/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package com.zenrinor.launcher.preference;

class BlankHolder {

    BlankHolder() {
    }
}
