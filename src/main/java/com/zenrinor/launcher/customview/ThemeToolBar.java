/*
 * Toolbar whose text titles are drawn in the sans-serif family. Each non-empty CharSequence title
 * is wrapped in a SpannableString with a TypefaceSpan over its full length before reaching
 * Toolbar.
 */
package com.zenrinor.launcher.customview;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;

public class ThemeToolBar extends Toolbar {
    public ThemeToolBar(Context context) {
        super(context);
    }

    public ThemeToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles pass straight through, since there is no text to span.
        if (!TextUtils.isEmpty(title)) {
            SpannableString text = new SpannableString(title);
            // SPAN_EXCLUSIVE_EXCLUSIVE covers exactly the current characters, 0 to length.
            text.setSpan(new TypefaceSpan("sans-serif"), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setTitle(text);
        } else {
            super.setTitle(title);
        }
    }
}
