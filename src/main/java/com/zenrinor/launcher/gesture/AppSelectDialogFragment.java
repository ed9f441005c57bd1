/*
 * Shows a dialog listing the launcher model's apps, sorted by ItemSorter's comparator, so the user
 * can pick one as a gesture target. onCreateDialog inflates the layout and calls initRecyclerView,
 * which attaches an AppListAdapter and fills the apps field that adapter reads. Row taps go to
 * AppItemClickListener, which keys the choice by this fragment's tag and dismisses the dialog.
 */
package com.zenrinor.launcher.gesture;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.model.ItemSorter;

import java.util.ArrayList;
import java.util.Collections;

public class AppSelectDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Read by AppListAdapter for the row count and for binding; null until initRecyclerView runs.
     */
    ArrayList<AppInfo> apps;

    private void initRecyclerView(View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        AppListAdapter appListAdapter = new AppListAdapter(this);
        recyclerView.setAdapter(appListAdapter);
        // The model's list is sorted in place on the next line, so the adapter sees it in
        // ItemSorter's order.
        apps = LauncherApp.getInstance().getModel().getAppInfos(0, false);
        Collections.sort(apps, new ItemSorter(getActivity()).getItemComparator());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = View.inflate(getActivity(), R.layout.select_app_dialog_layout, null);
        initRecyclerView(v);
        builder.setView(v);
        AlertDialog dialog = builder.show();
        // Touches outside the dialog leave it open; a row tap is the path that closes it after
        // saving.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.GestureListDialogWindowAnim);
        return dialog;
    }
}
