/*
 * Drives the launched home activity through its editing flows under Robolectric: drags, the
 * context menu, drop targets, folders, screen edit, widgets, the bottom menu, feedback, the
 * first-run welcome, shortcut installs, app classification and accessible drags. setUp gives each
 * test a 4x5 grid with eight installed apps. Most tests then mark the welcome as done so it does
 * not cover the home screen, launch through StartHome and send touches to the drag layer. Posted
 * main-looper work runs only when a test idles the looper, so idle() follows each step whose
 * effect is posted. Several tests restart the model loader to prove a change was saved and not
 * only drawn.
 */
package com.zenrinor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrinor.launcher.base.FeedbackActivity;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.theme.ThemeTestSupport;
import com.zenrinor.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Editing the home screen from the running launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeEditTest {

    /**
     * The grid must be set before the apps are installed and the launcher starts, so that every
     * test here sees the same 4-column, 5-row layout.
     */
    @Before
    public void setUp() throws Exception {
        StartHome.freshHome(4, 5);
        StartHome.install(8);
    }

    /**
     * commit() writes the flag synchronously, so it is in place before the launcher reads it at
     * launch. Tests that skip this call get the welcome overlay.
     */
    private static void welcomeDone() {
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherConfig.getPreferencesName(),
                Context.MODE_PRIVATE).edit().putBoolean(Launcher.KEY_WELCOME_DONE, true).commit();
    }

    /**
     * Advances simulated time by ms and runs the main-looper tasks that fall due. idle(0) runs
     * only what is already due.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Down time and event time are both now. The coordinates are in the drag layer's own space,
     * the same space rect() returns.
     */
    private static void touch(Launcher l, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        l.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Gives the view's bounds relative to the drag layer, so the result can be passed straight to
     * touch().
     */
    private static Rect rect(Launcher l, View v) {
        Rect r = new Rect();
        l.getDragLayer().getViewRectRelativeToSelf(v, r);
        return r;
    }

    /** Long press on the icon, then the finger moves to (x, y) and lifts. */
    private static void drag(Launcher l, View icon, float x, float y) {
        // The down comes first, at the icon's centre, so the drag has a start point. The long
        // click then starts the drag, the move and up take it to (x, y), and idle(0) runs the drop
        // work that was posted.
        Rect from = rect(l, icon);
        touch(l, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        icon.performLongClick();
        touch(l, MotionEvent.ACTION_MOVE, x, y);
        touch(l, MotionEvent.ACTION_UP, x, y);
        idle(0);
    }

    /**
     * Centre of cell (x, y) = layout origin + (index + 0.5) cells. With 100-pixel cells and the
     * layout at (0, 50), cell (2, 3) gives (250, 400).
     */
    private static float[] cellCenter(Launcher l, CellLayout layout, int x, int y) {
        Rect r = rect(l, layout);
        return new float[]{r.left + (x + 0.5f) * layout.getCellWidth(), r.top + (y + 0.5f) * layout.getCellHeight()};
    }

    @Test
    public void dragMovesIconToAnotherCellAndTheCellIsKept() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        CellLayout page = launcher.getWorkspace().getPageAt(0);
        View icon = page.getChildAt(0, 0);
        // The item is kept so that its title can be checked after the reload, which reads whatever
        // view then sits in cell (2, 3).
        ShortcutInfo item = (ShortcutInfo) icon.getTag();
        float[] to = cellCenter(launcher, page, 2, 3);
        drag(launcher, icon, to[0], to[1]);
        assertEquals(icon, page.getChildAt(2, 3));
        // kept: a fresh load puts it at the same cell
        launcher.getModel().startLoader();
        // Lets the loader's posted bind run, so the page shows the reloaded model.
        idle(0);
        TextView moved = (TextView) launcher.getWorkspace().getPageAt(0).getChildAt(2, 3);
        assertEquals(item.title, moved.getText().toString());
    }

    @Test
    public void contextMenuAtDragEndRenamesTheIcon() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        BubbleTextView icon = (BubbleTextView) launcher.getWorkspace().getPageAt(0).getChildAt(0, 0);
        Rect r = rect(launcher, icon);
        // Dropping at the icon's own centre means no move. That is the case where the context menu
        // shows instead.
        drag(launcher, icon, r.centerX(), r.centerY());
        assertTrue(launcher.isLauncherContextMenuShow());
        launcher.findViewById(R.id.btn_rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's field is reached by walking its view tree rather than by an id.
        EditText text = findEditText(dialog.getWindow().getDecorView());
        text.setText("Work mail");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Work mail", icon.getText().toString());
        // The reload proves the new title was written to the model and not only set on the view.
        launcher.getModel().startLoader();
        idle(0);
        assertEquals("Work mail", ((TextView) launcher.getWorkspace().getPageAt(0).getChildAt(0, 0)).getText().toString());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void dropTargetsTakeOnlyTheItemsTheyAccept() {
        // Works on bare model items, with no launcher running.
        ShortcutInfo onPage = new ShortcutInfo();
        onPage.itemType = ItemInfo.ITEM_TYPE_APPLICATION;
        onPage.container = ItemInfo.CONTAINER_DESKTOP;
        onPage.intent = new Intent().setClassName("com.example.mail", "com.example.mail.MainActivity");
        // inFolder copies onPage and then takes container 7 instead of the desktop, so the two
        // items differ only in container. The delete check and the release target split on exactly
        // that.
        ShortcutInfo inFolder = new ShortcutInfo(null, onPage);
        inFolder.container = 7;
        assertTrue(DeleteDropTarget.canDelete(onPage));
        assertFalse(DeleteDropTarget.canDelete(inFolder));
        assertTrue(HideDropTarget.canHide(onPage));
        // A FolderInfo, unlike an app shortcut, is refused by the hide target.
        assertFalse(HideDropTarget.canHide(new FolderInfo()));
        FolderReleaseDropTarget release = new FolderReleaseDropTarget(RuntimeEnvironment.getApplication(), null);
        assertTrue(release.accepts(inFolder));
        assertFalse(release.accepts(onPage));
    }

    @Test
    public void dropOnDeleteTargetRemovesTheIcon() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        CellLayout page = launcher.getWorkspace().getPageAt(0);
        View icon = page.getChildAt(1, 0);
        Rect from = rect(launcher, icon);
        touch(launcher, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        icon.performLongClick();
        // Idles after the long press so that the posted start-of-drag work runs before the delete
        // target's bounds are read.
        idle(0);
        Rect target = rect(launcher, launcher.findViewById(R.id.delete_target));
        touch(launcher, MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        touch(launcher, MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        idle(0);
        assertNull(page.getChildAt(1, 0));
        // The model check shows the item was removed from the data as well as from the page.
        assertFalse(launcher.getModel().getWorkspaceItems().contains(icon.getTag()));
    }

    @Test
    public void iconOnIconMakesAFolderThatOpensLaunchesAndReleases() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        CellLayout page = launcher.getWorkspace().getPageAt(0);
        View first = page.getChildAt(0, 0);
        View second = page.getChildAt(1, 0);
        float[] to = cellCenter(launcher, page, 0, 0);
        // Dropping the second icon on the first one's cell merges both into a folder. The folder
        // takes cell (0, 0) and cell (1, 0) is left empty.
        drag(launcher, second, to[0], to[1]);
        FolderIcon folderIcon = (FolderIcon) page.getChildAt(0, 0);
        assertEquals(2, folderIcon.getFolderInfo().contents.size());
        assertNull(page.getChildAt(1, 0));

        folderIcon.performClick();
        Folder folder = launcher.getWorkspace().getOpenFolder();
        assertNotNull(folder);
        // The first icon's item is expected at the folder's cell (0, 0), and clicking it must
        // start that app's component.
        View inside = folder.getContent().getChildAt(0, 0);
        assertEquals(first.getTag(), inside.getTag());
        inside.performClick();
        assertEquals(((ShortcutInfo) first.getTag()).getIntent().getComponent(),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        // Release is called directly rather than by dragging onto the target. Afterwards the
        // folder keeps one of its two items.
        FolderReleaseDropTarget.releaseFromFolder((ItemInfo) inside.getTag(), launcher);
        idle(0);
        // Reads the first folder in the map. This test makes only one.
        assertEquals(1, launcher.getModel().getFolders().values().iterator().next().contents.size());
    }

    @Test
    public void screenEditDeletesTheCurrentScreen() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        // an empty page after the last one, as a drag resting at the right edge makes it
        launcher.getWorkspace().turnPageForDrag(1);
        // Gives the page turn 500 ms of simulated time, so the added empty page exists before the
        // pages are counted.
        idle(500);
        assertEquals(2, launcher.getWorkspace().getPageCount());
        launcher.getLauncherMenu().setMenuShown(true, false);
        launcher.findViewById(R.id.menu_screen_edit).performClick();
        assertTrue(launcher.isInOverviewMode());
        launcher.findViewById(R.id.overview_delete_screen).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog deletes the current screen, so the count goes from 2 back to 1.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(1, launcher.getWorkspace().getPageCount());
    }

    @Test
    public void widgetsPanelAddsABuiltInWidget() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        launcher.getLauncherMenu().setMenuShown(true, false);
        launcher.findViewById(R.id.menu_widgets).performClick();
        assertEquals(View.VISIBLE, launcher.getWidgetsView().getVisibility());
        // The widget is added by a direct call. The check above only shows that the menu opens the
        // widgets panel.
        launcher.addCustomWidget(new com.zenrinor.launcher.swidget.SwitcherWidget());
        idle(0);
        assertEquals(1, launcher.getWorkspace().getWidgetViewsForProvider(new android.content.ComponentName(
                launcher, com.zenrinor.launcher.swidget.SwitcherWidget.class)).size());
    }

    @Test
    public void bottomMenuTogglesAndOpensDesktopSettings() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        launcher.getLauncherMenu().toggle(false);
        assertTrue(launcher.getLauncherMenu().isOpen());
        launcher.findViewById(R.id.menu_desktop_setting).performClick();
        assertEquals(com.zenrinor.launcher.preference.SettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The same click that started settings must also have closed the menu.
        assertFalse(launcher.getLauncherMenu().isOpen());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aTapOnTheMenusDimmedAreaClosesItAndStartsNothing() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        launcher.getLauncherMenu().toggle(false);
        idle(0);
        // The tap lands on the first icon's spot while the menu is open. The dimmed area must take
        // the tap, so no app starts and the menu closes.
        Rect r = rect(launcher, launcher.getWorkspace().getPageAt(0).getChildAt(0, 0));
        touch(launcher, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(launcher, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        // 300 ms of simulated time lets the posted close work finish before the checks.
        idle(300);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.getLauncherMenu().isOpen());
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        StubServer.start();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("More themes please");
        activity.findViewById(R.id.feedback_submit).performClick();
        // The submit is answered off the main thread, so waitFor polls until a toast appears. The
        // toast must be the success text, and the activity then finishes.
        ThemeTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.menu_feedback_submit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void welcomeShowsOnFirstStartOnly() throws Exception {
        // No welcomeDone() call here, so this is a first start and the welcome view is present.
        ZenriNor launcher = StartHome.launch();
        View guide = launcher.findViewById(R.id.come_immediately);
        assertNotNull(guide);
        guide.performClick();
        // Lets the click's posted work run and store the welcome flag.
        idle(100);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(LauncherConfig.getPreferencesName(),
                Context.MODE_PRIVATE).getBoolean(Launcher.KEY_WELCOME_DONE, false));
        // The second launch reads the stored flag and leaves the welcome view out.
        ZenriNor again = StartHome.launch();
        assertNull(again.findViewById(R.id.come_immediately));
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void welcomeShowsOnFirstStartOnALowDensityScreen() {
        ZenriNor launcher = StartHome.launch();
        assertNotNull(launcher.findViewById(R.id.come_immediately));
    }

    @Test
    public void loadingIndicatorHidesOnceTheModelHasLoaded() {
        welcomeDone();
        // Only create() runs, not setup(), and the looper is not idled, so the loading image is
        // seen before the model has bound. idle(0) then lets the load finish.
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class).create().get();
        assertEquals(View.VISIBLE, launcher.getLauncherLoadingImage().getVisibility());
        idle(0);
        assertEquals(View.GONE, launcher.getLauncherLoadingImage().getVisibility());
    }

    @Test
    public void installShortcutBroadcastAddsTheShortcut() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        // A legacy install-shortcut broadcast carries the target intent and the label as extras.
        Intent install = new Intent(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW).setClassName("com.example.notes",
                        "com.example.notes.MainActivity"))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Shopping list");
        // onReceive is called directly rather than through a broadcast. idle(0) then runs the
        // posted add.
        new InstallShortcutReceiver().onReceive(launcher, install);
        idle(0);
        boolean found = false;
        for (ItemInfo item : launcher.getModel().getWorkspaceItems()) {
            // String.valueOf turns a null title into "null", which never matches, so items without
            // a title are skipped rather than throwing.
            found |= "Shopping list".equals(String.valueOf(item.title));
        }
        assertTrue(found);
    }

    private static void category(String pkg, int category) throws Exception {
        // Edits the category in the shadow package manager's stored info, so the package must
        // already be installed. Mail is installed in setUp; Chat is categorised only after
        // installApp.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.category = category;
    }

    /**
     * Starts with a "Social" folder (Mail, Maps) and the classify and add-to-desktop switches as
     * given, then Chat (social) and Files (of no kind) are installed.
     */
    private static ZenriNor installBesideSocialFolder(boolean switchesOn) throws Exception {
        // Clears the ClassifyManager singleton so that getInstance() builds a new one for this
        // test.
        java.lang.reflect.Field f = com.zenrinor.launcher.classify.ClassifyManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // a tip left up by an earlier test (a static flag) would hold this one back
        f = com.zenrinor.launcher.classify.AppClassifyView.class.getDeclaredField("isShowing");
        f.setAccessible(true);
        f.set(null, false);
        welcomeDone();
        // Mail is marked social before launch, so the loaded model sees that category.
        category("com.example.mail", ApplicationInfo.CATEGORY_SOCIAL);
        ZenriNor launcher = StartHome.launch();
        // Both switches are set after launch, on the fresh instances, and before any app is added.
        com.zenrinor.launcher.classify.ClassifyManager.getInstance().setEnabled(switchesOn);
        LauncherPreference.getInstance().setAddDesktopShortcutDone(switchesOn);
        LauncherModel model = launcher.getModel();
        ShortcutInfo mail = null;
        ShortcutInfo maps = null;
        // Picks out Mail and Maps by title. A title not found leaves its variable null.
        for (ItemInfo item : model.getWorkspaceItems()) {
            mail = "Mail".equals(String.valueOf(item.title)) ? (ShortcutInfo) item : mail;
            maps = "Maps".equals(String.valueOf(item.title)) ? (ShortcutInfo) item : maps;
        }
        // The folder's two members are Mail, which is social, and Maps. Chat joins it only when
        // the classify switch is on.
        model.createFolder(mail, maps, "Social");
        StartHome.installApp("com.example.chat", "Chat");
        category("com.example.chat", ApplicationInfo.CATEGORY_SOCIAL);
        StartHome.installApp("com.example.files", "Files");
        // A PACKAGE_ADDED broadcast with a "package:" URI tells the launcher about each app.
        // idle(0) then runs the work that was posted.
        for (String pkg : new String[]{"com.example.chat", "com.example.files"}) {
            launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        }
        idle(0);
        return launcher;
    }

    /**
     * Scans the model's workspace items for the given title, comparing as in the shortcut test
     * above.
     */
    private static boolean onPages(LauncherModel model, String title) {
        boolean found = false;
        for (ItemInfo item : model.getWorkspaceItems()) {
            found |= title.equals(String.valueOf(item.title));
        }
        return found;
    }

    @Test
    public void newAppGoesIntoTheFolderOfItsKindAndTheTipShows() throws Exception {
        ZenriNor launcher = installBesideSocialFolder(true);
        LauncherModel model = launcher.getModel();
        // Chat is of the folder's kind: it goes in; Files (no kind) goes on a page.
        FolderInfo loaded = model.getFolders().values().iterator().next();
        // Chat is appended after Mail and Maps, so it is at index 2.
        assertEquals("Chat", String.valueOf(loaded.contents.get(2).title));
        assertTrue(onPages(model, "Files"));
        assertTrue(launcher.findViewById(R.id.classfiy_layout).isShown());
        // the tip shows the folder the app went into
        assertEquals("Social", ((TextView) launcher.findViewById(R.id.folder_icon)).getText().toString());
    }

    @Test
    public void withClassifyAndAddToDesktopOffNewAppsStayOffTheHomeScreen() throws Exception {
        LauncherModel model = installBesideSocialFolder(false).getModel();
        // The folder still holds only Mail and Maps, and neither new app gets a page icon.
        assertEquals(2, model.getFolders().values().iterator().next().contents.size());
        assertFalse(onPages(model, "Chat"));
        assertFalse(onPages(model, "Files"));
    }

    @Test
    public void accessibleDragMakesTheCellsDropTargets() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        // With touch exploration on, a long press starts an accessible drag, which gives the page
        // a node provider for its cells.
        shadowOf((AccessibilityManager) launcher.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setTouchExplorationEnabled(true);
        CellLayout page = launcher.getWorkspace().getPageAt(0);
        View icon = page.getChildAt(0, 0);
        icon.performLongClick();
        AccessibilityNodeProvider cells = page.getAccessibilityNodeProvider();
        // Virtual id = y * 4 + x on this 4-column grid: id 1 is cell (1, 0), which holds an icon,
        // so it offers a folder. Id 19 is cell (3, 4), which is empty; 5 and 4 are its y and x
        // plus one.
        assertEquals(launcher.getString(R.string.create_folder_with, ((ItemInfo) page.getChildAt(1, 0).getTag()).title),
                cells.createAccessibilityNodeInfo(1).getContentDescription().toString());
        assertEquals(launcher.getString(R.string.move_to_empty_cell, 5, 4),
                cells.createAccessibilityNodeInfo(19).getContentDescription().toString());
        // activating the empty cell drops the icon there and ends the drag
        assertTrue(cells.performAction(19, android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, null));
        // The icon is now in cell (3, 4), the drag is over and the page's node provider is gone
        // again.
        assertEquals(icon, page.getChildAt(3, 4));
        assertFalse(launcher.getDragController().isDragging());
        assertNull(page.getAccessibilityNodeProvider());
    }

    @Test
    public void longPressLiftedWithoutAMoveShowsTheMenuAndEndsTheDrag() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        View icon = launcher.getWorkspace().getPageAt(0).getChildAt(0, 0);
        Rect r = rect(launcher, icon);
        touch(launcher, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        icon.performLongClick();
        // The finger lifts at the same point with no move in between.
        touch(launcher, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        idle(0);
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(launcher.isLauncherContextMenuShow());
    }

    @Test
    public void screenEditShortcutActionOpensOverview() {
        welcomeDone();
        ZenriNor launcher = StartHome.launch();
        // Delivers the screen-edit action through onNewIntent, as an intent arriving while the
        // launcher is running.
        launcher.onNewIntent(new Intent(Launcher.ACTION_SCREEN_EDIT));
        assertTrue(launcher.isInOverviewMode());
    }
}
