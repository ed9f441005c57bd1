/*
 * Orders apps by where their component sits in a given list: listed apps come first in list order,
 * and the rest follow as equals. LockPresenterImpl uses it to move the default components to the
 * top.
 */
package com.zenrinor.launcher.lockapp.model;

import android.content.ComponentName;

import com.zenrinor.launcher.AppInfo;

import java.util.Comparator;
import java.util.List;

public class PackageOrderComparator implements Comparator {
    final LockPresenterImpl presenter;
    private List<ComponentName> order;

    public PackageOrderComparator(LockPresenterImpl presenter, List order) {
        this.presenter = presenter;
        this.order = order;
    }

    @Override
    public int compare(Object object1, Object object2) {
        Object lhs = object1;
        Object rhs = object2;
        return this.compareByOrder((AppInfo) lhs, (AppInfo) rhs);
    }

    public int compareByOrder(AppInfo lhs, AppInfo rhs) {
        int result = -1;
        // indexOf gives -1 for a component not in the list, and such a component ranks after every
        // listed one. Example: idl 2 and idr -1 give -1, idl -1 and idr 0 give 1, and both -1 give
        // 0.
        int idl = this.order.indexOf(lhs.componentName);
        int idr = this.order.indexOf(rhs.componentName);
        if (idl == idr) {
            result = 0;
        } else if (idr == -1 || idl != -1 && idl < idr) {
            result = -1;
        } else {
            result = 1;
        }

        return result;
    }
}
