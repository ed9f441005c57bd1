package com.zenrinor.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * A user (profile) of the device whose apps the launcher shows; equal when the user handles are.
 */
public class UserHandleCompat {

    private static UserHandleCompat current;
    private final UserHandle user;

    public UserHandleCompat(UserHandle user) {
        this.user = user;
    }

    /** The user this process runs as. */
    public static UserHandleCompat getDefault() {
        if (current == null) {
            current = new UserHandleCompat(Process.myUserHandle());
        }
        return current;
    }

    public static UserHandleCompat getInstance() {
        return getDefault();
    }

    public UserHandle getUser() {
        return user;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserHandleCompat && user.equals(((UserHandleCompat) o).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }

    @Override
    public String toString() {
        return user.toString();
    }
}
