package com.zenrinor.launcher.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenrinor.launcher.R;

/**
 * Host of the launcher settings: a toolbar over R.id.content, which holds
 * LauncherPreferenceFragment and the sub-pages it opens, and R.id.setting_body for the battery
 * page. Opened from the launcher menu, the settings shortcut and the tools notification.
 */
public class SettingsActivity extends AppCompatActivity {
    private final Preference.OnPreferenceChangeListener preferenceChangeListener = new SummaryUpdateListener(this);
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        // After a recreate the fragment manager restores the pages itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, new LauncherPreferenceFragment(), "LauncherPreference")
                    .commit();
        }
    }

    /**
     * Shared listener that keeps a preference's summary showing its value.
     */
    public Preference.OnPreferenceChangeListener getPreferenceChangeListener() {
        return preferenceChangeListener;
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * The toolbar's back arrow leaves a sub-page, or settings from the main list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back leaves the open sub-page first: they sit on the framework fragments' back stack, which
     * the support activity's back handling does not pop.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
