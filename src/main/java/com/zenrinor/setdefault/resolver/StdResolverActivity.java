package com.zenrinor.setdefault.resolver;

import android.app.Activity;
import android.os.Bundle;

import com.zenrinor.setdefault.ResolverTips;

/**
 * Stands in for the device's chooser screen: once laid out, ResolverTips reads its views, opens
 * the real chooser and lays its tips over it.
 */
public class StdResolverActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResolverTips tips = ResolverTips.getInstance();
        tips.setResolverActivity(this);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(tips);
    }
}
