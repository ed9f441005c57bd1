/*
 * Lays out CellLayout pages in a row, one width apart, and scrolls between them with its own touch
 * handling. onInterceptTouchEvent decides between a page swipe and the home-screen gesture
 * detector. onTouchEvent drags the scroll and, on release, picks a page by velocity and position;
 * snapToPage then animates there with an OverScroller driven by a posted frame runnable. Every
 * scroll change reruns the configured PageTransformer over all pages. The class is also the drag
 * source and drop logic, writing moves and folders through LauncherModel; page indexes double as
 * screen ids, so removing a page renumbers the items after it.
 */
package com.zenrinor.launcher;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.zenrinor.launcher.accessibility.GridSizeDialogFragment;
import com.zenrinor.launcher.accessibility.MultiChoiceListener;
import com.zenrinor.launcher.accessibility.TimeClickListener;
import com.zenrinor.launcher.gesture.GestureActionListener;
import com.zenrinor.launcher.gesture.MultiTouchGestureDetector;
import com.zenrinor.launcher.pagetransform.PageTransformers;
import com.zenrinor.launcher.preference.LauncherPreference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home-screen pages (CellLayouts) side by side; a horizontal swipe moves between them, and
 * while a page moves the scroll effect chosen in the settings (pref_scroll_effect) transforms it.
 */
public class Workspace extends ViewGroup implements DragSource {

    /**
     * The key read by getPageTransformer. The default "none" is also the fallback for an unknown
     * value.
     */
    public static final String PREF_SCROLL_EFFECT = "pref_scroll_effect";
    public static final String DEFAULT_SCROLL_EFFECT = "none";

