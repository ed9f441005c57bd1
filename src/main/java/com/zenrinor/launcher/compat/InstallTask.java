package com.zenrinor.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * A user (profile) of the device whose apps the launcher shows; equal when the user handles are.
 */
public class InstallTask {

    private static InstallTask current;
    private final UserHandle user;

    public InstallTask(UserHandle user) {
        this.user = user;
    }

    /** The user this process runs as. */
    public static InstallTask getDefault() {
        if (current == null) {
            current = new InstallTask(Process.myUserHandle());
        }
        return current;
    }

    public static InstallTask getInstance() {
        return getDefault();
    }

    public UserHandle getUser() {
        return user;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstallTask && user.equals(((InstallTask) o).user);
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
