/*
 * Robolectric tests for the share dialog as the launcher menu's share item opens it. The tests
 * check the order of the targets, the paging, and the intent that a tap sends. setUp registers
 * eight fake text/plain ACTION_SEND handlers, shows the dialog and idles the main looper, so each
 * test starts with populated pages. labels() forces a layout so a page has child views: the click
 * tests call it before getChildAt(0). waitForShare() then polls for the started activity.
 */
package com.zenrinor.launcher.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * Activity name registered for com.facebook.katana; facebookGetsAShortLink compares the
     * started component against it.
     */
    private static final String FACEBOOK = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
    private Activity activity;
    private ShareDialog dialog;

    /**
     * Each target gets its package as its label, so labels() reads back package names. All targets
     * are registered for the same ACTION_SEND text/plain intent, so every one answers the dialog's
     * query. The two WhatsApp entries share an activity name and differ only by package.
     */
    private void addTarget(String pkg, String activityName) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = pkg;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = activityName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Before
    public void setUp() {
        // The activity must exist before addTarget runs, because addTarget registers through its
        // package manager.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        addTarget("com.notes", "com.notes.Share");
        addTarget("com.whatsapp", "com.whatsapp.ContactPicker");
        addTarget("com.whatsapp.w4b", "com.whatsapp.ContactPicker");
        addTarget("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        addTarget("com.facebook.katana", FACEBOOK);
        addTarget("com.facebook.orca", "com.facebook.messenger.intents.ShareIntentHandler");
        addTarget("com.mail", "com.mail.Compose");
        addTarget("com.sms", "com.sms.Send");
        // As the launcher menu's share item opens it.
        dialog = new ShareDialog(activity, ShareDialog.HOME_TYPE, "", null, "launcher_menu_share");
        dialog.show();
        // Runs the work the dialog posted, so pageViews and the pager are filled before any test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> labels(RecyclerView page) {
        // A raw 1000 has no mode bits, so it measures as UNSPECIFIED with size 1000. Without this
        // layout pass the RecyclerView has zero children.
        page.measure(1000, 1000);
        page.layout(0, 0, 1000, 1000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            out.add(((TextView) page.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return out;
    }

    private Intent waitForShare() throws InterruptedException {
        // Up to 200 rounds 25 ms apart, so about five seconds before giving up.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(25);
        }
        // Null means nothing was started; callers assert it is not null.
        return null;
    }

    @Test
    public void listsTargetsInOrderAndPagesThroughThem() {
        // Facebook, Twitter, Messenger and WhatsApp lead; two WhatsApp builds tie without breaking the sort.
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpager);
        // Eight targets split six on the first page and two on the second, so the pager has two
        // pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(java.util.Arrays.asList("com.facebook.katana", "com.twitter.android", "com.facebook.orca",
                "com.whatsapp", "com.whatsapp.w4b", "com.notes"), labels(dialog.pageViews.get(0)));
        // The new page is idled before its labels are read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("com.mail", "com.sms"), labels(dialog.pageViews.get(1)));
    }

    @Test
    public void sharesToTheTappedTarget() throws Exception {
        // On page 1 the first child is com.mail, so the started component must be
        // com.mail.Compose.
        RecyclerView page = dialog.pageViews.get(1);
        labels(page);
        // The click goes to the item's R.id.share_dialog view, not to the item root.
        page.getChildAt(0).findViewById(R.id.share_dialog).performClick();
        Intent sent = waitForShare();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.mail.Compose", sent.getComponent().getClassName());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(activity.getString(R.string.share_launcher_text)));
        assertTrue(text, text.contains("https://links.example/?link="));
    }

    @Test
    public void facebookGetsAShortLink() throws Exception {
        // Only this test starts the stub server. The mail test, run without it, expects the
        // links.example link in the text.
        StubServer.start();
        // Page 0's first child is com.facebook.katana, the top of the sort.
        RecyclerView page = dialog.pageViews.get(0);
        labels(page);
        page.getChildAt(0).findViewById(R.id.share_dialog).performClick();
        Intent sent = waitForShare();
        assertNotNull(sent);
        assertEquals(FACEBOOK, sent.getComponent().getClassName());
        // (?s) lets the dot cross line breaks; the text must end in an fb.me link whose path is
        // all digits.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*https://fb\\.me/\\d+$"));
    }
}
