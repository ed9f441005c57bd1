package com.zenrinor.launcher.user;

import android.content.Context;

import com.zenrinor.launcher.compat.DataSource;
import com.zenrinor.launcher.compat.UserHandleCompat;

/**
 * A stable string key for a user: its serial number.
 */
public class UserKeyHelper {

    private static UserKeyHelper instance;
    private final DataSource dataSource;

    private UserKeyHelper(Context context) {
        dataSource = DataSource.getInstance(context);
    }

    public static synchronized UserKeyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserKeyHelper(context);
        }
        return instance;
    }

    public String getKey(UserHandleCompat user) {
        return String.valueOf(dataSource.querySerial(user));
    }
}
