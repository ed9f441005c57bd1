/*
 * Loader-thread job that reads the SMS inbox, then re-checks whether contacts and SMS have both
 * finished loading.
 */
package com.zenrinor.launcher.search;

class SmsLoadTask implements Runnable {
    final SearchDataManager loader;

    SmsLoadTask(SearchDataManager loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.loadSms();
        loader.checkLoadComplete();
    }
}
