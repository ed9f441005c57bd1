/*
 * Turns a user handle into a string key by asking the user manager for that user's serial number;
 * one shared instance holds the manager.
 */
package com.zenrinor.launcher.user;

import android.content.Context;

import com.zenrinor.launcher.compat.UserHandleCompat;
import com.zenrinor.launcher.compat.UserManagerCompat;

/**
 * A stable string key for a user: its serial number.
 */
public class UserKeyHelper {

    private static UserKeyHelper instance;
    private final UserManagerCompat userManager;

    private UserKeyHelper(Context context) {
        userManager = UserManagerCompat.getInstance(context);
    }

    /**
     * Synchronized so racing first calls build one instance; only the first call's context reaches
     * UserManagerCompat, and later contexts are ignored.
     */
    public static synchronized UserKeyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserKeyHelper(context);
        }
        return instance;
    }

    public String getKey(UserHandleCompat user) {
        // The serial becomes its decimal text, e.g. serial 10 gives the key "10".
        return String.valueOf(userManager.querySerial(user));
    }
}
