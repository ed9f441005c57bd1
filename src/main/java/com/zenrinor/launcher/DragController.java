package com.zenrinor.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.zenrinor.launcher.base.DragListener;

import java.util.ArrayList;

/**
 * Runs a drag of a home-screen item: a picture of the item follows the finger over the drag
 * layer, the drop targets (the bar at the top, the pages, the hotseat, folders) take it where the
 * finger lifts, and the listeners (the context menu) hear when it starts and ends. A drag that
 * hardly moved allows the context menu at its end.
 */
public class DragController {

    public static final int DRAG_ACTION_MOVE = 0;
    public static final int DRAG_ACTION_COPY = 1;
    /** How long the finger rests at a page edge before the workspace turns the page. */
    static final int PAGE_TURN_DELAY = 500;

    private final Launcher launcher;
    private final ArrayList<DragListener> listeners = new ArrayList<>();
    private final ArrayList<View> dropTargets = new ArrayList<>();
    private boolean contextMenuAllowed;
    private DragObject dragObject;
    private ImageView dragImage;
    private int offsetX;
    private int offsetY;
    private int startX;
    private int startY;
    private int pageTurnDirection;
    private final Runnable pageTurn = new Runnable() {
        @Override
        public void run() {
            launcher.getWorkspace().turnPageForDrag(pageTurnDirection);
            pageTurnDirection = 0;
        }
    };

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public void addDragListener(DragListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /** A view (the drop targets of the bar) that takes drops; it must be a DropTarget. */
    public void addDropTarget(View target) {
        dropTargets.add(target);
    }

    public boolean isContextMenuAllowed() {
        return contextMenuAllowed;
    }

    public void setContextMenuAllowed(boolean allowed) {
        contextMenuAllowed = allowed;
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    public void startDrag(View view, DragSource source, ItemInfo info, int dragAction) {
        dragObject = new DragObject();
        dragObject.dragSource = source;
        dragObject.dragInfo = info;
        dragObject.dragView = view;
        for (DragListener l : new ArrayList<>(listeners)) {
            l.onDragStart(source, info, dragAction);
        }
        DragLayer layer = launcher.getDragLayer();
        Rect r = new Rect();
        layer.getViewRectRelativeToSelf(view, r);
        startX = r.centerX();
        startY = r.centerY();
        offsetX = r.width() / 2;
        offsetY = r.height() / 2;
        dragObject.x = startX;
        dragObject.y = startY;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            // a single-line label scrolls its text: the picture starts at the view's scroll
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            dragImage = new ImageView(launcher);
            dragImage.setImageBitmap(b);
            InsettableLayoutParams lp = new InsettableLayoutParams(r.width(), r.height());
            lp.ignoreInsets = true;
            layer.addView(dragImage, lp);
            dragImage.setTranslationX(r.left);
            dragImage.setTranslationY(r.top);
        }
        view.setVisibility(View.INVISIBLE);
        for (View target : dropTargets) {
            target.setVisibility(((DropTarget) target).isDropEnabled() && acceptsItem(target, info)
                    ? View.VISIBLE : View.GONE);
        }
        launcher.showDropTargetBar(true);
    }

    private static boolean acceptsItem(View target, ItemInfo info) {
        return target instanceof ItemDropTarget && ((ItemDropTarget) target).accepts(info);
    }

    /** The finger moved to (x, y) in drag-layer coordinates. */
    public void onDragMove(int x, int y) {
        if (dragObject == null) {
            return;
        }
        dragObject.x = x;
        dragObject.y = y;
        int slop = ViewConfiguration.get(launcher).getScaledTouchSlop();
        if (Math.abs(x - startX) > slop || Math.abs(y - startY) > slop) {
            contextMenuAllowed = false;
        }
        if (dragImage != null) {
            dragImage.setTranslationX(x - offsetX);
            dragImage.setTranslationY(y - offsetY);
        }
        int width = launcher.getDragLayer().getWidth();
        int edge = width / 12;
        int direction = x < edge ? -1 : x > width - edge ? 1 : 0;
        if (direction != pageTurnDirection) {
            launcher.getDragLayer().removeCallbacks(pageTurn);
            pageTurnDirection = direction;
            if (direction != 0) {
                launcher.getDragLayer().postDelayed(pageTurn, PAGE_TURN_DELAY);
            }
        }
    }

    /** The finger lifted at (x, y): the target under it takes the item, or the item goes back. */
    public void drop(int x, int y) {
        if (dragObject == null) {
            return;
        }
        DragObject d = dragObject;
        d.x = x;
        d.y = y;
        View target = null;
        boolean success = false;
        if (!contextMenuAllowed) {
            for (View t : dropTargets) {
                if (t.getVisibility() == View.VISIBLE && contains(t, x, y) && ((DropTarget) t).acceptsDrop()) {
                    target = t;
                    success = ((ItemDropTarget) t).onDrop(launcher, d);
                    break;
                }
            }
            if (target == null) {
                target = launcher.getWorkspace().dropOnCell(d);
                success = target != null;
            }
        }
        endDrag(target, success);
    }

    private boolean contains(View v, int x, int y) {
        Rect r = new Rect();
        launcher.getDragLayer().getViewRectRelativeToSelf(v, r);
        return r.contains(x, y);
    }

    /** Ends the drag: the source hears where the item went, the picture goes away. */
    public void endDrag(View target, boolean success) {
        if (dragObject == null) {
            return;
        }
        DragObject d = dragObject;
        dragObject = null;
        d.dragComplete = true;
        launcher.getDragLayer().removeCallbacks(pageTurn);
        pageTurnDirection = 0;
        if (dragImage != null) {
            launcher.getDragLayer().removeView(dragImage);
            dragImage = null;
        }
        if (d.dragView != null) {
            d.dragView.setVisibility(View.VISIBLE);
        }
        launcher.showDropTargetBar(false);
        launcher.getWorkspace().setDropTargetAccessibility(false);
        for (View t : dropTargets) {
            ((DropTarget) t).onDragEnded();
        }
        d.dragSource.onDropCompleted(target, d, false, success);
        for (DragListener l : new ArrayList<>(listeners)) {
            l.onDragEnd();
        }
    }

    public void cancelDrag() {
        endDrag(null, false);
    }

    /** Touch events the drag layer hands over while a drag runs. */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onDragMove((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                onDragMove((int) ev.getX(), (int) ev.getY());
                drop((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /** What a drop target of the bar does with the items it takes. */
    public interface ItemDropTarget {
        boolean accepts(ItemInfo info);

        /** Handles the dropped item; true when it was taken. */
        boolean onDrop(Launcher launcher, DragObject d);
    }
}
