/*
 * Adapter row holder that reports taps on its whole item view to an optional listener, passing the
 * position from getPosition(). The click handler and the listener are attached by two separate
 * calls, and a tap reaches the listener only after both have been made.
 */
package com.zenrinor.launcher.weather.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ChildListItemClickListener mChildListItemClickListener;

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    public void setChildListItemClickListener(ChildListItemClickListener mChildListItemClickListener) {
        this.mChildListItemClickListener = mChildListItemClickListener;
    }

    /**
     * Taps never reach onClick until this registers the holder on itemView.
     */
    public void setChildItemClickListener() {
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is silently dropped.
        if (mChildListItemClickListener != null) {
            mChildListItemClickListener.onChildListItemClick(getPosition());
        }
    }

    public interface ChildListItemClickListener {
        void onChildListItemClick(int position);
    }
}
