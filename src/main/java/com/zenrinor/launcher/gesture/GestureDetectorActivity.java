/*
 * Shows the gesture settings screen under a toolbar whose back arrow finishes the activity.
 * initViews calls GestureActionListener.loadActions and only then creates GestureSettingsFragment.
 * It places that fragment into R.id.content with a fixed tag. The onClick and onAfterInit hooks do
 * nothing here.
 */
package com.zenrinor.launcher.gesture;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseActivity;

/**
 * Hosts the gesture settings screen. Dialogs reach the settings fragment through the tag set in
 * initViews.
 */
public class GestureDetectorActivity extends BaseActivity {

    public GestureSettingsFragment gestureFragment;
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.pref_gesture_activity_layout;
    }

    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        // getSupportActionBar only returns this toolbar after setSupportActionBar, so the title is
        // set last.
        getSupportActionBar().setTitle(getString(R.string.pref_gesture));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {
        // The settings and their dialogs read all eight gesture keys from record_gesture.
        GestureActionListener.loadActions();
        // The tag gestureDetectorFragment is what GestureDialogFragment.saveGesture looks up to
        // refresh summaries; renaming it in one place alone breaks that refresh.
        gestureFragment = new GestureSettingsFragment();
        // Display the fragment
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content, gestureFragment, "gestureDetectorFragment")
                .commit();
    }

    @Override
    public void onAfterInit() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's navigation arrow arrives as android.R.id.home; it closes the screen,
            // and the event still reaches the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
