package com.zenrinor.launcher;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zenrinor.launcher.preference.LauncherPreference;

/**
 * Sizes of the home screen on this device: the grid (rows and columns from the settings), the
 * hotseat, icons and labels, in pixels.
 */
public class DeviceProfile {

    /** The grid's own icon size before the user's icon size setting is applied. */
    public static class GridProfile {
        public int iconSizePx;
    }

    private final Context context;
    public int numColumns;
    public int numRows;
    public int numHotseatIcons;
    /** Icon size in px. */
    public int iconSize;
    public int allAppsIconSize;
    public int iconDrawablePaddingPx;
    public int iconDrawablePadding;
    public int cellWidthPx;
    public int cellHeightPx;
    public float baseIconTextSizePx;
    public int iconTextSizePx;
    public int widthPx;
    public int heightPx;
    public int hotseatHeightPx;
    public GridProfile gridProfile = new GridProfile();

    public DeviceProfile(Context context) {
        this.context = context;
        resetDeviceProfile();
    }

    /** Reads the settings again and recomputes every size. */
    public void resetDeviceProfile() {
        LauncherPreference prefs = LauncherPreference.getInstance();
        Point grid = prefs.getGrid();
        numColumns = grid.x > 0 ? grid.x : LauncherConfig.numColumns;
        numRows = grid.y > 0 ? grid.y : LauncherConfig.numRows;
        numHotseatIcons = prefs.getHotseatNum(grid);
        if (numHotseatIcons <= 0) {
            numHotseatIcons = LauncherConfig.numHotseatIcons;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        gridProfile.iconSizePx = DisplayUtil.dpToPx(LauncherConfig.defaultIconSize, dm);
        int iconDp = prefs.getIconSize();
        if (iconDp <= 0) {
            iconDp = LauncherConfig.iconSize;
        }
        // The icon layout page keeps the icon size as a scale of 48dp, at most the grid's own size.
        iconSize = Math.min(Math.min(DisplayUtil.dpToPx(iconDp, dm),
                (int) (ActivityLauncher.pxFromDp(48f, dm) * prefs.getIconSizeScale())), gridProfile.iconSizePx);
        allAppsIconSize = iconSize;
        iconDrawablePaddingPx = DisplayUtil.dpToPx(4, dm);
        iconDrawablePadding = iconDrawablePaddingPx;
        float textSp = prefs.getTextSize();
        if (textSp <= 0) {
            textSp = LauncherConfig.iconTextSize;
        }
        baseIconTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, LauncherConfig.defaultIconTextSize, dm);
        iconTextSizePx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSp, dm) * prefs.getTextSizeScale());
        hotseatHeightPx = iconSize + DisplayUtil.dpToPx(24, dm);
        cellWidthPx = widthPx / numColumns;
        int workspaceHeight = Math.max(heightPx - hotseatHeightPx, 1);
        cellHeightPx = workspaceHeight / numRows;
        // Icons never outgrow their cell.
        int maxIcon = Math.min(cellWidthPx, cellHeightPx - iconTextSizePx * 2 - iconDrawablePaddingPx);
        if (maxIcon > 0 && iconSize > maxIcon) {
            iconSize = maxIcon;
        }
    }

    public int getIconSizePx() {
        return iconSize;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getIconTextSizePx() {
        return iconTextSizePx;
    }

    public int getProfileHeight() {
        return heightPx;
    }

    /** The cells {across, down} that a widget of at least minWidth by minHeight pixels takes. */
    public int[] getWidgetSpan(int minWidth, int minHeight) {
        int cellW = Math.max(1, cellWidthPx);
        int cellH = Math.max(1, cellHeightPx);
        return new int[]{Math.max(1, (minWidth + cellW - 1) / cellW), Math.max(1, (minHeight + cellH - 1) / cellH)};
    }
}
