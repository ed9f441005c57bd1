package com.zenrinor.launcher.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Template base of the hidden-apps, app-lock and gesture screens. onCreate sets the layout from
 * getLayoutId, then runs initToolbar, initViews, initListeners, initData and onAfterInit in that
 * order; every hook but getLayoutId may be left out.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected abstract int getLayoutId();

    protected void initToolbar() {
    }

    protected void initViews() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public void onAfterInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initToolbar();
        initViews();
        initListeners();
        initData();
        onAfterInit();
    }
}
