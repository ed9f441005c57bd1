/*
 * Hosts the lock-apps settings screen. It builds a LockPresenterImpl and loads it when views are
 * set up, and saves it on pause once an app-lock password exists. On each resume it shows one of
 * two fragments, chosen by the lock mode from AppWhitelist. Fragments reach the shared presenter
 * through getLockPresenter. In mode 1000, back can first show a one-time dialog about setting a
 * password.
 */
package com.zenrinor.launcher.lockapp;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseActivity;
import com.zenrinor.launcher.lockapp.fragment.AppLockSwitchFragment;
import com.zenrinor.launcher.lockapp.fragment.EnableProtectionFragment;
import com.zenrinor.launcher.lockapp.model.LockPresenter;
import com.zenrinor.launcher.lockapp.model.LockPresenterImpl;
import com.zenrinor.launcher.lockapp.whitelist.AppWhitelist;
import com.zenrinor.launcher.preference.LauncherPreference;

public class AppLockManagerActivity extends BaseActivity {
    /**
     * Read from AppWhitelist in every onResume; 1000 selects EnableProtectionFragment and also
     * allows the back dialog.
     */
    private int lockMode;
    private Toolbar toolbar;
    private EnableProtectionFragment lockedAppsFragment;
    private AppLockSwitchFragment hideAppsFragment;
    private LockPresenter lockPresenter;

    /**
     * Cancel goes to ManagerDismissListener and OK to ManagerFinishListener, each given this
     * activity.
     */
    private void showSetPasswordDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.SupportV7Dialog);
        dialog.setMessage(R.string.app_lock_set_password_des);
        dialog.setNegativeButton(R.string.theme_dialog_cancel, new ManagerDismissListener(this));
        dialog.setPositiveButton(R.string.theme_dialog_ok, new ManagerFinishListener(this));
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pref_app_lock_manager_activity_layout;
    }

    @Override
    protected void initToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(getString(R.string.pref_lock_apps));
    }

    @Override
    public void initViews() {
        this.lockPresenter = new LockPresenterImpl(this);
        this.lockPresenter.load();
    }

    @Override
    public void initData() {
    }

    public void onClick(View v) {
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Saving is skipped while no app-lock password is stored, so this pause does not persist
        // selections made before one exists.
        if (this.lockPresenter != null && !TextUtils.isEmpty(LauncherPreference.getInstance().getAppLockPassword())) {
            this.lockPresenter.save();
        }

    }

    protected void onResume() {
        super.onResume();
        this.lockMode = AppWhitelist.getInstance().getLockMode();
        // Each fragment is created once and reused. replace swaps whichever is shown, so a
        // lock-mode change between resumes switches the content.
        if (this.lockMode == 1000) {
            if (this.lockedAppsFragment == null) {
                this.lockedAppsFragment = new EnableProtectionFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content, this.lockedAppsFragment).commit();
         } else {
            if (this.hideAppsFragment == null) {
                this.hideAppsFragment = new AppLockSwitchFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content, this.hideAppsFragment).commit();
        }
    }

    public LockPresenter getLockPresenter() {
        return this.lockPresenter;
    }

    public void onBackPressed() {
        // After the dialog is shown, the preference flag is cleared at once, so later back presses
        // fall through to the default handling.
        if (this.lockMode == 1000 && LauncherPreference.getInstance().isAppLockManagerActivityShouldShowDialog()) {
            showSetPasswordDialog();
            LauncherPreference.getInstance().setAppLockManagerActivityShouldShowDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow finishes directly, bypassing the onBackPressed dialog.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
