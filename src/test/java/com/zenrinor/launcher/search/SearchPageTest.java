/*
 * Robolectric tests for the launcher's search page. setUp clears three singletons by nulling their
 * static instance field and fills fixed contact and SMS rows that PhoneProvider serves. It also
 * registers an activity that handles http and https views, installs one app, starts StubServer and
 * builds the home activity. Tests open the page with an intent, type into the input, and wait for
 * loaders and network replies by idling the main looper. They lay out the result lists by hand,
 * read row texts by view id, then click rows and check the intent that was started or the stored
 * history and recent-app records.
 */
package com.zenrinor.launcher.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.StartHome;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The locale is pinned to en-US because the tests compare typed English words and string
 * resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class SearchPageTest {
    /**
     * Static so the provider instance Robolectric creates reads the same lists the test fills;
     * setUp clears and refills them for each test.
     */
    static List<Object[]> contacts = new ArrayList<>();
    static List<Object[]> messages = new ArrayList<>();

    /** The contacts and SMS providers of the device, answering from the lists above. */
    public static class PhoneProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Routes by URI: anything under the SMS inbox gets the message rows, and the phone data
         * URI gets the contact rows. Every other URI gets an empty cursor with photo id and data15
         * columns, so photo lookups find nothing.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().startsWith("content://sms/inbox")) {
                // Column order must match the Object[] rows built in setUp, so thread_id is the
                // last value, for example "42".
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "address", "person", "body", "date", "thread_id"});
                for (Object[] row : messages) c.addRow(row);
                return c;
            }
            if (uri.equals(Phone.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID, Phone.SORT_KEY_PRIMARY});
                for (Object[] row : contacts) c.addRow(row);
                return c;
            }
            return new MatrixCursor(new String[]{Phone.PHOTO_ID, "data15"});
        }
        /**
         * Writes are not supported; each returns null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static final String APP_TITLE = "Weather Watch";
    private static final ComponentName APP_COMPONENT = new ComponentName("com.weatherwatch", "com.weatherwatch.MainActivity");
    private Application app;
    private ActivityController<ZenriNor> controller;
    private Launcher launcher;
    private SearchPage page;

    /**
     * Nulls the private static field named instance by reflection so the next getInstance builds a
     * new object; throws NoSuchFieldException if the class has no such field.
     */
    private static void reset(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These singletons live for the whole process, so without the reset one test's history,
        // hot words or loaded contacts would reach the next.
        reset(WebSearchHistory.class);
        reset(HotWordsManager.class);
        reset(SearchDataManager.class);
        contacts.clear();
        messages.clear();
        // Four of these names contain "we" (Weber, Webb, Westwood, Wexler) and Eve Stone does not,
        // which the folding test relies on.
        contacts.add(new Object[]{"Anna Weber", "555-0101", "1", "Anna Weber"});
        contacts.add(new Object[]{"Ben Webb", "555-0102", "2", "Ben Webb"});
        contacts.add(new Object[]{"Cleo Westwood", "555-0103", "3", "Cleo Westwood"});
        contacts.add(new Object[]{"Dan Wexler", "555-0104", "4", "Dan Wexler"});
        contacts.add(new Object[]{"Eve Stone", "555-0105", "5", "Eve Stone"});
        // Only the first body contains "we" and "weekend"; its thread id 42 is what the message
        // tap must open.
        messages.add(new Object[]{"1", "555-0199", null, "see you next weekend", "1700000000000", "42"});
        messages.add(new Object[]{"2", "555-0198", null, "lunch?", "1700000001000", "43"});
        // The provider is registered under the authorities the page queries, contacts and SMS.
        Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(PhoneProvider.class, "sms");
        // A browser, so web searches have somewhere to go.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.browser", "com.browser.Main"));
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.addDataScheme("http");
        browser.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.browser", "com.browser.Main"), browser);
        // An installed app for the apps section.
        StartHome.installApp(APP_COMPONENT.getPackageName(), APP_TITLE);
        LauncherPreference.getInstance().setAbcNews(false);
        // The server runs before the home activity is built because the launcher fetches hot words
        // when it resumes.
        StubServer.start();
        controller = Robolectric.buildActivity(ZenriNor.class).setup();
        launcher = controller.get();
        idle();
        page = launcher.getSearchPage();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers and loader thread). */
    private void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // A 15 s real-time deadline, since loaders and network replies run on other threads. The
        // looper is idled and the thread sleeps 10 ms between checks, and the final assert fails
        // the test on timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private boolean shown() {
        // Both the page and its parent must be visible, because closing hides the parent (GONE)
        // rather than the page itself.
        return page.isShown() && ((View) page.getParent()).getVisibility() == View.VISIBLE;
    }

    private void open() {
        // Delivers the search action to the running activity as a new intent, the way a second
        // launch would.
        controller.newIntent(new Intent("com.zenrinor.search"));
        idle();
    }

    private RecyclerView results() {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.search_result_listview);
        // Exact 1080 by 6000 specs give room for every section, since getChildAt sees only rows
        // that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    private List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Rows without the given view id are skipped, so the result holds one text per row of that
        // kind, in display order.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Returns the first laid-out row whose view with that id shows exactly the text, or null when
     * none does.
     */
    private View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView t = (TextView) v.findViewById(id);
            if (t != null && t.getText().toString().equals(text)) return v;
        }
        return null;
    }

    /** Lays the list out and lets its change animations end, so only the current rows remain. */
    private List<String> hotRows(RecyclerView hot) {
        // Raw ints passed as measure specs carry mode bits of zero, which is UNSPECIFIED with
        // those sizes. Two seconds of looper time let change animations finish, and the second
        // layout then drops views kept only for animation.
        hot.measure(1080, 2000);
        hot.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        hot.measure(1080, 2000);
        hot.layout(0, 0, 1080, 2000);
        return rowTexts(hot, R.id.item_hot_pot_title);
    }

    private void type(String text) throws Exception {
        EditText input = (EditText) page.findViewById(R.id.search_input);
        // setText fires the input's text watcher, and idle runs whatever search work it posted.
        input.setText(text);
        idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensFromTheShortcutTheSearchActionAndTheSearchBarAndCloses() {
        assertFalse(shown());
        // The desktop shortcut ".AbcSearch" carries the search action.
        Intent shortcut = com.zenrinor.launcher.CreateShortcutActivity.getShortcutInfoByShortName(".AbcSearch", launcher).getIntent();
        controller.newIntent(shortcut);
        idle();
        assertTrue(shown());
        page.findViewById(R.id.search_cancel).performClick();
        // Cancel closes with an animation, so one second of looper time passes before the parent
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, ((View) page.getParent()).getVisibility());
        open();
        assertTrue(shown());
        // Back closes the page the same way.
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(shown());
        // the search bar at the top of the home screen
        launcher.getSearchBar().getChildAt(0).performClick();
        // The search bar's first child opens the page without any intent.
        idle();
        assertTrue(shown());
    }

    @Test
    public void queryFillsSectionsAndLongSectionsFold() throws Exception {
        open();
        // State 2 is the value SearchDataManager reaches after a load, as the empty-load test
        // shows, so both sections have data before typing.
        waitFor(() -> SearchDataManager.getInstance().contactState == 2 && SearchDataManager.getInstance().smsState == 2);
        type("we");
        // "weather" is a suggestion from the server, so its arrival means the whole result list
        // has been built.
        waitFor(() -> rowTexts(results(), R.id.websearch_suggest_title).contains("weather"));
        RecyclerView list = results();
        // Four contacts match: three are shown until the section is unfolded.
        assertEquals(3, rowTexts(list, R.id.contactname).size());
        assertEquals(java.util.Arrays.asList("see you next weekend"), rowTexts(list, R.id.search_message_content));
        assertEquals(java.util.Arrays.asList(APP_TITLE), rowTexts(list, R.id.app_name));
        List<String> web = rowTexts(list, R.id.websearch_suggest_title);
        // The first web row is the typed text itself, ahead of the server's suggestions.
        assertEquals("we", web.get(0));
        // While folded, the section's more button shows search_fold; after one click all four
        // contacts show and it reads search_more, and a second click folds back to three.
        View more = row(list, R.id.search_title_name, app.getString(R.string.search_title_contact)).findViewById(R.id.search_display_more);
        assertEquals(app.getString(R.string.search_fold), ((TextView) more).getText().toString());
        more.performClick();
        assertEquals(4, rowTexts(results(), R.id.contactname).size());
        // The header row is looked up again after the new layout because the views may have been
        // rebound.
        more = row(results(), R.id.search_title_name, app.getString(R.string.search_title_contact)).findViewById(R.id.search_display_more);
        assertEquals(app.getString(R.string.search_more), ((TextView) more).getText().toString());
        more.performClick();
        assertEquals(3, rowTexts(results(), R.id.contactname).size());
    }

    @Test
    public void contactAndMessageTapsOpenTheirScreens() throws Exception {
        open();
        waitFor(() -> SearchDataManager.getInstance().contactState == 2 && SearchDataManager.getInstance().smsState == 2);
        // The number matches only Eve Stone, whose contact id 5 appears in the URI the row opens.
        type("555-0105");
        RecyclerView list = results();
        View contact = row(list, R.id.contactname, "Eve Stone");
        contact.findViewById(R.id.search_listview_item_contact).performClick();
        assertEquals(Uri.parse("content://com.android.contacts/contacts/5"), nextStarted().getData());
        // No CALL_PHONE grant: the phone icon does nothing.
        contact.findViewById(R.id.search_phone_icon).performClick();
        // Without CALL_PHONE no activity is started at all.
        assertNull(nextStarted());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.findViewById(R.id.search_phone_icon).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0105", call.getDataString());

        type("weekend");
        row(results(), R.id.search_message_content, "see you next weekend").findViewById(R.id.search_listview_item_message).performClick();
        // The message row opens the conversation by its thread id, 42.
        assertEquals("content://mms-sms/conversations/42", nextStarted().getDataString());
    }
    @Test
    public void appTapStartsItAndKeepsEightRecentApps() throws Exception {
        // Eight apps are already recorded, oldest last.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 8; i++) {
            // Entry i gets lastTime i, so com.old7 carries the largest value.
            json.append(i == 0 ? "" : ",").append("{\"componentName\":{\"mPackage\":\"com.old").append(i)
                    .append("\",\"mClass\":\"com.old").append(i).append(".Main\"},\"lastTime\":").append(i).append("}");
        }
        LauncherPreference.getInstance().setRecordAppInfo(json.append("]").toString());
        open();
        // The first three letters of the title, "Wea", are enough to list the app.
        type(APP_TITLE.substring(0, 3));
        RecyclerView list = results();
        row(list, R.id.app_name, APP_TITLE).findViewById(R.id.search_listview_item_app).performClick();
        Intent started = nextStarted();
        assertEquals(APP_COMPONENT, started.getComponent());
        String records = LauncherPreference.getInstance().getRecordAppInfo();
        java.util.List<?> saved = new com.google.gson.Gson().fromJson(records, java.util.List.class);
        // The record stays capped at eight: the tapped app is placed ahead of com.old0 and
        // com.old7 is dropped.
        assertEquals(8, saved.size());
        assertTrue(records.indexOf(APP_COMPONENT.getClassName()) < records.indexOf("com.old0"));
        assertFalse(records.contains("com.old7"));
    }

    @Test
    public void webSearchesOpenTheBrowserAndFillHistory() throws Exception {
        // Searches open this base URI with the query appended and spaces encoded as plus signs.
        String uri = app.getString(R.string.widget_search_uri);
        open();
        type("weather r");
        // The suggestion "weather radar" comes from the server, so the test waits for it.
        waitFor(() -> row(results(), R.id.websearch_suggest_title, "weather radar") != null);
        // A suggestion row.
        row(results(), R.id.websearch_suggest_title, "weather radar").findViewById(R.id.search_listview_item_websearch).performClick();
        assertEquals(uri + "weather+radar", nextStarted().getDataString());
        // The keyboard's search key.
        EditText input = (EditText) page.findViewById(R.id.search_input);
        input.setText("maps");
        // The keyboard's search action on the input starts the same kind of search for "maps".
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(uri + "maps", nextStarted().getDataString());
        // A history row, newest first.
        type("");
        RecyclerView history = (RecyclerView) page.findViewById(R.id.web_search_history_list);
        history.measure(1080, 2000);
        history.layout(0, 0, 1080, 2000);
        // Both searches are in history, the latest first, and tapping the second row searches
        // "weather radar" again.
        assertEquals(java.util.Arrays.asList("maps", "weather radar"), rowTexts(history, R.id.search_title));
        history.getChildAt(1).findViewById(R.id.search_listview_item_websearch_history).performClick();
        assertEquals(uri + "weather+radar", nextStarted().getDataString());
        page.findViewById(R.id.web_search_history_clear).performClick();
        // The clear button empties the stored history, not just the list on screen.
        assertTrue(WebSearchHistory.getInstance(app).getHistory().isEmpty());
    }

    @Test
    public void emptyRecentAppsShowTheSuggestionsAndATapOpensSettings() {
        // With no recent apps recorded, the grid falls back to the search_suggests array, whose
        // first item must open the system settings.
        LauncherPreference.getInstance().setRecordAppInfo("[]");
        open();
        GridView grid = (GridView) page.findViewById(R.id.search_result_gridview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        String settings = app.getResources().getStringArray(R.array.search_suggests)[0];
        assertEquals(settings, ((TextView) grid.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void webSearchWithoutABrowserDoesNotCrash() {
        // A device where nothing handles web links.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.browser", "com.browser.Main"));
        // With checkActivities on, startActivity throws when no activity resolves. The page must
        // show the not-found toast instead of crashing and still record the keyword in history.
        shadowOf(app).checkActivities(true);
        open();
        EditText input = (EditText) page.findViewById(R.id.search_input);
        input.setText("maps");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList("maps"), WebSearchHistory.getInstance(app).getHistory());
    }

    @Test
    public void historyKeepsTheLastTenNewestFirst() {
        WebSearchHistory history = WebSearchHistory.getInstance(app);
        // After adding k0 to k11, the list holds k11 down to k2. Adding k5 again moves it to the
        // front without a duplicate, giving k5, k11, k10, k9, k8, k7, k6, k4, k3, k2, so k1 stays
        // out and the size stays 10.
        for (int i = 0; i < 12; i++) {
            history.addKeyword("k" + i);
        }
        history.addKeyword("k5");
        List<String> kept = history.getHistory();
        assertEquals(10, kept.size());
        assertEquals("k5", kept.get(0));
        assertEquals("k11", kept.get(1));
        assertFalse(kept.contains("k1"));
    }

    @Test
    public void hotWordsAreFetchedShownAndPagedFiveAtATime() throws Exception {
        // The launcher fetched them when it resumed.
        waitFor(() -> HotWordsManager.getInstance().hasHotWords(app));
        // The "null" entry of the list is skipped.
        assertEquals(11, HotWordsManager.getInstance().getWords().size());
        // Eleven words make two full pages of five: the first starts with "weather tomorrow", one
        // refresh shows the second, and the next wraps back.
        open();
        RecyclerView hot = (RecyclerView) page.findViewById(R.id.hot_pot_list);
        assertEquals(View.VISIBLE, page.findViewById(R.id.hot_word).getVisibility());
        List<String> rows = hotRows(hot);
        assertEquals("weather tomorrow", rows.get(0));
        assertEquals(5, rows.size());
        page.findViewById(R.id.refresh_hot_pot).performClick();
        assertEquals(java.util.Arrays.asList("movie premieres", "election results", "space launch", "music awards", "traffic update"),
                hotRows(hot));
        hot.getChildAt(0).findViewById(R.id.item_hot_pot_title).performClick();
        // A hot word opens a web search for its title, with spaces encoded as plus signs.
        assertEquals(app.getString(R.string.widget_search_uri) + "movie+premieres", nextStarted().getDataString());
        // Only full pages of five are shown, so the next refresh starts over.
        page.findViewById(R.id.refresh_hot_pot).performClick();
        assertEquals("weather tomorrow", hotRows(hot).get(0));
    }

    @Test
    public void fewerThanFiveHotWordsShowWithoutFailing() {
        HotWordsManager manager = HotWordsManager.getInstance();
        // The fetch is cancelled first so it cannot replace the three words set by hand.
        manager.cancelRequest();
        manager.words = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            com.zenrinor.launcher.search.model.HotWord w = new com.zenrinor.launcher.search.model.HotWord();
            w.title = "w" + i;
            manager.words.add(w);
        }
        open();
        RecyclerView hot = (RecyclerView) page.findViewById(R.id.hot_pot_list);
        assertEquals(java.util.Arrays.asList("w0", "w1", "w2"), hotRows(hot));
        page.findViewById(R.id.refresh_hot_pot).performClick();
        // With fewer than five words, a refresh keeps showing the same three rows.
        assertEquals(3, hotRows(hot).size());
    }

    @Test
    public void contactsLoadAgainAfterAnEmptyFirstLoad() {
        List<Object[]> all = new ArrayList<>(contacts);
        contacts.clear();
        SearchDataManager manager = SearchDataManager.getInstance();
        // A first load with no rows must still end in state 2.
        manager.loadContacts();
        assertEquals(2, manager.contactState);
        contacts.addAll(all);
        // The second load must pick up the restored rows rather than keep the empty result.
        manager.loadContacts();
        open();
        SearchPageAdapter adapter = manager.adapter;
        adapter.clearSections();
        manager.searchContacts("eve", 10);
        // Searching "eve" matches only Eve Stone, so the section at index 2 must count one match
        // plus one more item.
        assertEquals(1 + 1, adapter.sections.get(2).getCount());
    }

    @Test
    public void lateSuggestionsForEarlierTextAreDropped() throws Exception {
        open();
        type("maps");
        waitFor(() -> row(results(), R.id.websearch_suggest_title, "maps") != null);
        int before = SearchDataManager.getInstance().adapter.getItemCount();
        // A listener made for the older text "ma" delivers its reply while the input reads "maps".
        // The reply, a query followed by an array of suggestions, must leave the item count
        // unchanged.
        new WebSearchResponseListener(SearchDataManager.getInstance(), "ma", 10).onResponse("[\"ma\",[\"mail\",\"maps\"]]");
        assertEquals(before, SearchDataManager.getInstance().adapter.getItemCount());
    }
}
