package com.zenrinor.launcher.abctools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenrinor.launcher.lockapp.AppLockEnterPasswordActivity;
import com.zenrinor.launcher.lockapp.AppLockManagerActivity;
import com.zenrinor.launcher.preference.LauncherPreference;

/**
 * Target of the ".AbcAppLock" launcher shortcut. Like the settings row, it opens the app-lock
 * manager directly while no app-lock password is stored, and the password screen (from "setting")
 * otherwise; then it finishes.
 */
public class ABCAppLockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (TextUtils.isEmpty(LauncherPreference.getInstance().getAppLockPassword())) {
            intent = new Intent(this, AppLockManagerActivity.class);
        } else {
            intent = new Intent(this, AppLockEnterPasswordActivity.class);
            intent.putExtra("from", "setting");
        }
        startActivity(intent);
        finish();
    }
}
