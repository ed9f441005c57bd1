/*
 * Checks three things about DownloadHelper. It reports the download manager enabled even though no
 * download provider package is installed. An enqueued request's MIME type follows the destination
 * file: a .jpg path gives image/jpeg although the URL ends in .png, and an .apk path gives the
 * package-archive type. Querying an id that was never enqueued gives status 0.
 */
package com.zenrinor.launcher.theme.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.webkit.MimeTypeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads of themes and wallpapers: an unknown download provider, the file's type, an unknown id. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    @Test
    public void downloadsStartWithoutAKnownProviderAndKeepTheFilesType() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers jpg so a lookup by extension can resolve image/jpeg, which the wallpaper
        // assertion below depends on.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        DownloadHelper helper = new DownloadHelper(context);
        // the download provider's package is not installed here
        assertTrue(helper.isDownloadManagerEnabled());

        long wallpaper = helper.enqueueDownload("http://images.example/theme/img/wallpaper_sea.png", "Sea", "", "/sdcard/wp-sea.jpg");
        long theme = helper.enqueueDownload("http://apk.homescreen.example/theme/files/com.zenrinor.theme.blue.apk",
                "Blue", "", "/sdcard/com.zenrinor.theme.blue.apk");
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("image/jpeg", shadowOf(shadowOf(dm).getRequest(wallpaper)).getMimeType().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(shadowOf(dm).getRequest(theme)).getMimeType().toString());

        // Adding both ids and 100 gives an id that matches neither request, so this queries an
        // unknown download, for which the helper reports status 0.
        assertEquals(0, helper.queryStatus(wallpaper + theme + 100).status);
    }
}
