package com.zenrinor.launcher.abctools;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of the built-in zone shortcut. No zone screen exists in this program, so it closes at
 * once.
 */
public class ABCZoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
