/*
 * Shows a floating menu of item actions next to a launcher item when a drag on it ends, if the
 * drag controller still allows a context menu. onDragStart records the dragged view, its bounds in
 * the drag layer and its item. onDragEnd checks shouldShowMenu, chooses the visible buttons and
 * the width, computes position and arrow offset, and writes them into the layout params that
 * LauncherContextMenuContainer uses to place the menu. dispatchDraw paints a rounded rectangle
 * plus a triangle arrow aimed at the item. A button click runs the matching action, then hides the
 * menu and clears the recorded drag state.
 */
package com.zenrinor.launcher.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenrinor.launcher.CellLayout;
import com.zenrinor.launcher.DeleteDropTarget;
import com.zenrinor.launcher.base.DragListener;
import com.zenrinor.launcher.DragSource;
import com.zenrinor.launcher.Folder;
import com.zenrinor.launcher.FolderPagedView;
import com.zenrinor.launcher.FolderReleaseDropTarget;
import com.zenrinor.launcher.HideDropTarget;
import com.zenrinor.launcher.InfoDropTarget;
import com.zenrinor.launcher.ItemInfo;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ShortcutInfo;
import com.zenrinor.launcher.UninstallDropTarget;
import com.zenrinor.launcher.hideapps.HideAppsHelper;
import com.zenrinor.launcher.util.FontLoader;

public class LauncherContextMenu extends LinearLayout implements DragListener {

    Launcher launcher;
    /**
     * Top-left corner of the menu in drag-layer pixels, as x then y; rebuilt by each
     * updatePosition call.
     */
    private int[] menuLocation;
    private int menuWidth;
    /**
     * Width for five buttons; updateButtonVisibility scales it down into menuWidth.
     */
    private int menuFullWidth;
    private int menuHeight;
    private int triangleSize;
    private int cornerRadius;
    /**
     * Horizontal position of the arrow tip inside the menu, so the arrow still points at the item
     * after the menu is clamped to the screen edges.
     */
    private int triangleOffsetX;
    /**
     * Together with paddingBottom this picks the arrow side: paddingTop equal to triangleSize
     * means the menu sits above the item with the arrow at the bottom, and paddingBottom equal to
     * triangleSize means it sits below with the arrow on top.
     */
    private int paddingTop;
    private int paddingBottom;
    /**
     * Bounds of the dragged view relative to the drag layer, filled in onDragStart.
     */
    private Rect anchorBounds;
    private View anchorView;
    private ItemInfo itemInfo;
    private DragSource dragSource;

    private Button infoButton;
    private Button uninstallButton;
    private Button releaseButton;
    private Button deleteButton;
    private Button renameButton;
    private Button hideButton;
    private Paint fillPaint;
    private Paint strokePaint;
    private View.OnClickListener clickListener;
    private RectF menuRect;
    private Path trianglePath;
    private Path trianglePathCopy;
    private Context menuContext;

    /**
     * Each constructor creates the paints before initResources, which configures them.
     */
    public LauncherContextMenu(Context context) {
        super(context);
        fillPaint = new Paint();
        strokePaint = new Paint();
        triangleOffsetX = 0;
        initResources(context);
    }

    public LauncherContextMenu(Context context, AttributeSet set) {
        super(context, set);
        fillPaint = new Paint();
        strokePaint = new Paint();
        triangleOffsetX = 0;
        initResources(context);
    }

    public LauncherContextMenu(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        fillPaint = new Paint();
        strokePaint = new Paint();
        triangleOffsetX = 0;
        initResources(context);
    }

    /**
     * Returns the view showing the item, or null when the item is in a folder and no folder is
     * open.
     */
    private View findViewForItem(ItemInfo item) {
        // Container ids below -1 are resolved as a grid cell on a page; any other id is searched
        // by tag in the currently open folder.
        if (item.container < -1L) {
            CellLayout page = launcher.getCellLayout(item.container, item.screenId);
            return page.getChildAt(item.cellX, item.cellY);
        } else {
            Folder dialog = launcher.getWorkspace().getOpenFolder();
            if (dialog == null) {
                return null;
            }
            FolderPagedView pagedView = dialog.getContent();
            return pagedView.findViewWithTag(item);
        }
    }

    /**
     * Builds a single-line field with the whole current title selected, so typing replaces it.
     */
    private EditText createRenameEditText(String title) {
        EditText editText = new EditText(launcher);
        editText.setText(title);
        editText.setTextSize(16);
        editText.setTextColor(Color.WHITE);
        editText.setFocusableInTouchMode(true);
        editText.setSingleLine();
        editText.requestFocus();
        editText.selectAll();
        return editText;
    }

