package com.zenrinor.launcher.gesture;

import android.view.View;
import android.widget.TextView;

import com.zenrinor.launcher.R;

/**
 * Row for type 2 entries. textView uses the same id as the base holder's titleView.
 */
class GestureTextViewHolder extends GestureViewHolder {

    public TextView textView;

    public GestureTextViewHolder(GestureItemAdapter adapter, View view) {
        super(adapter, view);
        textView = view.findViewById(R.id.text);
    }
}
