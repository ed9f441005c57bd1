/*
 * Shows a dialog for choosing the desktop grid size, with a preview GridView that both pickers
 * redraw as they move. The vertical picker sets gridSize.y and the horizontal picker sets
 * gridSize.x. onCreateDialog loads the stored grid first because the pickers start from gridSize.
 * GridSizeDoneListener later compares the picker values with gridSize to decide whether to save.
 */
package com.zenrinor.launcher.preference;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.zenrinor.launcher.R;

public class GridSizeDialogFragment extends DialogFragment {

    NumberPicker linePicker;
    NumberPickerHorizontal rowPicker;
    GridView gridView;
    Point gridSize;
    LauncherPreference preference;

    /**
     * Falls back to 4 by 5 when no grid is stored or either side is -1. For example, a stored (-1,
     * 6) becomes (4, 5), not (4, 6), because both sides are reset.
     */
    private void loadGridSize() {
        preference = LauncherPreference.getInstance();
        gridSize = preference.getGrid();

        if (gridSize == null || gridSize.x == -1 || gridSize.y == -1) {
            if (gridSize == null) {
                gridSize = new Point();
            }
            gridSize.x = 4;
            gridSize.y = 5;
        }
    }

    /**
     * Looks up NumberPicker's private mSelectionDivider field by reflection and swaps in the app's
     * divider drawable. If no field has that name, nothing changes, and errors while setting it
     * are only printed.
     */
    private void setPickerDivider(NumberPicker linePicker) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class
                .getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(linePicker, getResources().getDrawable(R.drawable.setting_desktop_grid_numberpicker_selection_divider));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void setupRowPicker() {
        rowPicker.setMinValue(4);
        rowPicker.setMaxValue(8);
        rowPicker.setValue(gridSize.x);
        gridView.setRows(gridSize.x);
        rowPicker.setWrapSelectorWheel(false);

        rowPicker.setOnValueChangedListener(new RowPickerListener(this));
    }

    private void setupLinePicker() {
        linePicker.setMinValue(4);
        linePicker.setMaxValue(8);
        linePicker.setValue(gridSize.y);
        gridView.setLines(gridSize.y);
        linePicker.setWrapSelectorWheel(false);
        linePicker.setOnValueChangedListener(new LinePickerListener(this));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Must run first, because the picker setup below reads gridSize.
        loadGridSize();

        View view = View.inflate(getActivity(), R.layout.setting_desktop_grid_dialog_layout, null);
        linePicker = (NumberPicker) view.findViewById(R.id.number_picker);
        gridView = (GridView) view.findViewById(R.id.myview);

        setupLinePicker();
        setPickerDivider(linePicker);

        rowPicker = (NumberPickerHorizontal) view.findViewById(R.id.number_picker_horizontal);
        setupRowPicker();
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustom);
        builder.setView(view);
        // Done is the only button, and GridSizeDoneListener applies the chosen size.
        builder.setPositiveButton(getResources().getString(R.string.pref_grid_dialog_done), new GridSizeDoneListener(this));
        // Create the AlertDialog object and return it
        return builder.create();
    }


}
