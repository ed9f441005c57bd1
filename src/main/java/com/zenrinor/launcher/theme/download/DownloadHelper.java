package com.zenrinor.launcher.theme.download;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.webkit.MimeTypeMap;
import android.os.Environment;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Helper class to download a file.
 */
public class DownloadHelper {

    private DownloadManager downloadManager;
    private Context context;

    /**
     * Create a download helper.
     *
     * @param context any context
     */
    public DownloadHelper(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.context = context;
    }

    /**
     * Single "ok" button that opens the download provider's settings.
     */
    private static AlertDialog createErrorDialog(final Context context) {
        AppCompatTextView tv = new AppCompatTextView(context);
        tv.setTextSize(16);
        tv.setText("DownloadManager is disabled. Please enable it.");
        final AlertDialog builder = new AlertDialog.Builder(context).
                setView(tv, 50, 30, 50, 30).setPositiveButton("ok", new SettingsDialogClickListener(context)).
                setCancelable(false).create();
        return builder;
    }

    /**
     * Open download manager settings.
     *
     * @param context any context
     */
    static void openDownloadSettings(Context context) {

        // Tries the App Info page of the download provider first. If no activity handles it, opens
        // the general apps list instead.
        String packageName = "com.android.providers.downloads";
        try {
            // Open the specific App Info page:
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Open the generic Apps page:
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * Start download for a given url.
     *
     * @param url         url to download
     * @param title       notification title
     * @param description notification description
     * @param path        path whose file name is used for the downloaded file
     * @return download id
     */
    public long enqueueDownload(String url, String title, String description, String path) {
        Log.d("xxxxx", "start download url:" + url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        // The MIME type marks the download as an APK.
        File file = new File(path);
        if (file.getName().endsWith(".apk")) {
            request.setMimeType("application/vnd.android.package-archive");
        } else {
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName())));
        }
        // Only the file name of path is used, and the file lands in the public "download"
        // directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file.getName());
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // Wi-Fi or mobile data is allowed, but not while roaming.
        request.setAllowedOverRoaming(false);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        long id = downloadManager.enqueue(request);
        return id;
    }

    /**
     * Query download status for a given download id.
     *
     * @param downloadId download
     * @return status download status
     */
    public ThemeDownloadInfo queryStatus(long downloadId) {

        // If no row matches the id, the returned info keeps status, totalSize and bytesSoFar at 0.
        DownloadManager.Query query = new DownloadManager.Query();
        ThemeDownloadInfo downloadInfo = new ThemeDownloadInfo();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            downloadInfo.status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            // Sizes are read with getInt, so they hold only up to 2,147,483,647 bytes.
            downloadInfo.totalSize = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            downloadInfo.bytesSoFar = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        }
        // The cursor is closed whether or not a row was found.
        if (c != null) {
            c.close();
        }

        return downloadInfo;
    }

    /**
     * Check is download manager enabled or not.
     *
     * @return true if download manager enabled false otherwise
     */
    public boolean isDownloadManagerEnabled() {

        // getApplicationEnabledSetting throws IllegalArgumentException when the package is not
        // installed.
        int stateDownloadManager;
        try {
            stateDownloadManager = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (IllegalArgumentException e) {
            // the provider's package is unknown: its state is the default
            stateDownloadManager = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        }
        // api level > 18
        boolean managerEnabled = true;
        // DISABLED_UNTIL_USED counts as disabled only above API 18. Default and enabled states
        // always count as enabled.
        if (Build.VERSION.SDK_INT > 18) {
            if (stateDownloadManager == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || stateDownloadManager == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || stateDownloadManager == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                managerEnabled = false;
            }
        } else {
            if (stateDownloadManager == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || stateDownloadManager == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                managerEnabled = false;
            }
        }
        return managerEnabled;
    }

    /**
     * show an error dialog.
     */
    public void showDisabledDialog() {
        // The context passed to the constructor must be able to show a dialog, such as an
        // Activity.
        createErrorDialog(context).show();
    }

    /**
     * Remove stored download file.
     *
     * @param downloadId downloaded file id
     */
    public void removeDownload(long downloadId) {
        downloadManager.remove(downloadId);
    }

    /**
     * Opens input stream for downloaded file.
     *
     * @param downloadId downloaded file id.
     * @return input stream of the file.
     */
    public InputStream openDownloadedFile(long downloadId) {
        // A null descriptor returns null without trying the uri. FileNotFoundException falls back
        // to the content uri, and any failure there also gives null. The caller closes the stream.
        InputStream is = null;
        try {
            ParcelFileDescriptor fileDescriptor = downloadManager.openDownloadedFile(downloadId);
            if (fileDescriptor != null) {
                is = new FileInputStream(fileDescriptor.getFileDescriptor());
            }
        } catch (FileNotFoundException e) {
            // Fall back to the content uri of the downloaded file
            try {
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                is = context.getContentResolver().openInputStream(uri);
            } catch (Exception e1) {
                is = null;
            }
        }
        return is;
    }
}
