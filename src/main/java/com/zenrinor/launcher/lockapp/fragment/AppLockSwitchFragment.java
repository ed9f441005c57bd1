/*
 * Shows a list of apps through AppLockSwitchAdapter, bound to the LockPresenter taken from the
 * host AppLockManagerActivity, plus an options menu for changing the password or opening security
 * settings. On every resume it checks usage access. Without access, it shows a non-cancelable
 * PermissionGuideDialogFragment at guide step 2. With access and the lock switch preference on, it
 * starts AppLockDetectService. The presenter is released when the fragment is destroyed.
 */
package com.zenrinor.launcher.lockapp.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.lockapp.AppLockManagerActivity;
import com.zenrinor.launcher.lockapp.AppLockSetPasswordActivity;
import com.zenrinor.launcher.lockapp.SecuritySettingActivity;
import com.zenrinor.launcher.lockapp.adapter.AppLockSwitchAdapter;
import com.zenrinor.launcher.lockapp.model.LockPresenter;
import com.zenrinor.launcher.lockapp.service.AppLockDetectService;
import com.zenrinor.launcher.lockapp.service.TopAppDetector;
import com.zenrinor.launcher.preference.LauncherPreference;

public class AppLockSwitchFragment extends BaseFragment implements View.OnClickListener {

    private LockPresenter lockManager;
    private AppLockSwitchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an AppLockManagerActivity; the presenter it returns is
        // also handed to the adapter in initRecyclerView.
        lockManager = ((AppLockManagerActivity) getActivity()).getLockPresenter();
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.app_lock_activity_menu, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.lock_app_switch_fragment_layout, null);
        initRecyclerView(fragmentView);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter fetched in onCreate, which the adapter built in initRecyclerView
        // also holds.
        lockManager.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_change_password:
                intent = new Intent(getActivity(), AppLockSetPasswordActivity.class);
                // EnableProtectionFragment passes "set" under the same key instead.
                intent.putExtra("action", "change");
                startActivity(intent);
                Analytics.logEvent("lock_apps", "motify_password");
                break;
            case R.id.security_settings:
                intent = new Intent(getActivity(), SecuritySettingActivity.class);
                startActivity(intent);
                Analytics.logEvent("lock_apps", "set_password_question");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView(View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AppLockSwitchAdapter((AppLockManagerActivity) getActivity(), lockManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the check runs on every resume, coming back from the settings screen runs it
        // again and either shows the guide once more or starts detection.
        if (!checkUsageAccess()) {
            showPermissionGuideDialog();
        } else if (LauncherPreference.getInstance().isAppLockPasswordSwitch()) {
            // The service's start command starts detection, whether or not it is running already.
            getActivity().startService(new Intent(getActivity(), AppLockDetectService.class));
        }
    }

    private Boolean checkUsageAccess() {
        // Below Lollipop (API 21) there is no usage-access permission to check, so access counts
        // as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Check to see if the activity exists
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // With no activity to handle the settings intent, access is reported as granted and
            // onResume skips the guide dialog.
            if (!ActivityLauncher.canResolveIntent(getActivity(), intent)) {
                return true;
            }
            boolean usageAccessGranted = TopAppDetector.hasUsageAccess(getActivity());
            return usageAccessGranted;
        } else {
            return true;
        }
    }

    private void showPermissionGuideDialog() {
        PermissionGuideDialogFragment dialogFragment = new PermissionGuideDialogFragment();
        // At step 2 the first back press on the dialog only shows a toast and the second finishes
        // the activity, as BackPressDialog handles it.
        dialogFragment.setGuideStep(2);
        dialogFragment.show(((AppLockManagerActivity) getActivity()).getSupportFragmentManager().beginTransaction(), "guide open permission");
        // Stops the dialog from being cancelled; back presses go through
        // BackPressDialog.onBackPressed instead.
        dialogFragment.setCancelable(false);
    }
}
