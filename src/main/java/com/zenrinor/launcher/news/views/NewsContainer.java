package com.zenrinor.launcher.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.zenrinor.launcher.news.NewsFloatController;

/**
 * Root of the news page window. The back key closes the menu drawer when it is open, else the
 * page.
 */
public class NewsContainer extends FrameLayout {
    private NewsFloatController mController;

    public NewsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(NewsFloatController controller) {
        mController = controller;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mController != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mController.removeNewsView(true, true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
