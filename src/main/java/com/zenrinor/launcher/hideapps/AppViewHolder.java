/*
 * Builds one grid cell for HideAppsActivity's list: it finds the ll_root container in the inflated
 * item layout and adds a centred, single-line BubbleTextView. HideAppsAdapter then fills that
 * label with an app's icon, title and tag.
 */
package com.zenrinor.launcher.hideapps;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrinor.launcher.BubbleTextView;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class AppViewHolder extends ThemeViewHolder {

    final HideAppsAdapter adapter;
    public LinearLayout rootLayout;
    public BubbleTextView appText;

    public AppViewHolder(HideAppsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        BubbleTextView appText = new BubbleTextView(adapter.activity.getApplicationContext());
        appText.setGravity(Gravity.CENTER_HORIZONTAL);
        // The drawable padding comes from the running launcher's device profile, so a launcher
        // must already exist when a holder is built.
        appText.setCompoundDrawablePadding(LauncherApp.getInstance().getLauncher().getDeviceProfile().iconDrawablePaddingPx);
        appText.setPadding(0, 0, 0, 0);
        appText.setSingleLine(true);
        rootLayout.addView(appText, layoutParams);
        // The field is read back as child 0 of the root, which is the label just added only while
        // the inflated ll_root starts empty.
        this.appText = (BubbleTextView) rootLayout.getChildAt(0);
    }

}
