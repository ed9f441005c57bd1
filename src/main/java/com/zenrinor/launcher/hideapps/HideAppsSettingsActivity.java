/*
 * Settings for the hidden apps password. The switch state lives in LauncherPreference; tapping its
 * row opens SetPasswordActivity with action set when no password is stored, and otherwise flips
 * the switch and saves the new value. onCheckedChanged and onResume keep the change-password row,
 * its text and its go button enabled only while the switch is on. The change-password row opens
 * SetPasswordActivity with action change.
 */
package com.zenrinor.launcher.hideapps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.FontLoader;

public class HideAppsSettingsActivity extends AppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Toolbar toolbar;
    private SwitchCompat passwordSwitch;
    private LinearLayout setPasswordLayout;
    private EnableTextView changePasswordView;
    private PressedImageView goButton;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.password_switch:
                // Fires only when the checked state actually changes, whether from the row tap or
                // from onResume.
                setPasswordLayout.setEnabled(isChecked);
                changePasswordView.setEnabled(isChecked);
                goButton.setEnabled(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_password_switch:
                // Without a stored password the switch cannot be turned on; ask for one first
                if (TextUtils.isEmpty(LauncherPreference.getInstance().getHideAppPassword())) {
                    Intent intent = new Intent(this, SetPasswordActivity.class);
                    intent.putExtra("action", "set");
                    startActivity(intent);
                } else {
                    // Flipping the switch triggers onCheckedChanged first, then the new state is
                    // written to the preference.
                    passwordSwitch.setChecked(!passwordSwitch.isChecked());
                    LauncherPreference.getInstance()
                            .setHideAppPasswordSwitch(passwordSwitch.isChecked());
                }
                break;
            case R.id.ll_set_password:
                // A disabled row delivers no clicks, so this branch is reached only while the
                // switch is on.
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("action", "change");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pref_tools_hide_app_settings_activity_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.pref_tools_hide_app_settings));
        findViewById(R.id.ll_password_switch).setOnClickListener(this);
        setPasswordLayout = (LinearLayout) findViewById(R.id.ll_set_password);
        changePasswordView = (EnableTextView) findViewById(R.id.change_password);
        goButton = (PressedImageView) findViewById(R.id.btn_go);
        setPasswordLayout.setOnClickListener(this);
        passwordSwitch = (SwitchCompat) findViewById(R.id.password_switch);
        passwordSwitch.setOnCheckedChangeListener(this);

        FontLoader.applyFont(this, findViewById(R.id.root_view));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read back from the preference on every resume rather than kept from before.
        passwordSwitch.setChecked(LauncherPreference.getInstance().isHideAppPasswordSwitch());
        // Set explicitly because setChecked calls the listener only when the value differs; a
        // stored true on a switch already on would otherwise leave the rows as the layout left
        // them.
        setPasswordLayout.setEnabled(passwordSwitch.isChecked());
        changePasswordView.setEnabled(passwordSwitch.isChecked());
        goButton.setEnabled(passwordSwitch.isChecked());
    }
}
