/*
 * Declares two no-argument callbacks, show and hide, for an implementer to act on.
 */
package com.zenrinor.launcher.base;

public interface ShowHideListener {
    void show();

    void hide();
}
