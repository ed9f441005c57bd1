/*
 * Supplies the typeface spinner's rows from the fragment's typefaces array, which onResume loads
 * before creating this adapter; the count and labels both come from that array. Each row is drawn
 * in the typeface that IconLayoutFragment.applyTypeface picks for the same position, so the list
 * previews each choice.
 */
package com.zenrinor.launcher.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrinor.launcher.R;

public class TypefaceAdapter extends BaseAdapter{

    private final Context context;
    final IconLayoutFragment fragment;

    public TypefaceAdapter(IconLayoutFragment fragment,Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragment.typefaces.length;
    }

    @Override
    public Object getItem(int i) {
        return fragment.typefaces[i];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a new row on every call and does not reuse the recycled view.
        View layout = View.inflate(fragment.getActivity(), R.layout.preference_icon_setting_spinner_item, null);
        TextView typefaceView = (TextView)layout.findViewById(R.id.text_typeface);

        // A position beyond 3 keeps the layout's default typeface.
        switch (position){
            case 0:
                typefaceView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                break;
            case 1:
                typefaceView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                break;
            case 2:
                typefaceView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
                break;
            case 3:
                typefaceView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                break;
        }

        typefaceView.setText(fragment.typefaces[position]);

        // Returns the inner TextView rather than the inflated layout; setControlsEnabled casts the
        // spinner's children to TextView and relies on this.
        return typefaceView;
    }
}
