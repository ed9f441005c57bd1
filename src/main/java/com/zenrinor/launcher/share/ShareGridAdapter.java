/*
 * Feeds one page of the share grid. The adapter shows itemCount items of the dialog's shareItems,
 * starting at an offset of six times its page index.
 */
package com.zenrinor.launcher.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;

class ShareGridAdapter extends RecyclerView.Adapter {
    final ShareDialog dialog;
    private int itemCount;
    private int pageIndex;

    ShareGridAdapter(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the grid's layout manager sets the item's layout
        // parameters.
        View itemView = View.inflate(this.dialog.context, R.layout.share_dailog_item, null);
        return new ShareViewHolder(this, itemView);
    }

    /**
     * Call this before the adapter is attached. itemCount is the number of cells on this page, and
     * pageIndex chooses the slice of shareItems.
     */
    public void setPageRange(int itemCount, int pageIndex) {
        this.itemCount = itemCount;
        this.pageIndex = pageIndex;
    }

    public void bindViewHolder(ShareViewHolder vh, int pos) {
        // Page offsets always step by six, even on a shorter last page. For example, page 2 at
        // cell 1 maps to item 13.
        int realPosition = pos + 6 * pageIndex;
        vh.icon.setImageDrawable(this.dialog.shareItems.get(realPosition).getIcon());
        vh.label.setText(this.dialog.shareItems.get(realPosition).getLabel());
        // The click listener keeps the absolute index, so the tap resolves to the same ShareItem
        // the cell shows.
        vh.container.setOnClickListener(new ShareItemClickListener(this, realPosition));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ShareViewHolder) holder, position);
    }
}
