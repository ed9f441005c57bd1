package com.zenrinor.launcher.compat;

import android.content.Context;
import android.os.UserManager;

/**
 * Reads users' serial numbers from the UserManager.
 */
public class DataSource {

    private static DataSource instance;
    private final UserManager userManager;

    private DataSource(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static synchronized DataSource getInstance(Context context) {
        if (instance == null) {
            instance = new DataSource(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The user's serial number; null for no user. */
    public Long querySerial(UserHandleCompat user) {
        if (user == null) {
            return null;
        }
        return userManager.getSerialNumberForUser(user.getUser());
    }
}
