/*
 * Drives the games portal activity under Robolectric and checks when the page's script bridge may
 * turn a game into a home-screen shortcut broadcast. Each test builds the activity and takes its
 * web view by id. It loads URLs through the shadow so that page callbacks reach the activity's
 * client, calls the JsInterface bridge methods directly, and reads the application's recorded
 * broadcasts. Bridge calls and back presses post work to the main looper, so that looper is
 * drained before each check. Tests that read page text call StubServer.start() first.
 */
package com.zenrinor.launcher.abcgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.customview.ShortcutGamesActivity;
import com.zenrinor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbcGamesActivityTest {

    /**
     * Reads the whole response body as UTF-8 text. HttpURLConnection.getInputStream throws for an
     * error status, so a missing page fails the test at once instead of yielding some text.
     */
    private static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The puzzle category's first game as its page hands it to saveGameInfos: icon at 0, link at
     * 2, title at 4.
     */
    private static String[] puzzleGame() throws Exception {
        String category = page("http://games.example/categorys?category=puzzle");
        // 15 is the length of saveGameInfos(' so the text starts at the icon. For a call written
        // saveGameInfos('i.png', '/play/blocks', 'Blocks'), splitting on ' gives i.png, ", ",
        // /play/blocks, ", ", Blocks, which puts the fields at even indices.
        return category.substring(category.indexOf("saveGameInfos('") + 15).split("'");
    }

    /** Loads the page as the web view does, telling its client that the page started. */
    private static void open(WebView web, String url) {
        // Set before loadUrl, because the shadow checks this flag when the load is made. The idle
        // then runs whatever the client posted to the main thread.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void portalLoadsAndAGameBecomesAHomeShortcut() throws Exception {
        StubServer.start();
        AbcGamesActivity activity = Robolectric.buildActivity(AbcGamesActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.game_web_view);
        // setup() runs onCreate through onResume, and by then the activity must already have
        // pointed its web view at the portal root.
        assertEquals("http://games.example/", shadowOf(web).getLastLoadedUrl());
        // The portal must link to the puzzle category, so the next step matches following that
        // link.
        assertTrue(page("http://games.example/").contains("/categorys?category=puzzle"));
        open(web, "http://games.example/categorys?category=puzzle");
        // Only the icon comes from the served page; the link and title are passed by hand below.
        String icon = puzzleGame()[0];

        // the page calls the bridge on the web view's own thread, which has no looper
        Thread bridge = new Thread(() -> new AbcGamesActivity.JsInterface(activity)
                .responseJsAction(icon, "http://games.example/play/blocks", "Blocks"));
        // join makes sure the bridge call has returned, and anything it posted is queued, before
        // the main looper is drained.
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The install request must be the newest broadcast, so the list is read from its end and
        // earlier broadcasts are ignored.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Blocks", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut's launch intent must target ShortcutGamesActivity and carry the game URL
        // under game_link.
        Intent game = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortcutGamesActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("http://games.example/play/blocks", game.getStringExtra("game_link"));
    }

    /**
     * No server is started because nothing is fetched; the URL is only handed to the shadow web
     * view.
     */
    @Test
    public void backOnACategoryPageReturnsToThePortal() {
        AbcGamesActivity activity = Robolectric.buildActivity(AbcGamesActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.game_web_view);
        web.loadUrl("http://games.example/categorys?category=puzzle");
        // With a history in place, a plain step back would be possible, yet the assertion demands
        // that the portal URL is loaded.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals("http://games.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backOnAGamePageOffersToAddTheGameToTheHomeScreen() throws Exception {
        StubServer.start();
        AbcGamesActivity activity = Robolectric.buildActivity(AbcGamesActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.game_web_view);
        String[] game = puzzleGame();
        open(web, "http://games.example/categorys?category=puzzle");
        // Records the game the category page would report, before the game page itself is opened.
        new AbcGamesActivity.JsInterface(activity).saveGameInfos(game[0], game[2], game[4]);
        // Confirms the served game page is Blocks, the name the shortcut must carry.
        assertTrue(page(game[2]).contains("<h1>Blocks</h1>"));
        open(web, game[2]);
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        // Advances the clock 300 ms so that a delayed dialog post, if any, runs before the dialog
        // is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is what must send the install broadcast checked below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("Blocks", sent.get(sent.size() - 1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void aPageOutsideTheGameSiteCannotAddShortcuts() throws Exception {
        StubServer.start();
        AbcGamesActivity activity = Robolectric.buildActivity(AbcGamesActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.game_web_view);
        String[] game = puzzleGame();
        // Counted first, so the check ignores broadcasts already sent during start-up.
        int sentBefore = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();

        // a link from the portal that led to another site
        open(web, "http://ads.example/offer");
        // Both bridge entry points get the off-site link, and neither may broadcast or keep game
        // info.
        new AbcGamesActivity.JsInterface(activity).responseJsAction(game[0], "http://ads.example/offer", "Offer");
        new AbcGamesActivity.JsInterface(activity).saveGameInfos(game[0], "http://ads.example/offer", "Offer");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sentBefore, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        // mCurrentGameInfo stays null, so a later back press has no game to offer.
        assertNull(activity.mCurrentGameInfo);
    }
}
