/*
 * Opens the team's social page from the latest-version dialog, then closes that dialog, which
 * showLatestVersionDialog must have stored.
 */
package com.zenrinor.launcher.util;

import android.view.View;

class TeamClickListener implements View.OnClickListener{
    private final UpdateChecker owner;

    TeamClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openFacebook();
        owner.latestDialog.dismiss();

    }
}
