/*
 * Runtime-permission helpers. checkStoragePermission either shows an indefinite Snackbar whose OK
 * action requests storage access, or requests it directly; both paths use request code 9 and the
 * shared storagePermissions array. The checkPermission overloads request a permission only when it
 * is not yet granted, and report whether it already was. Request results arrive later in the
 * Activity's or Fragment's onRequestPermissionsResult.
 */
package com.zenrinor.launcher.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.R;

public class PermissionUtils {
    /**
     * Shared with StoragePermissionClickListener, so the Snackbar path and the direct path ask for
     * the same permissions.
     */
    static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void checkStoragePermission(final Launcher launcher, View view) {
        // True when the user denied the permission before without choosing not to be asked again;
        // false on the first request.
        boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(launcher, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (rationale) {
            Snackbar.make(view, R.string.permission_storage_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new StoragePermissionClickListener(launcher)).show();
        } else {
            // Storage permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(launcher, storagePermissions, 9);
        }
    }

    /**
     * Returns true only when the permission is already held. False means a request has just been
     * started, and its answer comes back with this requestCode.
     */
    public static boolean checkPermission(Activity activity, String permission, int requestCode) {
        boolean result = false;
        int permissionState = ContextCompat.checkSelfPermission(activity, permission);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission},
                    requestCode);
        } else {
            result = true;
        }
        return result;
    }

    public static boolean checkPermission(Fragment fragment, String permission, int requestCode) {
        boolean result = false;
        // getActivity() must be non-null, so the fragment has to be attached.
        int permissionState = ContextCompat.checkSelfPermission(fragment.getActivity(), permission);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            // Requesting through the fragment routes the result to the fragment's own
            // onRequestPermissionsResult instead of the activity's.
            fragment.requestPermissions(new String[]{permission},
                    requestCode);
        } else {
            result = true;
        }
        return result;
    }
}
