package com.zenrinor.setdefault.resolver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.internal.app.ResolverActivity;
import com.zenrinor.setdefault.ResolverTips;

/**
 * The device's own chooser opened on the home intent: once it is laid out, ResolverTips reads its
 * views, opens the chooser on top and lays its tips over it.
 */
public class StdResolverActivity extends ResolverActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        asHomeChooser(this);
        super.onCreate(savedInstanceState);
        guide(this);
    }

    /** Before the chooser's onCreate: it then lists the apps that answer the home key. */
    static void asHomeChooser(Activity chooser) {
        chooser.setIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    }

    /**
     * After the chooser's onCreate: the tips read its views once it is laid out. The chooser lists
     * its apps and loads their names after its first layout, so the tips wait for those.
     */
    static void guide(Activity chooser) {
        final ResolverTips tips = ResolverTips.getInstance();
        tips.setResolverActivity(chooser);
        final View decor = chooser.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (listed(decor)) {
                    decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tips.onGlobalLayout();
                }
            }
        });
    }

    /** True once the chooser's list shows rows, each with its name. */
    private static boolean listed(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            boolean named = list.getChildCount() > 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                named &= !TextUtils.isEmpty(name(list.getChildAt(i)));
            }
            return named;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (listed(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The first text of a row. */
    private static CharSequence name(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = name(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
