/*
 * Singleton that loads the SMS inbox and phone contacts on one background HandlerThread and
 * searches them, along with installed apps and web suggestions, into a SearchPageAdapter. start()
 * queues both loads and a periodic reload; each load sets its state to 1 while running and 2 when
 * done, and search() uses contacts and SMS only in state 2. Each load builds a fresh list and
 * swaps it into a volatile field, so a search sees the old or the new list, never a half-built
 * one.
 */
package com.zenrinor.launcher.search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.search.model.AppSearchItem;
import com.zenrinor.launcher.search.model.ContactResult;
import com.zenrinor.launcher.search.model.MessageResult;
import com.zenrinor.launcher.search.model.SearchResult;
import com.zenrinor.launcher.search.model.WebSearchResult;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchDataManager {

    private static SearchDataManager instance;

    private final String smsUri = "content://sms/inbox";
    private boolean started = false;
    private boolean loaded = false;
    private ContentResolver resolver;
    private long reloadDelay = 300000;  //300s
    /**
     * Per-source load state: 0 never loaded, 1 load running, 2 load finished, including a load
     * that failed or found no rows.
     */
    int smsState = 0, contactState = 0;
    /**
     * Replaced as a whole by loadSms and never changed in place, so searchSms iterates a complete
     * list.
     */
    private volatile List<SearchResult> smsList = new ArrayList<SearchResult>();
    private volatile List<SearchEntry> contactList = new ArrayList<>();
    /**
     * One worker thread shared by the initial loads and the periodic reloads, so their tasks run
     * one at a time in queue order.
     */
    static final HandlerThread loaderThread = new HandlerThread("search-info-loader");

    static {
        // Started before the handler below is built, because getLooper only returns a looper for a
        // started thread.
        loaderThread.start();
    }

    static final Handler loaderHandler;

    static {
        loaderHandler = new Handler(loaderThread.getLooper());
    }

    /**
     * Matches runs of Chinese ideographs; splitQuery splits on it so only the non-Chinese parts of
     * a sort key remain.
     */
    String chineseRegex = "[\\u4E00-\\u9FA5]+";
    private boolean inSearch = false;

    private SearchDataManager() {
        resolver = LauncherApp.getInstance().getContext().getContentResolver();

    }

    /**
     * Looks up the contact's photo row in the contacts data table and decodes its blob; returns
     * null when there is no such row or the blob is null or empty.
     */
    private Bitmap loadContactPhoto(Context context, String contactId) {
        Bitmap photo = null;
        byte[] bytes = new byte[0];
        Uri uri = Uri.parse("content://com.android.contacts/data");
        Cursor cur = context.getContentResolver().query(uri,
                null,
                ContactsContract.Data.CONTACT_ID + " = " + contactId + " AND " + ContactsContract.Data.MIMETYPE + " =" + "'vnd.android.cursor.item/photo'", null, null);

        if (cur.moveToFirst()) {
            int photo_id_1_col_index = cur.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO);
            bytes = cur.getBlob(photo_id_1_col_index);


        }

        cur.close();

        if (bytes != null && bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return photo;
        }
    }

    public static SearchDataManager getInstance() {
        if (instance == null) {
            instance = new SearchDataManager();
        }
        return instance;
    }

    /**
     * Runs r inline when already on the loader thread, otherwise posts it there, so loads never
     * run on the caller's thread.
     */
    private static void runOnLoaderThread(Runnable r) {
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            // If we are not on the worker thread, then post to the worker handler

            loaderHandler.post(r);
        }
    }

    /**
     * Returns the upper-cased first letter of the trimmed name if it is A–Z, '#' for any other
     * first character, or null for a null or blank name; e.g. " bob" gives "B" and "9lives" gives
     * "#".
     */
    private String getIndexLetter(String name) {
        String indexLetter = null;
        if (name != null && name.trim().length() != 0) {
            indexLetter = "#";
            String firstLetter = name.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
            if (firstLetter.matches("[A-Z]")) {
                indexLetter = firstLetter.toUpperCase(Locale.CHINESE);
            }
        }
        return indexLetter;
    }

    /**
     * Target of every search step; must be set through setAdapter before the first search.
     */
    SearchPageAdapter adapter;

    /**
     * For a non-empty key, adds the key itself as a web result and then queues an asynchronous
     * suggestion request, whose listener appends suggestions if the page still shows this key. An
     * empty key only refreshes the adapter.
     */
    private void searchWeb(String key, int maxResults) {
        Log.d("LoadSearchData", "query:" + key);

        if (key != null && !TextUtils.isEmpty(key)) {
            String urlKey;
            try {
                urlKey = URLEncoder.encode(key, "utf-8");
            } catch (UnsupportedEncodingException e) {
                urlKey = key.trim();
                e.printStackTrace();
            }
            Analytics.logEvent("search_web", "search_web_" + urlKey);
            // The language parameter follows the device locale; WebSearchResponseListener reads
            // the suggestions from index 1 of the returned JSON array.
            String url = "https://www.google.com/complete/search?hl=" + Locale.getDefault().getLanguage() + "&client=android&q=" + urlKey;
            RequestQueue queue = VolleyHelper.getRequestQueue(LauncherApp.getInstance()
                    .getContext());
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new WebSearchResponseListener(this, key, maxResults), new WebSearchErrorListener(this));

            request.setTag("search_web_" + urlKey);

            Log.d("LoadSearchData", "volley web search add request:" + url);
            // Added before the request is queued, so the typed text appears ahead of any
            // suggestions.
            addQueryItem(key);
            queue.add(request);
        } else {
            adapter.notifyDataSetChanged();
            return;
        }
    }

    private void loadContactsAsync() {
        Runnable loadTask = new ContactLoadTask(this);

        runOnLoaderThread(loadTask);
    }

    private void loadSmsAsync() {
        Runnable smsTask = new SmsLoadTask(this);
        runOnLoaderThread(smsTask);
    }

    /**
     * Reads the SMS inbox into a new list of MessageResult and swaps it into smsList; on any
     * exception the previous list is kept. smsState is 1 while reading and 2 afterwards, whatever
     * the outcome.
     */
    final void loadSms() {
        long start = System.currentTimeMillis();
        smsState = 1;
        List<SearchResult> newSmsList = new ArrayList<SearchResult>();
        try {
            final String ID = "_id";//短信序号
            final String ADDRESS = "address";//收件人地址
            final String PERSON = "person";//收件人
            final String BODY = "body";//信息内容
            final String DATE = "date";//创建时间
            final String THREAD_ID = "thread_id";//序号

            String[] projection = {ID, ADDRESS, PERSON, BODY, DATE, THREAD_ID};
            Uri uri = Uri.parse(smsUri);
            Cursor cursor = null;
            // Newest first, so searchSms returns the most recent matches when it stops at
            // maxResults.
            cursor = resolver.query(uri, projection, null, null, "date desc");

            while (cursor.moveToNext()) {
                int contactIndex = cursor.getColumnIndexOrThrow(PERSON);
                int sendPhoneNumberIndex = cursor.getColumnIndexOrThrow(ADDRESS);
                int descriptionIndex = cursor.getColumnIndexOrThrow(BODY);
                int createDate = cursor.getColumnIndexOrThrow(DATE);
                int threadID = cursor.getColumnIndexOrThrow(THREAD_ID);

                String contactName = cursor.getString(contactIndex);
                String sendPhoneNumber = cursor.getString(sendPhoneNumberIndex);
                String description = cursor.getString(descriptionIndex);
                String threadIDData = cursor.getString(threadID);
                // The date column is read as text and parsed as epoch milliseconds; a non-numeric
                // value throws and sends the whole load to the catch below.
                Date createDateData = new Date(Long.parseLong(cursor.getString(createDate)));
                String createDateString = new SimpleDateFormat("yyyy-MM-dd \nHH:mm:ss").format(createDateData);

                MessageResult messageResult = new MessageResult(contactName, sendPhoneNumber, description, createDateString, threadIDData);

                newSmsList.add(messageResult);
            }
            cursor.close();
            smsList = newSmsList;
            long duration = System.currentTimeMillis() - start;
            Log.d("LoadSearchData", "time load sms: " + (duration));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("LoadSearchData", "load SmsInfo failed!");
        }
        smsState = 2;
    }

    /**
     * Reads phone rows, most recently contacted first, and skips rows without a number. Each
     * remaining row becomes one SearchEntry, so a contact with several numbers yields several
     * entries. contactList is replaced only when the query returned rows, and contactState moves
     * from 1 to 2 as in loadSms.
     */
    final void loadContacts() {
        long start = System.currentTimeMillis();
        contactState = 1;
        try {
            String[] projection = new String[]{CommonDataKinds.Phone.DISPLAY_NAME,
                    CommonDataKinds.Phone.NUMBER,
                    CommonDataKinds.Phone.CONTACT_ID,
                    CommonDataKinds.Phone.SORT_KEY_PRIMARY,};

            final Cursor phones = resolver.query(CommonDataKinds.Phone.CONTENT_URI, projection, null, null, CommonDataKinds.Phone.LAST_TIME_CONTACTED + " DESC");

            // With no cursor or no rows, the previous list stays and loading counts as finished.
            if (phones == null || phones.getCount() == 0) {
                if (phones != null) phones.close();
                contactState = 2;
                return;
            }
            int PHONES_NUMBER_INDEX = phones.getColumnIndexOrThrow(CommonDataKinds.Phone.NUMBER);
            int PHONES_DISPLAY_NAME_INDEX = phones.getColumnIndexOrThrow(CommonDataKinds.Phone.DISPLAY_NAME);
            int PHONES_CONTACT_ID_INDEX = phones.getColumnIndexOrThrow(CommonDataKinds.Phone.CONTACT_ID);
            int PHONES_SORT_KEY_INDEX = phones.getColumnIndexOrThrow(CommonDataKinds.Phone.SORT_KEY_PRIMARY);
            if (phones.getCount() > 0) {
                // Fills a new list row by row and publishes it once complete.
                List<SearchEntry> newContactList = new ArrayList<SearchEntry>();
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(PHONES_NUMBER_INDEX);
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    String contactName = phones.getString(PHONES_DISPLAY_NAME_INDEX);
                    String sortKey = phones.getString(PHONES_SORT_KEY_INDEX);
                    String contactId = phones.getString(PHONES_CONTACT_ID_INDEX);
                    SearchEntry entry = new SearchEntry(contactName, phoneNumber, sortKey);
                    // One extra photo query per row, so load time grows with the number of phone
                    // rows.
                    entry.icon = loadContactPhoto(LauncherApp.getInstance().getContext(), contactId);
                    entry.contactId = contactId;
                    entry.indexLetter = getIndexLetter(sortKey);

                    entry.extras = splitQuery(sortKey);
                    newContactList.add(entry);
                }
                contactList = newContactList;
                long duration = System.currentTimeMillis() - start;
                Log.d("LoadSearchData", "time load contact: " + (duration));
            }
            phones.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("LoadSearchData", "load contact failed!");

        }
        contactState = 2;
    }

    /**
     * Removes spaces and splits on Chinese runs; each non-empty piece adds its first character to
     * label and the whole piece to hint. E.g. "Ann 李 Bo 明" gives pieces "Ann" and "Bo", so "A",
     * "B" go to label and "Ann", "Bo" to hint.
     */
    public SearchMeta splitQuery(String search) {
        SearchMeta meta = new SearchMeta();
        if (search != null && search.length() > 0) {
            search = search.replace(" ", "");
            String[] searchs = search.split(chineseRegex);
            for (String sub : searchs) {
                if (sub.length() > 0) {
                    meta.label += sub.charAt(0);
                    meta.hint += sub;
                }
            }
        }
        return meta;
    }

    public void setAdapter(SearchPageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Matches the lower-cased key as a substring of each lower-cased app title in model order,
     * adds up to maxResults hits, then refreshes the adapter.
     */
    public void searchApps(String search, int maxResults) {
        inSearch = true;
        List<AppInfo> appInfos = LauncherApp.getInstance().getModel().getAllApps();
        search = search.toLowerCase();
        int searched = 0;
        for (int i = 0; i < appInfos.size(); i++) {
            AppInfo appInfo = appInfos.get(i);
            String name = appInfo.title.toString();
            if (name.toLowerCase().contains(search)) {
                AppSearchItem asi = new AppSearchItem(appInfo);
                adapter.addResult(asi);
                searched++;
                // The count is checked after incrementing, so a maxResults of 0 or less never
                // breaks and every match is added.
                if (searched == maxResults) {
                    break;
                }
            }
        }
        inSearch = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets loaded, marks started, queues the SMS and contact loads unless one is already
     * running, and schedules a reload; each call starts another self-repeating reload chain.
     */
    public void start() {
        loaded = false;
        started = true;
        if (smsState != 1) {
            loadSmsAsync();
        } else {
            Log.d("LoadSearchData", "Already Load SMS in WorkThread!");
        }
        if (contactState != 1) {
            loadContactsAsync();
        } else {
            Log.d("LoadSearchData", "Already Load Contact in WorkThread!");
        }
        scheduleReload();
    }

    /**
     * Clears all sections, then fills apps, contacts, SMS and web in that order, up to 10 each.
     * Contacts and SMS are skipped before their first load ends and while a reload runs, since
     * their state is then not 2. The web step refreshes the adapter on both its branches, which
     * also shows the contact results.
     */
    public void search(String key) {
        adapter.clearSections();
        searchApps(key, 10);

        if (contactState == 2)
            searchContacts(key, 10);

        if (smsState == 2)
            searchSms(key, 10);

        searchWeb(key, 10);

    }

    /**
     * Adds up to maxResults matching contacts; when adapter.removeResult(2, cr) returns true, the
     * contact is neither added nor counted. It does not refresh the adapter itself, relying on the
     * later steps of search().
     */
    public void searchContacts(String key, int maxResults) {

        key = key.toLowerCase();
        inSearch = true;
        // fast mode for phone numbers
        if (key.matches("^([0-9]|[/+]).*")) {
            // Dashes and whitespace are removed before comparing with normalizedName, e.g. "138-00
            // 12" becomes "1380012", while content.key is compared with the unmodified key.
            String normalKey = key.replaceAll("\\-|\\s", "");
            int searched = 0;
            for (SearchEntry content : contactList) {
                if (content.name != null && content.key != null && (content.normalizedName.contains(normalKey) || content.key.contains(key))) {
                    ContactResult cr = new ContactResult(content.key, content.name, content.icon, content.contactId);
                    if (adapter.removeResult(2, cr)) {
                        continue;
                    }
                    adapter.addResult(cr);
                    searched++;
                    if (searched == maxResults) {
                        break;
                    }
                }
            }
        } else {
            int searched = 0;
            for (SearchEntry content : contactList) {

                // Spaces are removed from extra before the substring test, so an extra of "Ann Bo"
                // matches the key "annbo"; label and hint come from splitQuery.
                if (content.name != null && content.key != null && (content.key.toLowerCase().contains(key) || content.extra.toLowerCase().replace(" ", "").contains(key) || content.extras.label.toLowerCase().contains(key) || content.extras.hint.toLowerCase().contains(key))) {

                    ContactResult cr = new ContactResult(content.key, content.name, content.icon, content.contactId);
                    if (adapter.removeResult(2, cr)) {
                        continue;
                    }
                    adapter.addResult(cr);
                    searched++;
                    if (searched == maxResults) {
                        break;
                    }
                }

            }
        }


    }


    /**
     * Posts a new PeriodicLoadTask on the loader thread after reloadDelay (300000 ms); that task
     * calls back here, so the cycle repeats for as long as the thread runs.
     */
    public void scheduleReload() {
        Runnable task = new PeriodicLoadTask(this);
        loaderHandler.postDelayed(task, reloadDelay);
    }

    public boolean isStarted() {
        return started;
    }


    /**
     * Sets loaded once both states are 2; only start() clears it again.
     */
    public Boolean checkLoadComplete() {
        if (contactState == 2 && smsState == 2)
            loaded = true;

        return loaded;
    }

    /**
     * Appends the raw key as a web result and refreshes; searchWeb calls it only with a non-empty
     * key.
     */
    public void addQueryItem(String key) {
        if (key == null && TextUtils.isEmpty(key)) {
            return;
        }
        WebSearchResult wsr = new WebSearchResult(key.toString());
        adapter.addResult(wsr);
        adapter.notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on message bodies only, in the inbox's newest-first order,
     * adding up to maxResults; an empty list returns before the adapter is refreshed.
     */
    public void searchSms(String search, int maxResults) {
        search = search.toLowerCase();
        inSearch = true;
        int searched = 0;
        if (smsList == null || smsList.size() == 0) {
            return;
        }
        for (SearchResult entry : smsList) {
            // The cast holds because loadSms adds only MessageResult objects.
            MessageResult content = (MessageResult) entry;

            if (content.body.toLowerCase().contains(search)) {

                adapter.addResult(content.toSearchItem());
                searched++;
                if (searched == maxResults) {
                    break;
                }
            }

        }
        inSearch = false;
        adapter.notifyDataSetChanged();
    }

}
