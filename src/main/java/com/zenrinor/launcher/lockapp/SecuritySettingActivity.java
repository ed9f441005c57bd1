package com.zenrinor.launcher.lockapp;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseActivity;
import com.zenrinor.launcher.lockapp.fragment.PasswordFragment;

/**
 * Settings screen that hosts a PasswordFragment and asks for a second back press before leaving
 * while the password field is empty.
 */
public class SecuritySettingActivity extends BaseActivity {

    private Toolbar toolbar;
    private PasswordFragment passwordFragment;
    /**
     * Starts true so the first back press on empty input only shows the hint; it is never set back
     * to true afterwards.
     */
    private boolean backPressArmed = true;

    @Override
    protected int getLayoutId() {
        return R.layout.pref_app_lock_manager_activity_layout;
    }


    @Override
    protected void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(getString(R.string.app_lock_security_settings));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void onBackPressed() {
        // 输入为空时，第一次返回只给出提示
        if (passwordFragment != null && TextUtils.isEmpty(passwordFragment.getAnswerInput().getText().toString())) {
            // Only the first empty-input back press is swallowed; later ones leave the screen.
            if (backPressArmed) {
                passwordFragment.showReminderDialog();
                backPressArmed = false;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new fragment is created on every resume, so passwordFragment always points at the
        // latest one.
        passwordFragment = new PasswordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, passwordFragment).commit();

    }
}
