/*
 * Loader-thread job that loads contacts, then re-checks whether both contacts and SMS have
 * finished loading.
 */
package com.zenrinor.launcher.search;

class ContactLoadTask implements Runnable {
    final SearchDataManager loader;

    ContactLoadTask(SearchDataManager loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.loadContacts();
        loader.checkLoadComplete();
    }
}
