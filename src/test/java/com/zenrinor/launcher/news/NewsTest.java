/*
 * Exercises the news feature against StubServer, which is started before each test. It covers
 * NewsCache fetching, caching and read marks, the floating button and news page that
 * NewsFloatController shows for FloatViewService, and NewsDetailActivity. Results arrive from
 * other threads, so tests wait with idleFor, which sleeps and drains the main looper in 25 ms
 * steps. layout gives views an exact 1080×1920 size so rows get real positions and widths. Feed
 * records every callback so a test can index loads by the order they arrived.
 */
package com.zenrinor.launcher.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.news.newspage.NewsDataCallback;
import com.zenrinor.launcher.news.newspage.NewsDetailActivity;
import com.zenrinor.launcher.news.newspage.data.NewsCache;
import com.zenrinor.launcher.news.newspage.model.NewsItem;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    /**
     * Runs ms / 25 rounds; for example, 800 ms gives 32 sleeps, each followed by draining the main
     * looper so posted results are handled.
     */
    private static void idleFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 25) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Measures with EXACTLY specs and lays the view out at the full size, so its children can be
     * found by position and their widths read.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Each onNewsLoaded call adds one entry to both lists at the same index, so loads.get(i) and
     * results.get(i) describe the same load.
     */
    static class Feed implements NewsDataCallback {
        final List<List<NewsItem>> loads = new ArrayList<>();
        final List<Boolean> results = new ArrayList<>();

        @Override
        public void onNewsLoaded(List<NewsItem> newsItems, boolean success) {
            loads.add(newsItems);
            results.add(success);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }
    }

    @Test
    public void feedPagesAreFetchedOnceAndAnUnknownCategoryFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NewsCache cache = NewsCache.getInstance(context);
        Feed feed = new Feed();
        // The same feed is registered twice, yet three loads below give three entries, so the
        // duplicate adds no second delivery.
        cache.register(feed);
        cache.register(feed);
        cache.loadNews(context, "sports1", true, feed, feed);
        idleFor(800);
        cache.loadNews(context, "sports2", true, feed, feed);
        idleFor(800);
        // Page 1 is full at PAGE_SIZE, and page 2 holds 3 stories starting with Sports story 11.
        assertEquals(NewsCache.PAGE_SIZE, feed.loads.get(0).size());
        assertEquals(3, feed.loads.get(1).size());
        assertEquals("Sports story 11", feed.loads.get(1).get(0).title);

        // a page fetched before is given at once, from memory
        cache.loadNews(context, "sports1", true, feed, feed);
        // No idling before this check: the third entry is already present, and its first id
        // matches page 1's.
        assertEquals(3, feed.loads.size());
        assertEquals(feed.loads.get(0).get(0).id, feed.loads.get(2).get(0).id);

        cache.loadNews(context, "weather1", true, feed, feed);
        idleFor(800);
        // Index 3 is the fourth load, weather1, which reports failure.
        assertFalse(feed.results.get(3));
    }

    @Test
    public void aPageThatIsThrownAwayIsNotKeptByTheCache() throws Exception {
        NewsCache cache = NewsCache.getInstance(RuntimeEnvironment.getApplication());
        Feed page = new Feed();
        cache.register(page);
        // Once the local reference is nulled only the weak one is left. Up to 50 rounds of gc and
        // a 20 ms sleep give the collector time, and a cleared reference shows that registering
        // did not keep the page alive.
        WeakReference<Feed> kept = new WeakReference<>(page);
        page = null;
        for (int i = 0; i < 50 && kept.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(kept.get());
    }

    @Test
    public void readArticlesStayReadAndOnlyTheirIdsCount() {
        NewsCache cache = NewsCache.getInstance(RuntimeEnvironment.getApplication());
        // Ids in the returned string are padded with spaces, so " 123 " matches while " 12 " does
        // not, and a shorter id that is a prefix is not counted as read.
        String read = cache.markRead("123");
        assertTrue(read.contains(" 123 "));
        assertFalse(read.contains(" 12 "));
        assertTrue(cache.getReadIds().contains(" 123 "));
    }

    @Test
    public void theLauncherShowsTheFloatingButtonThatOpensTheNewsPageWithItsFeedsAndArticles() throws Exception {
        // the system creates the service the launcher binds; Robolectric hands its binder over
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FloatViewService.class), service.onBind(new Intent()));
        // Preferences get a context and news is switched on before the launcher is built, so setup
        // attaches the floating button.
        LauncherPreference.setApplicationContext(RuntimeEnvironment.getApplication());
        LauncherPreference.getInstance().setAbcNews(true);
        ActivityController<ZenriNor> launcher = Robolectric.buildActivity(ZenriNor.class).setup();
        idleFor(100);
        NewsFloatController controller = service.getFloatController();
        assertNotNull(controller.floatView.getParent());

        // Dragging a third of the screen and flinging fast opens the page; the call test opens it
        // by releasing at three quarters instead.
        controller.onDragStart();
        controller.onDragMove(controller.screenWidth / 3, 0);
        controller.onFling(20000);
        idleFor(800);
        assertNotNull(controller.contentView.getParent());
        layout(controller.contentView);

        ViewPager pager = (ViewPager) controller.contentView.findViewById(R.id.viewpager);
        // The pager holds 11 feed pages.
        assertEquals(11, pager.getAdapter().getCount());
        // After waiting for the stub's feed, the views are laid out again so the list has rows;
        // row 1 must span the list's full width.
        idleFor(1500);
        layout(controller.contentView);
        RecyclerView list = (RecyclerView) pager.getChildAt(0).findViewById(R.id.news_list);
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals(list.getWidth(), row.getWidth());
        TextView title = (TextView) row.findViewById(R.id.title);
        // Clicking a row turns its title to the read color and attaches the article web view,
        // which loads an article URL on the stub host.
        row.findViewById(R.id.news_item).performClick();
        assertEquals(controller.context.getResources().getColor(R.color.news_page_title_read_color), title.getCurrentTextColor());
        assertNotNull(controller.webView.getParent());
        WebView web = (WebView) controller.webView.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://news.sample-host.example/news/article/"));

        // the back button of the article closes it
        controller.webView.findViewById(R.id.back).performClick();
        assertNull(controller.webView.getParent());
        // the screen going off closes the page and brings the button back
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(400);
        assertNull(controller.contentView.getParent());
        assertNotNull(controller.floatView.getParent());

        // news switched off in the settings: back on the home screen the button is gone
        LauncherPreference.getInstance().setAbcNews(false);
        // A pause and resume of the launcher, after news is switched off, detaches the button.
        launcher.pause().resume();
        assertNull(controller.floatView.getParent());
    }

    @Test
    public void aRingingCallClosesTheNewsPage() throws Exception {
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().get();
        NewsFloatController controller = service.getFloatController();
        controller.onDragStart();
        controller.onDragRelease(controller.screenWidth * 3 / 4, 0);
        idleFor(800);
        assertNotNull(controller.contentView.getParent());
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Setting a ringing call state and then idling detaches the page.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        idleFor(800);
        assertNull(controller.contentView.getParent());
    }

    @Test
    public void theDetailScreenShowsTheArticleOfItsUrl() {
        String url = "http://news.sample-host.example/news/article/1001";
        // The article URL is passed as the "url" extra and must be what the web view loads.
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
