/*
 * Feeds the dialog's gestureItems list into a RecyclerView and uses each item's type as its view
 * type. Type 2 rows get the gesture_dialog_view_item layout and a GestureTextViewHolder, while all
 * others get gesture_dialog_item and a GestureViewHolder. Binding sets the label from the string
 * resource named by the action, checks the radio button of the row matching selectedAction, and
 * attaches a click listener for that item.
 */
package com.zenrinor.launcher.gesture;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;

class GestureItemAdapter extends RecyclerView.Adapter {

    final GestureDialogFragment dialog;

    GestureItemAdapter(final GestureDialogFragment dialog) {
        this.dialog = dialog;
    }

    public GestureViewHolder createGestureViewHolder(ViewGroup parent, int type) {
        return type == 2 ? new GestureTextViewHolder(this,
                View.inflate(dialog.getActivity(), R.layout.gesture_dialog_view_item, null))
                : new GestureViewHolder(this, View.inflate(dialog.getActivity(), R.layout.gesture_dialog_item, null));
    }

    public void bindGestureViewHolder(GestureViewHolder holder, int position) {
        GestureItem item = dialog.gestureItems.get(position);
        holder.itemView.setClickable(true);
        // The identifier is passed as a string resource id; for example, action boost shows
        // R.string.boost.
        holder.titleView.setText(dialog.getResources().getIdentifier(
                item.action, "string", dialog.getActivity().getPackageName()));
        // Type 2 rows carry no selection, so their radio button is never touched.
        if (!(holder instanceof GestureTextViewHolder)) {
            // Both branches are needed because holders are recycled; without them a reused row
            // would keep its previous check.
            if (dialog.selectedAction.equals(item.action)) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }
        // A new listener on each bind ties the click to the item this recycled holder now shows.
        holder.rootView.setOnClickListener(new GestureItemClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return dialog.gestureItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindGestureViewHolder((GestureViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
                        ViewGroup viewGroup, int viewType) {
        return this.createGestureViewHolder(viewGroup, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return dialog.gestureItems.get(position).type;
    }
}
