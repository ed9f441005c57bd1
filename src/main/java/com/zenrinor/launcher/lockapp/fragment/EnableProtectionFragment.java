/*
 * Lists apps through AppListAdapter, bound to the LockPresenter of the host
 * AppLockManagerActivity, above a button that starts password setup. Pressing the button opens
 * AppLockSetPasswordActivity with action "set" and from "button" and logs an analytics event. The
 * fragment keeps no other state.
 */
package com.zenrinor.launcher.lockapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.lockapp.AppLockManagerActivity;
import com.zenrinor.launcher.lockapp.AppLockSetPasswordActivity;
import com.zenrinor.launcher.lockapp.adapter.AppListAdapter;
import com.zenrinor.launcher.lockapp.model.LockPresenter;

public class EnableProtectionFragment extends BaseFragment implements View.OnClickListener {

    private LockPresenter lockManager;
    private AppListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fetched before super.onCreate; the cast requires the host to be an
        // AppLockManagerActivity, and the presenter is handed to the adapter in initRecyclerView.
        lockManager = ((AppLockManagerActivity) getActivity()).getLockPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.lock_app_enable_protection_fragment_layout, null);
        initRecyclerView(fragmentView);
        return fragmentView;
    }

    private void initRecyclerView(View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AppListAdapter((AppLockManagerActivity) getActivity(), lockManager);
        recyclerView.setAdapter(adapter);
        // The fragment itself is the listener, so onClick must switch on this button's id.
        v.findViewById(R.id.btn_enable_protection).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_enable_protection:
                intent = new Intent(getActivity(), AppLockSetPasswordActivity.class);
                intent.putExtra("action", "set");
                // Alongside action "set", the "from" extra records that setup was started from
                // this button.
                intent.putExtra("from", "button");
                startActivity(intent);
                Analytics.logEvent("lock_apps", "set_password");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
