package com.zenrinor.launcher.weather.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a group row; a click on it expands or collapses the group.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ExpandableRecyclerAdapter mAdapter;

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mAdapter != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            mAdapter.toggle(getAdapterPosition());
        }
    }
}
