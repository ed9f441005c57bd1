package com.zenrinor.launcher.abctools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.font.FontScanFragment;

/**
 * Target of the built-in font shortcut: the font scan screen on its own.
 */
public class FontSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_setting);
        // The toolbar carries the scan screen's rescan menu.
        setSupportActionBar((Toolbar) findViewById(R.id.font_setting_toolbar));
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.font_setting_content, new FontScanFragment())
                    .commit();
        }
    }
}