    /**
     * Builds the rectangle and arrow for the current layout, so it must run after updatePosition
     * has set the paddings and triangleOffsetX.
     */
    private void updatePaths() {
        trianglePath = new Path();
        trianglePathCopy = new Path();

        if (paddingTop < paddingBottom) { // Triangle up;
            menuRect = new RectF(0, paddingBottom, menuWidth, menuHeight);
            // The arrow base sits at paddingBottom + 1, one pixel inside the rectangle, so no seam
            // shows between arrow and body; the tip is at y = 0.
            trianglePath.moveTo(triangleOffsetX - triangleSize, paddingBottom + 1);
            trianglePath.lineTo(triangleOffsetX, 0);
            trianglePath.lineTo(triangleOffsetX + triangleSize, paddingBottom + 1);
            trianglePathCopy = new Path(trianglePath);
        } else { // Triangle down
            // The body stops triangleSize above the bottom, and the arrow fills that strip down to
            // its tip at menuHeight.
            menuRect = new RectF(0, 0, menuWidth, menuHeight - triangleSize);
            trianglePath.moveTo(triangleOffsetX - triangleSize, menuHeight - triangleSize - 1);
            trianglePath.lineTo(triangleOffsetX, menuHeight);
            trianglePath.lineTo(triangleOffsetX + triangleSize, menuHeight - triangleSize - 1);
            trianglePathCopy = new Path(trianglePath);
        }
        trianglePath.close();
    }

    private void initResources(Context context) {
        // The context must be the Launcher activity, or this cast throws.
        this.launcher = (Launcher) context;
        this.menuContext = context;
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(R.color.context_menu_background_color));

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(R.color.context_menu_press_color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);

