/*
 * Holds one gesture action row's radio button, label and root layout, all found once in the
 * constructor. The root receives the row's click listener and the label receives the action name.
 * The casts require those ids, where present, to be a RadioButton and a RelativeLayout.
 */
package com.zenrinor.launcher.gesture;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;

class GestureViewHolder extends RecyclerView.ViewHolder {

    final GestureItemAdapter adapter;
    public RadioButton radioButton;
    public TextView titleView;
    public RelativeLayout rootView;

    public GestureViewHolder(GestureItemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        radioButton = (RadioButton) view.findViewById(R.id.radio);
        titleView = (TextView) view.findViewById(R.id.text);
        rootView = (RelativeLayout) view.findViewById(R.id.root_view);
    }
}
