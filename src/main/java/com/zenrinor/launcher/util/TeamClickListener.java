package com.zenrinor.launcher.util;

import android.view.View;

class TeamClickListener implements View.OnClickListener{
    private final UpdateChecker owner;

    TeamClickListener(UpdateChecker paramUpdateChecker) {
        this.owner = paramUpdateChecker;
    }

    @Override
    public void onClick(View v) {
        owner.openFacebook();
        owner.latestDialog.dismiss();

    }
}
