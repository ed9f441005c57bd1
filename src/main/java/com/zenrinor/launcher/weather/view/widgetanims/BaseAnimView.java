package com.zenrinor.launcher.weather.view.widgetanims;

import android.view.View;

/**
 * One weather animation of the home-screen widget: the view it draws in and how to play it.
 */
public abstract class BaseAnimView {
    public BaseAnimView() {
    }

    public abstract View getView();

    public abstract void startAnim();
}
