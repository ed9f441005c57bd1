package com.zenrinor.launcher.gesture;

/**
 * One chooser entry. Type 2 opens another chooser.
 */
class GestureItem {

    final GestureDialogFragment dialog;
    int type;
    String action;

    public GestureItem(GestureDialogFragment dialog, int type, String actionUri) {
        this.dialog = dialog;
        this.type = type;
        this.action = actionUri;
    }
}