        menuFullWidth = menuContext.getResources().getDimensionPixelSize(R.dimen.launcher_context_menu_width);
        menuHeight = menuContext.getResources().getDimensionPixelSize(R.dimen.launcher_context_menu_height);
        triangleSize = menuContext.getResources().getDimensionPixelSize(R.dimen.launcher_context_menu_triangle);
        cornerRadius = menuContext.getResources().getDimensionPixelSize(R.dimen.launcher_context_menu_conner_radius);
        clickListener = new ContextMenuClickListener(this);
    }

    /**
     * Does nothing if the item's view can no longer be found, for example when its folder has
     * closed.
     */
    private void showRenameDialog(final EditText editText) {
        final ItemInfo info = (ItemInfo) anchorView.getTag();
        final View v = findViewForItem(info);
        if (v == null) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(this.launcher, R.style.SupportV7Dialog).setTitle(getResources()
                .getString(R.string.rename_target_label)).setIcon(R.drawable.ic_context_menu_rename).setView(editText).setPositiveButton(
                getResources().getString(R.string.context_menu_confirm),
                new RenameDialogClickListener(this, editText, info, v)
        ).setNegativeButton(getResources().getString(R.string.context_menu_cancel), null).show();

        // Pressing the keyboard action in the field gets its own listener, so renaming works
        // without tapping the confirm button.
        editText.setOnEditorActionListener(
                new RenameEditorActionListener(this, editText, info, dialog, v));
    }

    /**
     * Uses menuWidth, so updateButtonVisibility must run first.
     */
    private void updatePosition() {
        View view = findViewForItem(itemInfo);
        int verticalSpace = 0;
        if (view != null) {
            // The view's top padding is added so the menu lines up with the item's visible content
            // rather than its padded frame.
            verticalSpace = view.getPaddingTop();
        }
        menuLocation = new int[2];
        // Centers the menu over the anchor: a 100 px wide anchor at left 200 with a 300 px menu
        // gives 200 + 50 - 150 = 100.
        menuLocation[0] = anchorBounds.left + (anchorView.getWidth() / 2) - (menuWidth / 2);
        menuLocation[1] = anchorBounds.top - menuHeight + verticalSpace;
        paddingBottom = 0;
        paddingTop = triangleSize;

        // Keeps a 30 px margin from the left and right edges of the drag layer.
        if (menuLocation[0] < 30) {
            menuLocation[0] = 30;
        }
        if (menuLocation[0] + menuWidth + 30 > launcher.getDragLayer().getWidth()) {
            menuLocation[0] = launcher.getDragLayer().getWidth() - menuWidth - 30;
        }
        // If the menu would start within 30 px of the top, it is moved below the item and the
        // arrow flips to point up.
        if (menuLocation[1] < 30) {
            menuLocation[1] = anchorBounds.bottom - verticalSpace;
            paddingBottom = triangleSize;
            paddingTop = 0;
        }
        // Example: anchor center at 60 with the menu clamped to x = 30 puts the arrow tip at 30 px
        // inside the menu.
        triangleOffsetX = (anchorBounds.left + anchorView.getMeasuredWidth() / 2) - menuLocation[0];
    }

    /**
     * The menu appears only with an anchor, for an item whose container is not CONTAINER_NONE,
     * while the drag controller allows it, and never for widgets.
     */
    private boolean shouldShowMenu() {
        if (anchorView == null || (itemInfo != null && itemInfo.container == ItemInfo.CONTAINER_NONE)) {
            return false;
        }
        // This local reads the item from the anchor's tag and hides the field of the same name.
        ItemInfo itemInfo = (ItemInfo) anchorView.getTag();
        if (launcher.getDragController().isContextMenuAllowed()) {
            if (itemInfo.itemType != ItemInfo.ITEM_TYPE_CUSTOM_WIDGET && itemInfo.itemType != ItemInfo.ITEM_TYPE_APPWIDGET) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets which buttons show and derives menuWidth from their count; for example a deletable item
     * that cannot be uninstalled but can be hidden and show info gives 3 - 1 + 1 + 1 = 4, so a
     * full width of 500 becomes 400.
     */
    private void updateButtonVisibility() {
        ItemInfo info = (ItemInfo) anchorView.getTag();
        // The starting count of 3 covers delete, rename and uninstall in the first branch, and
        // uninstall, rename and info in the application branch.
        int visibleButtonCount = 3;
        if (DeleteDropTarget.canDelete(info)) {
            deleteButton.setVisibility(VISIBLE);
            renameButton.setVisibility(VISIBLE);
            if (UninstallDropTarget.canUninstall(menuContext, info)) {
                uninstallButton.setVisibility(VISIBLE);
            } else {
                uninstallButton.setVisibility(GONE);
                visibleButtonCount--;
            }
            if (HideDropTarget.canHide(info)) {
                hideButton.setVisibility(VISIBLE);
                visibleButtonCount++;
            } else {
                hideButton.setVisibility(GONE);
            }

            if (InfoDropTarget.canShowInfo(menuContext, info)) {
                infoButton.setVisibility(VISIBLE);
                visibleButtonCount++;
            } else {
                infoButton.setVisibility(GONE);
            }
            releaseButton.setVisibility(GONE);

        } else if (info.itemType == ItemInfo.ITEM_TYPE_APPLICATION) {
            if (UninstallDropTarget.canUninstall(menuContext, info)) {
                uninstallButton.setVisibility(VISIBLE);
            } else {
                visibleButtonCount--;
                uninstallButton.setVisibility(GONE);
            }
            renameButton.setVisibility(VISIBLE);
            infoButton.setVisibility(VISIBLE);
            deleteButton.setVisibility(GONE);
            releaseButton.setVisibility(GONE);
            hideButton.setVisibility(GONE);
        } else {
            // Items that are neither deletable nor applications show only release and rename.
            visibleButtonCount = 2;
            deleteButton.setVisibility(GONE);
            releaseButton.setVisibility(VISIBLE);
            infoButton.setVisibility(GONE);
            renameButton.setVisibility(VISIBLE);
            uninstallButton.setVisibility(GONE);
            hideButton.setVisibility(GONE);
        }

        // The full width holds five buttons; shrink to the visible ones.
        menuWidth = menuFullWidth * visibleButtonCount / 5;
    }

    /**
     * Handles every button through clickListener; whatever the action, the menu is hidden and the
     * anchor, item and drag source are cleared afterwards.
     */
    public void onMenuItemClick(View item) {
        ItemInfo itemInfo = this.itemInfo;
        // The item's view and its parent are looked up before the action, because release and
        // delete remove that view.
        View itemView = findViewForItem(itemInfo);
        ViewGroup cellLayout = itemView == null ? null : (ViewGroup) itemView.getParent();
        switch (item.getId()) {
            case R.id.btn_app_info:
                com.zenrinor.analytics.Analytics.logEvent("context_menu_category", "context_menu_info");
                InfoDropTarget.showAppInfo(itemInfo, launcher);
                break;
            case R.id.btn_rename:
                com.zenrinor.analytics.Analytics.logEvent("context_menu_category", "context_menu_rename");
                String title;
                // A non-empty custom title takes precedence over the item's title as the text to
                // edit.
                if (itemInfo.customTitle != null && itemInfo.customTitle.length() != 0) {
                    title = itemInfo.customTitle;
                } else {
                    title = (String) itemInfo.title;
                }
                EditText editText = createRenameEditText(title);
                showRenameDialog(editText);
                break;
            case R.id.btn_uninstall:
                com.zenrinor.analytics.Analytics.logEvent("context_menu_category", "context_menu_uninstall");
                UninstallDropTarget.startUninstall(launcher, itemInfo);
                break;
            case R.id.btn_free:
                com.zenrinor.analytics.Analytics.logEvent("context_menu_category", "context_menu_release");
                FolderReleaseDropTarget.releaseFromFolder(itemInfo, launcher);
                // After release, both the item's view and the dragged anchor view are detached
                // from their parents.
                if (cellLayout != null) {
                    cellLayout.removeView(itemView);
                }
                if (anchorView.getParent() != null) {
                    ((ViewGroup) anchorView.getParent()).removeView(anchorView);
                }
                break;
            case R.id.btn_delete:
                com.zenrinor.analytics.Analytics.logEvent("context_menu_category", "context_menu_delete");
                // With a folder open, shortcuts are deleted through that folder; otherwise the
                // view is removed only when deleteItem reports success.
                Folder dialogCh = this.launcher.getWorkspace().getOpenFolder();

                if (dialogCh != null && itemInfo instanceof ShortcutInfo) {
                    dialogCh.deleteShortcut((ShortcutInfo) itemInfo);
                } else if (DeleteDropTarget.deleteItem(launcher, itemInfo, itemView) && cellLayout != null) {
                    cellLayout.removeView(itemView);
                    cellLayout.invalidate();
                }
                break;
            case R.id.btn_hide:
                com.zenrinor.analytics.Analytics.logEvent("hide_apps", "context_menu_click");
                com.zenrinor.analytics.Analytics.logEvent("context_menu_category", "context_menu_click");
                // Hides the app directly unless the helper says the tips dialog should be shown
                // first.
                if (!HideAppsHelper.shouldRemindHideAppTips(menuContext)) {
                    HideAppsHelper.removeFromOpenFolder((ShortcutInfo) itemInfo);
                    HideAppsHelper.hideAppFromWorkspace(getContext(), (ShortcutInfo) itemInfo);
                } else {
                    HideAppsHelper.showHideTipsDialog(launcher, dragSource, (ShortcutInfo) itemInfo);
                }
                break;
        }
        // Clearing the anchor means a later onDragEnd without a new onDragStart will not show the
        // menu again.
        launcher.hideLauncherContextMenu();
        anchorView = null;
        this.itemInfo = null;
        dragSource = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Paths are rebuilt on every draw because the arrow side and offset change each time the
        // menu is shown.
        updatePaths();
        canvas.drawRoundRect(menuRect, cornerRadius, cornerRadius, fillPaint);
        canvas.drawPath(trianglePath, fillPaint);
        // Children are drawn after the background, so the buttons appear on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDragEnd() {
        // Width must be known before position, and position before the layout params and padding
        // are set.
        if (shouldShowMenu()) {
            com.zenrinor.analytics.Analytics.logEvent("context_menu_category", "show_context_menu");
            updateButtonVisibility();
            updatePosition();
            LauncherLayoutParams params = (LauncherLayoutParams) getLayoutParams();
            // cellX and cellY carry pixel coordinates that LauncherContextMenuContainer.onLayout
            // applies when canReorder is true.
            params.canReorder = true;
            params.cellX = menuLocation[0];
            params.cellY = menuLocation[1];
            params.width = menuWidth;
            params.height = menuHeight;
            // Top padding takes paddingBottom and bottom padding takes paddingTop, so the buttons
            // stay clear of the arrow strip on whichever side it is drawn.
            setPadding(0, paddingBottom, 0, paddingTop);
            launcher.getLcmContainer().setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDragStart(DragSource source, Object item, int dragAction) {
        // The dragged view becomes the anchor; if it is null, the bounds stay empty and the item
        // is not recorded.
        anchorView = launcher.getWorkspace().getDragView();
        dragSource = source;
        // Re-enables the menu for this drag; shouldShowMenu checks this flag when the drag ends.
        launcher.getDragController().setContextMenuAllowed(true);
        anchorBounds = new Rect();
        if (anchorView != null) {
            launcher.getDragLayer().getViewRectRelativeToSelf(anchorView, anchorBounds);
            this.itemInfo = (ItemInfo) item;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FontLoader.applyFont(launcher, this);
        launcher.getLcmContainer().addView(this);
        ((LauncherLayoutParams) getLayoutParams()).canReorder = true;
        // The container stays invisible until onDragEnd decides to show the menu.
        launcher.getLcmContainer().setVisibility(INVISIBLE);

        infoButton = (Button) findViewById(R.id.btn_app_info);
        uninstallButton = (Button) findViewById(R.id.btn_uninstall);
        releaseButton = (Button) findViewById(R.id.btn_free);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        renameButton = (Button) findViewById(R.id.btn_rename);
        hideButton = (Button) findViewById(R.id.btn_hide);

        infoButton.setOnClickListener(clickListener);
        uninstallButton.setOnClickListener(clickListener);
        releaseButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        renameButton.setOnClickListener(clickListener);
        hideButton.setOnClickListener(clickListener);
    }
}
