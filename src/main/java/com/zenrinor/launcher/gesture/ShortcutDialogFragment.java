/*
 * Shows a dialog listing the activities that answer the intent action
 * "android.intent.action.ABC_SHORTCUT", so the user can bind one to a gesture. onCreateDialog
 * builds a support AlertDialog and calls initRecyclerView, which attaches a ShortcutListAdapter
 * and fills the resolveInfos and iconCache fields that adapter reads when binding rows. A row tap
 * goes to ShortcutItemClickListener, which keys the choice by this fragment's tag and dismisses
 * the dialog.
 */
package com.zenrinor.launcher.gesture;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrinor.launcher.IconCache;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutDialogFragment extends DialogFragment {
    /**
     * Holds only ResolveInfo objects despite the Object type; ShortcutListAdapter casts each one
     * back.
     */
    ArrayList<Object> resolveInfos;
    IconCache iconCache;


    private void initRecyclerView(View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        ShortcutListAdapter appListAdapter = new ShortcutListAdapter(this);
        recyclerView.setAdapter(appListAdapter);
        PackageManager pm = getActivity().getPackageManager();
        resolveInfos = new ArrayList<>();
        Intent mainIntent = new Intent("android.intent.action.ABC_SHORTCUT");
        // With no matching activity the list is empty and the dialog shows no rows.
        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent,0);
        resolveInfos.addAll(list);
        // Shared application icon cache, passed to ShortcutInfo.getIcon for each row.
        iconCache = LauncherApp.getInstance().getIconCache();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SupportV7Dialog);
        View v = View.inflate(getActivity(), R.layout.shortcut_dialog_layout, null);
        initRecyclerView(v);
        builder.setView(v);
        AlertDialog dialog = builder.show();
        // Touches outside leave the dialog open; a row tap is the path that closes it after
        // saving.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.GestureListDialogWindowAnim);
        return dialog;
    }
}
