/*
 * Base comparator for launcher items that orders them by owning user. Items of the current user
 * come first, and items of other users are ordered by the user's serial number. Serials are looked
 * up through the user manager and cached per user until clearCache is called. Subclasses override
 * compareItems and can call the base version as a final tie-breaker.
 */
package com.zenrinor.launcher.model;

import android.content.Context;

import com.zenrinor.launcher.ItemInfo;
import com.zenrinor.launcher.compat.UserHandleCompat;
import com.zenrinor.launcher.compat.UserManagerCompat;

import java.util.Comparator;
import java.util.HashMap;

public abstract class CachedItemComparator<T extends ItemInfo> implements Comparator<T> {

    private final UserManagerCompat userManager;
    private final UserHandleCompat currentUser;
    /**
     * Per-user serial cache filled lazily by getSerial and emptied only by clearCache.
     */
    private HashMap<UserHandleCompat, Long> cache = new HashMap<>();

    public CachedItemComparator(Context context) {
        userManager = UserManagerCompat.getInstance(context);
        currentUser = UserHandleCompat.getDefault();
    }

    /**
     * Example: lhs is the current user and rhs a work profile, so the result is -1. If both are
     * other users with serials 10 and 12, the result is negative from comparing 10 with 12. If
     * both are the current user, the result is 0.
     */
    public int compareItems(T lhs, T rhs) {
        if (currentUser.equals(lhs.user)) {
            return currentUser.equals(rhs.user) ? 0 : -1;
        }
        return currentUser.equals(rhs.user) ? 1 : getSerial(lhs.user).compareTo(getSerial(rhs.user));
    }

    /**
     * The user manager is queried only the first time a user is seen.
     */
    private Long getSerial(UserHandleCompat user) {
        Long serial = cache.get(user);
        if (serial == null) {
            serial = userManager.querySerial(user);
            cache.put(user, serial);
        }
        return serial;
    }

    /**
     * compare routes through compareItems so an overriding subclass controls the whole ordering.
     */
    @Override
    public int compare(T lhs, T rhs) {
        return compareItems(lhs, rhs);
    }

    public void clearCache() {
        cache.clear();
    }
}
