/*
 * Runnable that saves the fragment's font list through the manager; saveFonts returns without
 * writing when that list is empty.
 */
package com.zenrinor.launcher.font;

class SaveFontsTask implements Runnable {
    final FontScanFragment fragment;

    SaveFontsTask(FontScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fontManager.saveFonts(fragment.fonts);
    }
}
