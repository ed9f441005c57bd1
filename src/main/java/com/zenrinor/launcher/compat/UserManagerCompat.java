/*
 * A lazily created singleton around the system UserManager, built from the first caller's
 * application context; querySerial maps a UserHandleCompat to that user's serial number.
 */
package com.zenrinor.launcher.compat;

import android.content.Context;
import android.os.UserManager;

/**
 * Reads users' serial numbers from the UserManager.
 */
public class UserManagerCompat {

    private static UserManagerCompat instance;
    private final UserManager userManager;

    private UserManagerCompat(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static synchronized UserManagerCompat getInstance(Context context) {
        if (instance == null) {
            instance = new UserManagerCompat(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The user's serial number; null for no user. */
    public Long querySerial(UserHandleCompat user) {
        if (user == null) {
            return null;
        }
        // The long from UserManager is autoboxed here; the platform returns -1 when the handle is
        // not a valid user.
        return userManager.getSerialNumberForUser(user.getUser());
    }
}
