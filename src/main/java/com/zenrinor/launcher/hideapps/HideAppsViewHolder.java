/*
 * Grid cell for HideAppsView: it adds a centred, single-line BubbleTextView into the item layout's
 * ll_root container. HideAppsViewAdapter then fills that label and wires it with click and
 * long-click listeners.
 */
package com.zenrinor.launcher.hideapps;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrinor.launcher.BubbleTextView;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

/**
 * Same construction as AppViewHolder, but the label uses the view's application context.
 */
class HideAppsViewHolder extends ThemeViewHolder {

    final HideAppsViewAdapter adapter;
    public LinearLayout rootLayout;
    public BubbleTextView appText;

    public HideAppsViewHolder(HideAppsViewAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        BubbleTextView appText = new BubbleTextView(adapter.view.getContext().getApplicationContext());
        appText.setGravity(Gravity.CENTER_HORIZONTAL);
        // The padding is read from the running launcher's device profile, so LauncherApp must
        // already hold a launcher when a holder is created.
        appText.setCompoundDrawablePadding(LauncherApp.getInstance().getLauncher().getDeviceProfile().iconDrawablePaddingPx);
        appText.setPadding(0, 0, 0, 0);
        appText.setSingleLine(true);
        rootLayout.addView(appText, layoutParams);
        // The field is read back as the root's first child, which is the label just added only
        // while ll_root is empty in the inflated layout.
        this.appText = (BubbleTextView) rootLayout.getChildAt(0);
    }
}
