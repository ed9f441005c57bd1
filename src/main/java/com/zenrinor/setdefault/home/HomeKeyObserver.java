package com.zenrinor.setdefault.home;

/**
 * Told when the user presses the home key.
 */
public interface HomeKeyObserver {
    void onHomePressed();
}
