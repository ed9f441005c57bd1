/*
 * Handles a tap on a gesture action row. A type 2 row closes the current dialog and opens
 * AppSelectDialogFragment for the app action, or ShortcutDialogFragment otherwise, under the same
 * tag so the next dialog edits the same gesture. A type 1 row saves its action through the dialog.
 * Both paths then log two set_gesture events.
 */
package com.zenrinor.launcher.gesture;

import android.view.View;

import com.zenrinor.analytics.Analytics;

class GestureItemClickListener implements View.OnClickListener {

    final GestureItemAdapter adapter;
    final GestureItem item;

    GestureItemClickListener(GestureItemAdapter adapter, final GestureItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.type == 2) {
            adapter.dialog.dismissWithAnimation();
            if (item.action.equals("app")) {
                new AppSelectDialogFragment()
                        .show(adapter.dialog.getFragmentManager().beginTransaction(),
                                adapter.dialog.getTag());
            } else {
                new ShortcutDialogFragment()
                        .show(adapter.dialog.getFragmentManager().beginTransaction(),
                                adapter.dialog.getTag());
            }
            adapter.dialog.getDialog().dismiss();
        } else {
            adapter.dialog.saveGesture(item.action);
        }
        Analytics.logEvent("set_gesture", adapter.dialog.getTag(), item.action);
        adapter.dialog.logGestureResponse(item.action);
    }
}
