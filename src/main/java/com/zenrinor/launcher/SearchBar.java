package com.zenrinor.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrinor.launcher.preference.LauncherPreference;

/**
 * The search bar at the top of the home screen; shown while the "search bar" setting is on.
 */
public class SearchBar extends FrameLayout {

    public SearchBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.swidget_search, this, true);
    }

    /** Shows or hides the bar now. */
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void show(boolean animated) {
        setVisible(true);
        if (animated) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    public void hide(boolean animated) {
        setVisible(false);
    }

    /** Follows the saved setting. */
    public void refresh(boolean animated) {
        if (LauncherPreference.getInstance().getSearchBarVisible()) {
            show(animated);
        } else {
            hide(animated);
        }
    }
}
