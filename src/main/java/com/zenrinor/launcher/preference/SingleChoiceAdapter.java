/*
 * Supplies the rows of the single-choice dialog's list. Each row shows one item's text, with a
 * radio button checked only for the owner's selectedIndex.
 */
package com.zenrinor.launcher.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrinor.launcher.R;

class SingleChoiceAdapter extends BaseAdapter{

    final SingleChoiceDialogFragment owner;

    public SingleChoiceAdapter(SingleChoiceDialogFragment singleChoiceDialogFragment, Context context, CharSequence[] items) {
        super();
        owner = singleChoiceDialogFragment;
        this.context = context;
        this.items = items;
        // Also stores the display items as the owner's values, replacing the array set by
        // setItems, so a later selectItem call matches against these texts.
        singleChoiceDialogFragment.values = items;
    }

    private Context context;
    private CharSequence[] items;

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // A recycled row keeps its holder in the view tag, so inflating and view lookups happen
        // only for new rows.
        if(convertView == null){
            holder = new ItemViewHolder(owner);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pref_single_choice, null);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.dialog_rb);
            holder.textView = (TextView) convertView.findViewById(R.id.dialog_item_name_tv);
            convertView.setTag(holder);
        }else{
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.textView.setText(items[position]);
        // The radio button takes no focus or clicks, which leaves the tap to the list row and its
        // item listener.
        holder.radioButton.setFocusable(false);
        holder.radioButton.setClickable(false);
        // The checked state is set both ways because a recycled row may still show an earlier
        // check.
        if(owner.selectedIndex == position){
            holder.radioButton.setChecked(true);
        }else{
            holder.radioButton.setChecked(false);
        }
        return convertView;
    }
}
