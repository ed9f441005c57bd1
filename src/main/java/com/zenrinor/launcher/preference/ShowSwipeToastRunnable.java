/*
 * Shows a short swipe-up toast through the fragment's activity and then dismisses its dialog, so
 * it must run while the fragment is attached and its dialog exists.
 */
package com.zenrinor.launcher.preference;

import android.widget.Toast;

import com.zenrinor.launcher.R;

class ShowSwipeToastRunnable implements Runnable {

    final SwipeHintDialogFragment fragment;

    ShowSwipeToastRunnable(SwipeHintDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(),fragment.getResources().getString(R.string.rate_us_swipe_up), Toast.LENGTH_SHORT).show();
        fragment.getDialog().dismiss();

    }
}
