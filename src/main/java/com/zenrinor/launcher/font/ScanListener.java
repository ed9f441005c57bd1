package com.zenrinor.launcher.font;

/**
 * @Description The listener for scan font
 */

interface ScanListener {
    /**
     * Both callbacks are called from the scan thread.
     */
    void onFontFound(FontDialogFragment fontDialogFragment);

    void onScanComplete();
}
