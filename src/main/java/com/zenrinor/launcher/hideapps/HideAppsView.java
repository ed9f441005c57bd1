/*
 * Launcher panel that shows the hidden apps in a grid and lets them be dragged out; a completed
 * drop unhides the dragged app. Each setVisibility call runs refresh, which reloads the hidden
 * list and entries from the AppListManager, starts an empty pendingHidden set and redraws the
 * grid. As DragSource, onDropCompleted leaves spring-loaded mode when needed, reports a full
 * workspace page, and on success adds dragComponent to pendingHidden and passes that set to
 * unhideApps. Its buttons close the panel or open the settings and manage screens.
 */
package com.zenrinor.launcher.hideapps;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenrinor.launcher.AppEntry;
import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.AppListManager;
import com.zenrinor.launcher.CellLayout;
import com.zenrinor.launcher.DeleteDropTarget;
import com.zenrinor.launcher.DeviceProfile;
import com.zenrinor.launcher.DragObject;
import com.zenrinor.launcher.DragSource;
import com.zenrinor.launcher.DropTarget;
import com.zenrinor.launcher.Folder;
import com.zenrinor.launcher.ItemInfo;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.Workspace;
import com.zenrinor.launcher.base.LauncherBlurBackground;
import com.zenrinor.launcher.preference.LauncherPreference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HideAppsView extends FrameLayout implements View.OnClickListener, DragSource,
        DropTarget {

    private LinearLayout toolbar;
    Launcher launcher;
    DeviceProfile deviceProfile;
    int columns;
    private LauncherPreference preferences;
    private RecyclerView recyclerView;
    private HideAppsViewAdapter appsAdapter;
    ArrayList<AppInfo> apps;
    private Set<ComponentName> hiddenSet = new HashSet<>();
    private ArrayList<AppEntry> hiddenApps = new ArrayList<>();
    /**
     * Null until the first refresh and replaced by each one, so it holds only the components
     * dropped since the last refresh.
     */
    private HashSet<ComponentName> pendingHidden;
    /**
     * Must hold the dragged app's component before a drop completes; onDropCompleted adds it as it
     * is.
     */
    ComponentName dragComponent;

    public HideAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initLauncher() {
        launcher = LauncherApp.getInstance().getLauncher();
        deviceProfile = launcher.getDeviceProfile();
        columns = deviceProfile.numColumns;
        preferences = LauncherPreference.getInstance();
    }

    private void saveHidden() {
        // Passes the whole pendingHidden set, so a second successful drop since the last refresh
        // sends the first component again along with the new one.
        LauncherApp.getInstance().getAppListManager()
                .unhideApps(getContext().getApplicationContext(), pendingHidden, true);
    }

    public void refresh() {
        AppListManager listManager = LauncherApp.getInstance().getAppListManager();
        apps = listManager.getApps(AppListManager.LIST_HIDDEN, true);
        hiddenApps = listManager.getHiddenEntries(AppListManager.LIST_HIDDEN);
        pendingHidden = new HashSet<>();
        appsAdapter.notifyDataSetChanged();
        // The blur background is applied again on every refresh.
        LauncherBlurBackground.apply(this, 4);
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        // Spring-loaded mode is left here for a fling to delete, a failed drop, or any target
        // other than the workspace, a delete target or a folder; for a successful drop on one of
        // those three, this method does not leave it.
        if (isFlingToDelete || !success ||
                (target != launcher.getWorkspace() &&
                        !(target instanceof DeleteDropTarget) && !(target instanceof Folder))) {
            launcher.exitSpringLoadedDragModeDelayed(true, 300, success ? null : new Runnable() {
                @Override
                public void run() {
                    // a drop that took nothing goes back to the hidden apps the drag came out of
                    launcher.openHideApps();
                }
            });
        }
        launcher.unlockScreenOrientation(false);
        if (!success) {
            boolean showOutOfSpaceMessage = false;
            // For a failed drop onto the workspace, the current page is searched for a free area
            // of the item's span, and the out-of-space message appears only when none is found.
            if (target instanceof Workspace) {
                int currentScreen = launcher.getCurrentWorkspaceScreen();
                Workspace workspace = (Workspace) target;
                CellLayout layout = (CellLayout) workspace.getChildAt(currentScreen);
                ItemInfo info = (ItemInfo) d.dragInfo;
                if (layout != null) {
                    layout.calculateSpans(info);
                    showOutOfSpaceMessage = !layout.findCellForSpan(null, info.spanX, info.spanY);
                }
            }
            if (showOutOfSpaceMessage) {
                launcher.showOutOfSpaceMessage(false);
            }
            d.deferDragViewCleanup = false;
        }

        // A successful drop takes the dragged app out of the hidden list
        if (success) {
            // Needs refresh to have run, since pendingHidden is null before it.
            pendingHidden.add(dragComponent);
            saveHidden();
        }

        Log.d("HideAppsView", "onDropCompleted: success" + success);
    }

    @Override
    public boolean acceptsDrop() {
        // Registered as a drop target but always refuses, so items dragged onto the panel are
        // never taken.
        return false;
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        DeviceProfile dp = launcher.getDeviceProfile();
        // The float cast avoids integer division: an all-apps icon of 60 and a workspace icon of
        // 48 give 1.25 rather than 1.
        return (float) dp.allAppsIconSize / dp.iconSize;
    }

    @Override
    public void onDragEnded() {
        // Same 300 ms delayed exit as in onDropCompleted, but with no callback.
        launcher.exitSpringLoadedDragModeDelayed(true, 300, null);
        launcher.unlockScreenOrientation(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hide_back:
                launcher.closeHideApps();
                break;
            case R.id.hide_setting:
                Intent intent = new Intent(getContext(), HideAppsSettingsActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.add_hidden_app:
                Intent intent1 = new Intent(getContext(), HideAppsManageActivity.class);
                getContext().startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sets the translucent status flag on the hosting window; the view's context must be an
        // Activity for this cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((Activity) this.getContext()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        findViewById(R.id.add_hidden_app).setOnClickListener(this);
        findViewById(R.id.hide_back).setOnClickListener(this);
        findViewById(R.id.hide_setting).setOnClickListener(this);

        initLauncher();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        appsAdapter = new HideAppsViewAdapter(this);
        // A stored grid width of -1 falls back to 4 columns, as in HideAppsActivity.
        int cols = preferences.getGrid().x;
        if (cols == -1) {
            cols = 4;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), cols, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(appsAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so touches on empty areas stop here instead of reaching views
        // behind the panel.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Rect rect = new Rect();
        // rect.top is measured again on each focus change and becomes the toolbar's top margin; a
        // top of 72 px gives a 72 px margin.
        getWindowVisibleDisplayFrame(rect);

        // Push the toolbar below the status bar
        if (toolbar != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            params.topMargin = rect.top;
            toolbar.setLayoutParams(params);
        }
    }

    @Override
    public void setInsets(Rect insets) {

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every visibility change, showing or hiding, reloads the lists and starts a new empty
        // pendingHidden.
        refresh();
    }
}
