package com.zenrinor.launcher.gesture;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;

/**
 * Row for type 2 entries. textView and rootView2 use the same ids as the base holder's titleView
 * and rootView.
 */
class GestureTextViewHolder extends GestureViewHolder {

    final GestureItemAdapter adapter2;
    public TextView textView;
    public RelativeLayout rootView2;

    public GestureTextViewHolder(GestureItemAdapter adapter, View view) {
        super(adapter, view);
        adapter2 = adapter;
        textView = view.findViewById(R.id.text);
        rootView2 = view.findViewById(R.id.root_view);;
    }
}
