/*
 * Shows the next queued tip on the UI thread: it polls one app, binds it, shows the popup, hides
 * the search page and logs the package and folder.
 */
package com.zenrinor.launcher.classify;

import com.zenrinor.analytics.Analytics;

class ShowNextRunnable implements Runnable {
    final AppClassifyView view;

    ShowNextRunnable(AppClassifyView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // With an empty queue the poll returns null and the access below throws; the catch
            // then makes the run do nothing.
            ClassifiedApp app = ClassifyManager.getInstance().pollPendingApp();

            this.view.showTip(app.appInfo, app.folderInfo);
            this.view.show();
            this.view.launcher.getSearchPage().hide();
            Analytics.logEvent("classify", "classify_tips_show", app.appInfo.packageName + "#"
                    + app.folderInfo.title);
        } catch (Exception e) {
            if (this.view.context != null) {
            }
        }
    }
}
