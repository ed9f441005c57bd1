package com.zenrinor.launcher.preference;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.zenrinor.launcher.R;

/**
 * Rate-us dialog opened from settings. Its button opens this app's store page, marks the rating
 * as done, and a moment later shows the "swipe up" hint toast and closes (ShowSwipeToastRunnable).
 */
public class SwipeHintDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_rate_us_swipe_hint, null);
        view.findViewById(R.id.rate_us_go).setOnClickListener(this);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        LauncherPreference.getInstance().setRateUsRateDone(true);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getActivity().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("SwipeHintDialogFragment", "No store app to rate in");
        }
        // The hint comes once the store page is in front.
        v.postDelayed(new ShowSwipeToastRunnable(this), 1000);
    }
}