    private final Launcher launcher;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    /**
     * Set once the finger moves past the slop, or when a down arrives while a snap is still
     * running. While it is set, the gesture detector gets nothing and onInterceptTouchEvent takes
     * the touch. It is cleared on up or cancel and by the empty long press.
     */
    private boolean isBeingDragged;
    private boolean touchEnabled = true;
    private boolean switchingState;
    private int currentPage;
    private View dragView;
    /**
     * Package names; as a set it drops duplicates.
     */
    private final HashSet<String> newInstalled = new HashSet<>();
    private final GestureActionListener gestureListener;
    private final MultiTouchGestureDetector gestureDetector;
    /** A long press on the pages' empty space: the gesture set for it, else the launcher menu. */
    private final Runnable emptyLongPress = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag lets the rest of this touch reach the gesture detector again.
            isBeingDragged = false;
            if (!gestureListener.onLongPress()) {
                launcher.getLauncherMenu().toggle(true);
            }
        }
    };

    public Workspace(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        scroller = new OverScroller(launcher);
        ViewConfiguration vc = ViewConfiguration.get(launcher);
        touchSlop = vc.getScaledTouchSlop();
        // Four times the system minimum, so only a brisk swipe overrides the rounding to the
        // nearest page on release.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
        gestureListener = new GestureActionListener(launcher);
        gestureDetector = new MultiTouchGestureDetector(launcher, gestureListener);
    }

    /**
     * Hands a touch to the home-screen gestures (not while the pages are being swiped): the
     * detector recognises in onTouchEvent and continues and ends the gesture in onMultiTouchEvent,
     * so each event goes to both, in that order.
     */
    private boolean feedGestures(MotionEvent ev) {
        // During a page swipe the gestures see nothing, so a horizontal swipe does not also fire a
        // gesture.
        if (isBeingDragged) {
            return false;
        }
        boolean consumed = gestureDetector.onTouchEvent(ev);
        gestureDetector.onMultiTouchEvent(ev);
        return consumed;
    }

    public CellLayout addPage(int countX, int countY) {
        CellLayout page = new CellLayout(getContext(), countX, countY, false);
        addView(page);
        return page;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public CellLayout getPageAt(int index) {
        return (CellLayout) getChildAt(index);
    }

    /** Screen ids are the page indexes. */
    public int getPageIndexForScreenId(long screenId) {
        // For example, with 3 pages screen id 2 gives 2, while 3 or -1 gives -1.
        return screenId >= 0 && screenId < getChildCount() ? (int) screenId : -1;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the page at once. */
    public void setCurrentPage(int page) {
        if (getChildCount() == 0) {
            return;
        }
        // The page is clamped, so 5 with 3 pages becomes 2. forceFinished stops a running snap
        // that would otherwise move the scroll away again.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scroller.forceFinished(true);
        scrollTo(currentPage * getWidth(), 0);
    }

    /** Scrolls to the page. */
    public void snapToPage(int page) {
        if (getChildCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        currentPage = page;
        // The distance is measured from the current scroll. For example, width 1080, scrollX 500
        // and page 1 give dx 580, animated over 300 ms.
        int dx = page * getWidth() - getScrollX();
        // a tap's release snaps nowhere: no scroll runs on, which would make the next touch a swipe
        if (dx != 0) {
            scroller.startScroll(getScrollX(), 0, dx, 0, 300);
        }
        // Removing the runnable first keeps a single chain of frames. It is posted even when dx is
        // 0, so it runs once, finds the scroller finished and starts the weather animations.
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /** Moves the pages one animation frame along the snap (frames come whether or not they draw). */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Each frame advances the scroller. Once the scroller is done, the weather animations
            // of the page that has settled start.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postOnAnimation(this);
            } else {
                launcher.startWeatherAnimations(currentPage);
            }
        }
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll change, from a drag or a snap, reapplies the effect.
        applyScrollEffect();
    }

    /** The scroll effect saved in the settings; an unknown key means none. */
    public PageTransformer getPageTransformer() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing key and an unknown key both fall back to the "none" entry.
        PageTransformer t = PageTransformers.transformers.get(prefs.getString(PREF_SCROLL_EFFECT, DEFAULT_SCROLL_EFFECT));
        return t != null ? t : PageTransformers.transformers.get(DEFAULT_SCROLL_EFFECT);
    }

    /** Each page gets its position relative to the view: 0 in view, -1 one page left, 1 one right. */
    public void applyScrollEffect() {
        int width = getWidth();
        // Before layout there is no width to measure positions against.
        if (width == 0) {
            return;
        }
        PageTransformer transformer = getPageTransformer();
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // For example, with width 1080, no padding and scrollX 1080, page 2 (left 2160) gets 1
            // and page 0 gets -1.
            float position = (page.getLeft() - getScrollX()) / (float) width;
            transformer.transformPage(page, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every page is measured to exactly the content area, so all pages are the same size.
        int childW = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childH = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childW, childH);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i starts at i times the full width, which is the scrollX that setCurrentPage
            // and snapToPage use to show it.
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // After a size change the view jumps to the current page at the new width, unless a snap
        // is still running toward its own target.
        if (changed && scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
        applyScrollEffect();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touch disabled, this view intercepts everything and onTouchEvent consumes it, so
        // neither the pages' children nor the scroll react.
        if (!touchEnabled) {
            return true;
        }
        // The swipe's speed counts from its start, also while a child still has the touch.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A down during a running snap takes the touch at once, so the finger catches the
                // moving pages.
                isBeingDragged = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down counts toward a swipe.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    isBeingDragged = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        // A swipe takes the touch from the children; otherwise the gesture detector may claim it.
        return isBeingDragged || feedGestures(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        // The same slop check is made here for touches that reach this view directly, on empty
        // space.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            isBeingDragged = true;
        }
        // a down went to the gestures already in onInterceptTouchEvent
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN && feedGestures(ev)) {
            removeCallbacks(emptyLongPress);
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a snap, so the finger holds the pages where they are.
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                // The empty long press fires after the system timeout unless the finger moves past
                // the slop or lifts first.
                postDelayed(emptyLongPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    removeCallbacks(emptyLongPress);
                }
                // A finger moving left gives a positive dx, scrolling toward the next page. The
                // scroll is clamped to 0 through (pages - 1) times width; for example, 3 pages of
                // 1080 give a maximum of 2160.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo((int) Math.max(0, Math.min(max, getScrollX() + dx)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(emptyLongPress);
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                int width = Math.max(1, getWidth());
                // By default the nearest page wins: scrollX 1700 over 1080 is 1.57, which rounds
                // to 2.
                int page = Math.round(getScrollX() / (float) width);
                // A negative vx is a leftward fling. It goes to the next page only if the pages
                // have already moved past the current one that way; for example, current 1 and
                // scroll 1200 > 1080 give page 2, although rounding gives 1.
                if (vx < -minFlingVelocity && getScrollX() > currentPage * width) {
                    page = currentPage + 1;
                } else if (vx > minFlingVelocity && getScrollX() < currentPage * width) {
                    page = currentPage - 1;
                } else if (LauncherPreference.getInstance().isAddDesktopShortcut() && getChildCount() > 1) {
                    // infinite scrolling: a fling past the last page comes round to the first, and back
                    if (vx < -minFlingVelocity && getScrollX() >= (getChildCount() - 1) * width) {
                        // For example, with 3 pages of 1080, a leftward fling while scrollX rests
                        // at 2160 goes to page 0.
                        page = 0;
                    } else if (vx > minFlingVelocity && getScrollX() <= 0) {
                        page = getChildCount() - 1;
                    }
                }
                snapToPage(page);
                // The tracker is recycled and dropped, so the next touch obtains a fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                isBeingDragged = false;
                break;
            default:
                break;
        }
        return true;
    }

    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    public boolean isSwitchingState() {
        return switchingState;
    }

    public void setSwitchingState(boolean switching) {
        switchingState = switching;
    }

    /** Removes the page in view (and its items) when more than one page is left. */
    public void deleteScreen() {
        // At least one page is kept.
        if (getChildCount() <= 1) {
            return;
        }
        CellLayout page = getPageAt(currentPage);
        LauncherModel model = launcher.getModel();
        // Every item view on the page has its model item deleted.
        for (int i = 0; i < page.getChildCount(); i++) {
            Object tag = page.getChildAt(i).getTag();
            if (tag instanceof ItemInfo) {
                model.deleteItem((ItemInfo) tag);
            }
        }
        // A copy of the list is walked, so the loop does not depend on the model's list staying
        // unchanged while items update.
        for (ItemInfo item : new ArrayList<>(model.getWorkspaceItems())) {
            // Screen ids equal page indexes, so desktop items on later pages move down by one:
            // removing page 2 turns screen 3 into 2.
            if (item.container == ItemInfo.CONTAINER_DESKTOP && item.screenId > currentPage) {
                item.screenId--;
                model.updateItem(item);
            }
        }
        removeViewAt(currentPage);
        // Reclamps the current page: removing the last page moves the view to the new last one.
        setCurrentPage(currentPage);
        // The reload makes the views match the renumbered model.
        model.reloadWorkspace();
    }

    public List<LauncherWidgetView> getWidgetViewsForProvider(ComponentName provider) {
        List<LauncherWidgetView> result = new ArrayList<>();
        for (int p = 0; p < getChildCount(); p++) {
            CellLayout page = getPageAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                View v = page.getChildAt(i);
                if (v instanceof LauncherWidgetView) {
                    WidgetItemInfo info = ((LauncherWidgetView) v).getWidgetInfo();
                    // Views without widget info are skipped.
                    if (info != null && provider.equals(info.providerName)) {
                        result.add((LauncherWidgetView) v);
                    }
                }
            }
        }
        return result;
    }

    /** The folder open over the home screen, or null. */
    public Folder getOpenFolder() {
        // Returns the first Folder among the drag layer's children.
        DragLayer layer = launcher.getDragLayer();
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof Folder) {
                return (Folder) layer.getChildAt(i);
            }
        }
        return null;
    }

    public Set<String> getAppShortcutWithNewInstalledTag() {
        return newInstalled;
    }

    public void addNewInstalledTag(String packageName) {
        newInstalled.add(packageName);
    }

    public void removeNewInstalledTag(String packageName) {
        newInstalled.remove(packageName);
    }

    /**
     * widgets true selects the LauncherWidgetView children; false selects every other item view,
     * such as icons and folders.
     */
    private void setItemsVisibility(boolean widgets, int visibility) {
        for (int p = 0; p < getChildCount(); p++) {
            CellLayout page = getPageAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                View v = page.getChildAt(i);
                if ((v instanceof LauncherWidgetView) == widgets) {
                    v.setVisibility(visibility);
                }
            }
        }
    }

    public void hideItems() {
        setItemsVisibility(false, INVISIBLE);
    }

    public void showItems() {
        setItemsVisibility(false, VISIBLE);
    }

    public void hideOverlays() {
        setItemsVisibility(true, INVISIBLE);
    }

    public void showOverlays() {
        setItemsVisibility(true, VISIBLE);
    }

    public View getDragView() {
        return dragView;
    }

    /** A drag rests at a page edge: the next page (a new empty one after the last) comes in. */
    void turnPageForDrag(int direction) {
        // A negative step from the first page does nothing; a step past the last page appends a
        // page.
        int page = currentPage + direction;
        if (page < 0) {
            return;
        }
        if (page >= getPageCount()) {
            DeviceProfile dp = launcher.getDeviceProfile();
            addPage(dp.numColumns, dp.numRows);
            // The new page is measured and laid out right away, so it has its size and place
            // before the snap brings it in.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
        snapToPage(page);
    }

    /**
     * Drops the dragged item on the cell under the finger, on the page in view or in the hotseat.
     * A free cell (or the item's own) takes it there; an icon dropped on an icon makes a folder of
     * the two, and on a folder goes into it. Returns the view that took the item, or null when
     * the item can't go there (it then stays where it was).
     */
    View dropOnCell(DragObject d) {
        ItemInfo info = d.dragInfo;
        View dragged = d.dragView;
        DragLayer layer = launcher.getDragLayer();
        Rect r = new Rect();
        // The hotseat is tested first, with the drop point in drag-layer coordinates.
        CellLayout layout = launcher.getHotseat().getLayout();
        long container = ItemInfo.CONTAINER_HOTSEAT;
        long screenId = 0;
        layer.getViewRectRelativeToSelf(layout, r);
        // A point outside the hotseat falls to the current page, if it is inside the workspace at
        // all.
        if (!r.contains(d.x, d.y)) {
            layer.getViewRectRelativeToSelf(this, r);
            if (!r.contains(d.x, d.y) || getPageCount() == 0) {
                return null;
            }
            layout = getPageAt(currentPage);
            container = ItemInfo.CONTAINER_DESKTOP;
            screenId = currentPage;
            layer.getViewRectRelativeToSelf(layout, r);
        } else if (info != null && (info.spanX > 1 || info.spanY > 1)) {
            return null;
        }
        if (info == null || layout.getCellWidth() <= 0 || layout.getCellHeight() <= 0) {
            return null;
        }
        // The cell comes from the offset divided by the cell size, clamped so the span fits. For
        // example, with 4 columns, spanX 2 and the finger in column 3, cellX is 2.
        int cellX = Math.max(0, Math.min(layout.getCountX() - info.spanX, (d.x - r.left) / layout.getCellWidth()));
        int cellY = Math.max(0, Math.min(layout.getCountY() - info.spanY, (d.y - r.top) / layout.getCellHeight()));
        LauncherModel model = launcher.getModel();
        View occupant = layout.getChildAt(cellX, cellY);
        // A folder drop or merge happens only for a shortcut item landing on another view.
        if (occupant != null && occupant != dragged && info instanceof ShortcutInfo) {
            Object tag = occupant.getTag();
            if (occupant instanceof FolderIcon) {
                removeFromParent(dragged);
                model.addToFolder(((FolderIcon) occupant).getFolderInfo(), (ShortcutInfo) info);
                return occupant;
            }
            // The target icon's view is removed, the model makes a folder of both items, and a
            // folder icon takes the target's cell. A dragged item whose container equals the
            // target's id is not merged.
            if (tag instanceof ShortcutInfo && info.container != ((ShortcutInfo) tag).id) {
                ShortcutInfo target = (ShortcutInfo) tag;
                removeFromParent(dragged);
                layout.removeView(occupant);
                FolderInfo folder = model.createFolder(target, (ShortcutInfo) info,
                        getResources().getString(R.string.folder_default_name));
                FolderIcon icon = launcher.createFolderIcon(folder);
                layout.addViewToCellLayout(icon, folder);
                return icon;
            }
        }
        // Every cell the span covers must be empty or hold the dragged view itself.
        for (int x = cellX; x < cellX + info.spanX; x++) {
            for (int y = cellY; y < cellY + info.spanY; y++) {
                View other = layout.getChildAt(x, y);
                if (other != null && other != dragged) {
                    return null;
                }
            }
        }
        if (info instanceof AppInfo) {
            // an app dragged out of the hidden apps gets an icon of its own; the grid keeps its view
            info = new ShortcutInfo((AppInfo) info);
            dragged = launcher.createShortcut((ShortcutInfo) info);
        }
        // A view can have only one parent, so it leaves its old one before being added here.
        removeFromParent(dragged);
        model.moveItem(info, container, screenId, cellX, cellY);
        // Labels take the hotseat or the desktop style, depending on where the item lands.
        if (dragged instanceof BubbleTextView) {
            ((BubbleTextView) dragged).applyLabelSettings(container == ItemInfo.CONTAINER_HOTSEAT);
        }
        layout.addViewToCellLayout(dragged, info);
        // A plain move returns the layout; a folder drop returns the folder icon.
        return layout;
    }

    private static void removeFromParent(View v) {
        // Does nothing when the view has no parent.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /** Starts dragging the item view; the drag controller tells its listeners (the context menu). */
    public void beginDragShared(View child, DragSource source, boolean accessible) {
        dragView = child;
        Object tag = child.getTag();
        // An accessible drag records the view, the item and its type in the shared drag info, and
        // turns the cells into drop targets.
        if (accessible) {
            TimeClickListener info = MultiChoiceListener.getDragInfo();
            info.item = child;
            info.itemInfo = (ItemInfo) tag;
            // The drag type is folder, widget, or 0 for any other item.
            info.dragType = tag instanceof FolderInfo ? GridSizeDialogFragment.FOLDER
                    : tag instanceof WidgetItemInfo ? GridSizeDialogFragment.WIDGET : 0;
            setDropTargetAccessibility(true);
        }
        // A tag that is not an ItemInfo is passed on as null.
        launcher.getDragController().startDrag(child, source, tag instanceof ItemInfo ? (ItemInfo) tag : null,
                DragController.DRAG_ACTION_MOVE);
    }

    /** The pages' and the hotseat's cells as accessible drop targets (on during an accessible drag). */
    void setDropTargetAccessibility(boolean enable) {
        for (int i = 0; i < getPageCount(); i++) {
            getPageAt(i).setDropTargetAccessibility(enable);
        }
        launcher.getHotseat().getLayout().setDropTargetAccessibility(enable);
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        // The drag view is cleared whatever the outcome.
        dragView = null;
    }
}
