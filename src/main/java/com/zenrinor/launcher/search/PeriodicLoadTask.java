/*
 * Periodic refresh job on the loader thread: reloads contacts and SMS unless a load of that source
 * is already running, then schedules the next run.
 */
package com.zenrinor.launcher.search;

import android.util.Log;

class PeriodicLoadTask implements Runnable {
    final SearchDataManager loader;

    PeriodicLoadTask(SearchDataManager loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // State 1 means a load is in progress, so skipping avoids two overlapping loads of the
        // same source.
        if (loader.contactState != 1) {
            loader.loadContacts();
        } else {
            Log.d("LoadSearchData", "Already Load Contact in WorkThread!");
        }
        if (loader.smsState != 1) {
            loader.loadSms();
        } else {
            Log.d("LoadSearchData", "Already Load SMS in WorkThread!");
        }

        // Each run posts a new task, which keeps the reload cycle going.
        loader.scheduleReload();
    }
}
