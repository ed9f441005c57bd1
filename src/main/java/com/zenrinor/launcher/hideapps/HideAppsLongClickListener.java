/*
 * Long-press handler for HideAppsView cells. It either refuses the press, shows a locked-layout
 * toast, or starts a workspace drag of the pressed app with the HideAppsView as drag source.
 * Returning true consumes the press; returning false reports it as unhandled.
 */
package com.zenrinor.launcher.hideapps;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.facebook.FacebookSdk;

class HideAppsLongClickListener implements View.OnLongClickListener {
    final HideAppsViewAdapter adapter;

    HideAppsLongClickListener(HideAppsViewAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onLongClick(View v) {
        // The component is recorded on the view before any check, so it is set even when the press
        // ends in a toast or is refused.
        adapter.view.dragComponent = ((AppInfo) v.getTag()).componentName;
        // With the layout locked, the press is consumed without a drag: haptic feedback and a
        // long toast.
        if (LauncherPreference.getInstance().getLayoutLocked()) {
            adapter.view.launcher.getDragLayer().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            Toast.makeText(FacebookSdk.getApplicationContext(), adapter.view.getResources().getString(R.string.pre_tools_lock_layout_toast), Toast.LENGTH_LONG).show();
            return true;
        } else if (!v.isInTouchMode()) {
            return false;
        } else {
            // No drag starts while the launcher's apps view is hidden, while the workspace is
            // switching state, or while dragging is disabled; each of these returns false.
            if (!adapter.view.launcher.isAppsViewVisible() || adapter.view.launcher.getWorkspace().isSwitchingState()) {
                return false;
            } else if (!adapter.view.launcher.isDraggingEnabled()) {
                return false;
            } else {
                // The view is hidden before the drag starts with it as the source.
                adapter.view.setVisibility(View.INVISIBLE);
                adapter.view.launcher.getWorkspace().beginDragShared(v, adapter.view, false);
                adapter.view.launcher.enterSpringLoadedDragMode();
                return true;
            }
        }
    }
}
