/*
 * Shows a single-choice list dialog with an optional title and a cancel text. Callers set the
 * items with setItems, may mark one with selectItem, and may set an item listener. onCreateDialog
 * then inflates the layout, and bindViews wires the adapter, the cancel listener and the row
 * listener. The row listener forwards taps to the item listener and dismisses the dialog.
 */
package com.zenrinor.launcher.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrinor.launcher.R;

public class SingleChoiceDialogFragment extends DialogFragment {

    AdapterView.OnItemClickListener itemClickListener;

    CharSequence[] values;

    /**
     * Index of the row shown as checked; it stays 0, the first row, until selectItem finds a
     * match.
     */
    int selectedIndex;

    private TextView titleView;
    private TextView cancelView;
    private ListView listView;
    private CharSequence[] items;
    private String title;

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        cancelView = (TextView) view.findViewById(R.id.dialog_cancel);
        listView = (ListView) view.findViewById(R.id.dialog_lv);
        // An empty or null title hides the title view.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        cancelView.setOnClickListener(new DialogCancelClickListener(this));

        SingleChoiceAdapter adapter = new SingleChoiceAdapter(this, getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DialogItemClickListener(this));
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void selectItem(String value){
        // A null, empty or unmatched value leaves selectedIndex as it was, and the first equal
        // entry wins.
        if(!TextUtils.isEmpty(value)){
            for(int i=0; i<values.length; i++){
                if(value.equals(values[i])){
                    selectedIndex = i;
                    return;
                }
            }
        }
    }

    public void setItems(String title, CharSequence[] items, CharSequence[] values){
        this.title = title;
        this.items = items;
        this.values = values;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog_pref_single_choice, null);
        bindViews(view);
        builder.setView(view);
        // show() displays the dialog at once; the dialog is then set to close on an outside touch
        // and given its window animation.
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogWindowAnim);
        return dialog;
    }
}
