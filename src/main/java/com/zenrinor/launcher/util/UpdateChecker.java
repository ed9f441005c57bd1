/*
 * Asks a remote server whether a newer build of the app exists and guides the user through
 * updating. checkUpdate sends a Volley GET built from device and locale details.
 * UpdateResponseListener or UpdateErrorListener reads the reply and posts message 101, 102 or 103
 * to the Handler, and UpdateHandlerCallback then shows the matching toast or dialog and notifies
 * the UpdateCallback. Confirming the update dialog installs a recent download, opens the store, or
 * starts a DownloadManager download that message 0 polls until it can install. The preferences and
 * forceCheck are static, so create must run before any response arrives, and every instance shares
 * them.
 */
package com.zenrinor.launcher.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.hideapps.PressedImageView;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Set by create; SkipUpdateListener writes the skipped version through this editor.
     */
    static SharedPreferences.Editor prefsEditor;
    static SharedPreferences prefs;
    /**
     * Set from the force argument of checkUpdate. When true, errors show a failed-check toast, an
     * up-to-date result shows the latest-version dialog, and a skipped version is offered again.
     */
    static boolean forceCheck;
    private Uri downloadUri;
    String downloadUrl;
    DownloadManager downloadManager;
    Context context;
    private TelephonyManager telephonyManager;
    /**
     * When both this and forceCheck are true, the 102 and 103 results notify the callback but show
     * no dialog.
     */
    boolean silent;
    String updateDescription;
    String updateTitle;
    String updateType;
    private Dialog confirmDialog;
    String playStoreUrl;
    /**
     * Id of the download to poll and install; set by startDownload, or by queryDownloadStatus when
     * it finds a recent finished file.
     */
    long downloadId;
    UpdateCallback callback;
    Dialog latestDialog;
    ProgressDialog progressDialog;
    int downloadStatus;
    private PackageInfo packageInfo;
    private String localFilePath;
    /**
     * Compared by UpdateResponseListener; localVersionCode is filled in only by buildCheckUrl.
     */
    int onlineVersionCode;
    int localVersionCode;
    Handler handler;
    /**
     * buildRequest replaces this base with the full query the first time, and later requests reuse
     * that query, random parameter included.
     */
    private String updateUrl = "http://update.samplehome.example/update/";

    private UpdateChecker(Context context) {
        this.handler = new Handler(new UpdateHandlerCallback(this));
        this.context = context;
    }

    /**
     * Requests the phone-state permission without waiting for the answer; if it is still missing
     * when a check runs, sendRequest ends the check at once.
     */
    public static UpdateChecker create(Activity activity) {
        prefs = activity.getSharedPreferences(LauncherApp.getSharedPreferencesName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, 0);
        }
        return new UpdateChecker(activity.getApplicationContext());
    }

    /**
     * buildCheckUrl reads the device ID, hence the permission check; without the permission no
     * request is made and the callback is told the check finished.
     */
    private void sendRequest() {
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            VolleyHelper.getInstance(this.context).addToRequestQueue(buildRequest());
        } else {
            finishCheck();
        }
    }

    /** Tells the caller that a check which shows no dialog is over. */
    void finishCheck() {
        if (this.callback != null) {
            this.callback.onCheckFinished();
        }
    }

    /**
     * The query is built and cached only while updateUrl still holds its initial value; if
     * building fails, the bare base is requested.
     */
    private JsonObjectRequest buildRequest() {
        if (this.updateUrl.equals("http://update.samplehome.example/update/")) {
            String url = buildCheckUrl();
            if (url != null) {
                this.updateUrl = url;
            }
        }
        return new JsonObjectRequest(Request.Method.GET, this.updateUrl, new JSONObject(new HashMap()), new UpdateResponseListener(this), new UpdateErrorListener(this));
    }

    /**
     * Shows the app's own version name with buttons to close the dialog or open the team page.
     * latestDialog is kept so those listeners can dismiss it. packageInfo must already have been
     * loaded by buildCheckUrl.
     */
    void showLatestVersionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.SupportV7Dialog);
        View view = View.inflate(this.context, R.layout.check_update_using_latest_version, null);
        FontLoader.applyFont(view.getContext(), view);
        TextView versionText = (TextView) view.findViewById(R.id.check_update_latest_version);
        ((PressedImageView) view.findViewById(R.id.close_dialog)).setOnClickListener(new CloseDialogListener(this));
        view.findViewById(R.id.go_to_our_team).setOnClickListener(new TeamClickListener(this));
        versionText.setText("v" + this.packageInfo.versionName);
        builder.setView(view);
        this.latestDialog = builder.show();
    }

    /**
     * Uses the newer deep-link form when the installed social app's version code reaches the given
     * threshold, and the older form otherwise. Any failure, such as the app not being installed,
     * falls back to opening the web page.
     */
    void openFacebook() {
        try {
            Uri uri;
            if (this.context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                String pageUrl = "https://www.facebook.com/samplehome/";
                uri = Uri.parse("fb://facewebmodal/f?href=" + pageUrl);
            } else {
                uri = Uri.parse("fb://page/samplehome");
            }
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.context.startActivity(intent);
        } catch (Exception e) {
            Log.e("AboutUsFragment", "Fail find facebook app");
            String pageUrl = "https://www.facebook.com/samplehome/";
            Uri uri = Uri.parse(pageUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.context.startActivity(intent);
        }
    }

    /**
     * Caches the TelephonyManager and PackageInfo and records localVersionCode. It formats the
     * query from the version name, the version code, maker, brand, a fixed alias, language,
     * country and a random value, and returns null if any step throws.
     */
    private String buildCheckUrl() {
        String imei = null;
        if (this.telephonyManager == null) {
            this.telephonyManager = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE));
        }
        try {
            if (this.packageInfo == null) {
                this.packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            }
            String version = this.packageInfo.versionName;
            this.localVersionCode = this.packageInfo.versionCode;
            imei = this.telephonyManager.getDeviceId();
            String os = String.valueOf(this.localVersionCode);
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;
            String alias = "gp";
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            String r = Math.random() + "";
            return String.format("%s?imei=%s&ver=%s&os=%s&facturer=%s&brand=%s&alias=%s&lang=%s&country=%s&r=%s", this.updateUrl, imei, version, os, manufacturer, brand, alias, language, country, r);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the title and description from the last response. The skip button appears only when
     * the update type is "default", so any other type offers only confirm.
     */
    void showUpdateDialog() {
        if (this.context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.SupportV7Dialog);
            View view = View.inflate(this.context, R.layout.preference_check_update_dialog_layout, null);
            FontLoader.applyFont(view.getContext(), view);
            TextView titleText = (TextView) view.findViewById(R.id.title);
            TextView descriptionText = (TextView) view.findViewById(R.id.description);
            titleText.setText(this.updateTitle);
            descriptionText.setText(this.updateDescription);
            builder.setView(view);
            String confirmText = this.context.getResources().getString(R.string.confirm_button);
            builder.setPositiveButton(confirmText, new ConfirmUpdateListener(this));
            if (this.updateType.equals("default")) {
                String skipText = this.context.getResources().getString(R.string.skip_button);
                builder.setNegativeButton(skipText, new SkipUpdateListener(this));
            }
            this.confirmDialog = builder.show();
        }
    }

    /**
     * Installs only when the download manager has a URI for downloadId and the downloaded file's
     * package name and signatures match the installed app; otherwise nothing happens.
     */
    void installApk() {
        this.downloadUri = this.downloadManager.getUriForDownloadedFile(this.downloadId);
        if (this.downloadUri != null && hasInstalledPackageSignature(getDownloadedFilePath())) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(this.downloadUri, "application/vnd.android.package-archive");
            this.context.startActivity(intent);
        }
    }

    private DownloadManager getDownloadManager() {
        return (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Returns the local file name of downloadId's row, or null when the query finds no row.
     */
    private String getDownloadedFilePath() {
        String path = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(this.downloadId);
        Cursor cursor = this.downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Compares the archive's signature array with the installed package's using Arrays.equals, so
     * count and order must match. A null path, an unreadable archive or missing signatures gives
     * false.
     */
    private boolean hasInstalledPackageSignature(String apkPath) {
        if (apkPath == null) {
            return false;
        }
        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
            return this.context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    /**
     * Keeps any callback from an earlier call. The given context replaces the stored one and is
     * used for the dialogs.
     */
    public void checkUpdate(Context context, boolean force) {
        forceCheck = force;
        this.context = context;
        sendRequest();
    }

    /**
     * A null callback leaves any earlier one in place, and that earlier one is not told of the
     * start.
     */
    public void checkUpdate(Context context, boolean force, UpdateCallback callback) {
        forceCheck = force;
        this.context = context;
        if (callback != null) {
            this.callback = callback;
            this.callback.onCheckStarted();
        }
        sendRequest();
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public Dialog getConfirmDialog() {
        return this.confirmDialog;
    }

    public Dialog getLatestDialog() {
        return this.latestDialog;
    }

    /**
     * Limited to the Play Store app; if that app is absent, startActivity throws, and
     * ConfirmUpdateListener catches this to start a direct download.
     */
    public void openPlayStore() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.playStoreUrl));
        intent.setPackage("com.android.vending");
        this.context.startActivity(intent);
    }

    /**
     * Enqueues the APK into the public download folder over mobile data or Wi-Fi but not while
     * roaming, keeps its id, and posts message 0 after 100 ms to start polling.
     */
    public void startDownload() {
        this.downloadManager = getDownloadManager();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.downloadUrl));
        request.setTitle("Sample Home");
        request.setDescription("Downloading Sample Home");
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir("download", "samplehome.apk");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        this.downloadId = this.downloadManager.enqueue(request);
        this.handler.sendEmptyMessageDelayed(0, 100L);
    }

    /**
     * Returns 1 while a matching download is pending or running, 2 when a matching
     * download finished less than five minutes ago and its file exists, 3 otherwise.
     */
    public int queryDownloadStatus() {
        int result = 2;
        this.downloadManager = getDownloadManager();
        DownloadManager.Query query = new DownloadManager.Query();
        Pattern pattern = Pattern.compile(".*samplehome.*apk$");
        Cursor cursor = this.downloadManager.query(query);
        // Scans every download the manager knows and skips rows whose file name misses the pattern
        // or that have not succeeded. The first pending or running match gives 1. Example: a
        // successful match modified 120 s ago whose file exists ends the scan with 2 and adopts
        // its id, while one 400 s old is passed over.
        while (true) {
            if (!cursor.moveToNext()) {
                result = 3;
                break;
            }
            this.localFilePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            int statusCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            long lastModified = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
            if (this.localFilePath == null || !pattern.matcher(this.localFilePath).matches()) {
                continue;
            }
            if (statusCode == DownloadManager.STATUS_RUNNING || statusCode == DownloadManager.STATUS_PENDING) {
                result = 1;
                break;
            }
            if (statusCode != DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            int secondsSinceModified = (int) ((System.currentTimeMillis() - lastModified) / 1000L);
            File file = new File(this.localFilePath);
            if (secondsSinceModified < 300 && file.exists()) {
                this.downloadId = id;
                break;
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Reads the version code fresh from the package manager, or -1 if the package is not found.
     */
    public int getLocalVersionCode() {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * On the first call, stores the current version code and returns false. After that it returns
     * true while the current code exceeds the stored one; this method never updates the stored
     * code once it is set.
     */
    public boolean shouldPromptUpdate() {
        boolean shouldPrompt = false;
        int savedVersionCode = LauncherPreference.getInstance().getLastVersionCode();
        int currentVersionCode = getLocalVersionCode();
        if (savedVersionCode == -1) {
            LauncherPreference.getInstance().setLastVersionCode(currentVersionCode);
        } else if (currentVersionCode > savedVersionCode) {
            shouldPrompt = true;
        }
        return shouldPrompt;
    }

}
