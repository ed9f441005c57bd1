/*
 * Feeds the font picker list: row 0 is a fixed default-font header and each later row shows one
 * entry of the fragment's font list in its own typeface. Clicking a row marks that font selected,
 * stores its path (or the default marker) in launcher preferences, relaunches the app's launch
 * activity with the choice as an extra and finishes the current activity. The header's click goes
 * through a confirmation dialog first.
 */
package com.zenrinor.launcher.font;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;

class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final FontScanFragment fragment;

    FontAdapter(FontScanFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Builds the confirmation dialog for the header row; the row index goes to the confirm
     * listener.
     */
    final void showTipDialog(final int index) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity(),
                R.style.SupportV7Dialog);
        dialogBuilder.setMessage(R.string.font_scan_tip_message);
        dialogBuilder.setNegativeButton(R.string.theme_dialog_cancel, new DismissClickListener(this));
        dialogBuilder.setPositiveButton(R.string.theme_dialog_ok, new ConfirmFontClickListener(this, index));
        // Kept on the fragment so its onDestroy can dismiss the dialog if it is still showing.
        fragment.tipDialog = dialogBuilder.show();
    }


    /**
     * Adapter positions are shifted by one because of the header; for example, position 3 selects
     * fonts.get(2).
     */
    final void onItemClick(int pos) {
        // Header row: -1 matches no index in selectFont, so every font is deselected and the
        // default marker is stored.
        if (pos == 0) {
            fragment.selectFont(-1);
            notifyDataSetChanged();
            // The launch intent for this same package restarts the launcher with the chosen font
            // passed as an extra; the current activity is finished right after.
            Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(fragment.getActivity().getPackageName());
            intent.putExtra("com.abc.launcher.extra.FONT_FILE", "DEFAULT_FONT");
            LauncherPreference.getInstance().setFontCheckedString("DEFAULT_FONT");
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        } else {
            // Selects only the clicked font and clears the flag on every other font in the
            // fragment's list.
            fragment.selectFont(pos - 1);
            notifyDataSetChanged();
            Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(fragment.getActivity().getPackageName());
            // The extra and the stored preference both hold the font file path, so the restarted
            // activity and the preference agree.
            intent.putExtra("com.abc.launcher.extra.FONT_FILE", fragment.fonts.get(pos - 1).path);
            LauncherPreference.getInstance().setFontCheckedString(fragment.fonts.get(pos - 1).path);
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header row; an empty font list still shows the header.
        return fragment.fonts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the header, and every other row falls to the default type, which
        // onCreateViewHolder sends to its default branch.
        if (position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header's check mark shows only when no font in the list is selected.
        if (position == 0) {
            DefaultFontViewHolder headerViewHolder = (DefaultFontViewHolder) holder;
            if (fragment.noFontSelected()) {
                headerViewHolder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.checkedIcon.setVisibility(View.INVISIBLE);
            }
            headerViewHolder.container.setOnClickListener(new SettingClickListener(this, headerViewHolder, position));
        } else {
            FontViewHolder viewHolder = (FontViewHolder) holder;
            // Maps the adapter position back to the list index by skipping the header.
            FontDialogFragment model = fragment.fonts.get(position - 1);
            try {
                // Typeface.createFromFile throws when the file can't be loaded; the catch still
                // shows the name, in the view's current typeface.
                Typeface typeface = Typeface.createFromFile(model.path);
                viewHolder.nameView.setTypeface(typeface);
                viewHolder.nameView.setText(model.name);
            } catch (Exception e) {
                Log.w(FontScanFragment.TAG, "Fail create font type face for path:" + model.path);
                viewHolder.nameView.setText(model.name);
            }
            if (model.selected) {
                viewHolder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
            }
            // The listener gets the model and position of this bind; rows are rebound after
            // notifyDataSetChanged, so it stays in step.
            viewHolder.container.setOnClickListener(new FontItemClickListener(this, model, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 inflates the header layout; any other value inflates a normal font row.
        switch (viewType) {
            case 1:
                return new DefaultFontViewHolder(this, LayoutInflater.from(fragment.getActivity()).inflate(R.layout.font_scan_item_header_layout, parent, false));
            default:
                return new FontViewHolder(this, LayoutInflater.from(fragment.getActivity()).inflate(R.layout.font_scan_item_layout, parent, false));
        }
    }
}
