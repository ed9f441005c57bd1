/*
 * Dialog for choosing the action bound to one gesture, where the fragment's tag is that gesture's
 * preference key. onCreateDialog inflates the layout and calls setupViews. setupViews builds a
 * fixed list of fourteen action rows, titles the dialog from the string resource named like the
 * tag, and decodes the stored JSON gesture map to find the current action. GestureItemAdapter
 * shows the rows. Picking a type 1 row calls saveGesture, which writes the map back, refreshes the
 * settings fragment's summaries and closes the dialog.
 */
package com.zenrinor.launcher.gesture;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GestureDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView cancelButton;
    private TextView titleView;
    /**
     * Rows in display order; the adapter reads this list directly, so it must be filled before the
     * adapter is set.
     */
    ArrayList<GestureItem> gestureItems;
    /**
     * Gesture key to action name map decoded from preferences; saveGesture edits it and re-saves
     * the whole map.
     */
    private HashMap<String, String> savedGestures;
    /**
     * Action stored for this dialog's gesture; the adapter checks the radio button of the row
     * whose action equals it.
     */
    String selectedAction;

    /**
     * Sets the GestureDialogWindowAnim animation just before dismissing, so this close uses a
     * different exit animation than the one set in onCreateDialog.
     */
    final void dismissWithAnimation() {
        getDialog().getWindow().setWindowAnimations(R.style.GestureDialogWindowAnim);
        getDialog().dismiss();
    }

    private void setupViews(View view) {
        gestureItems = new ArrayList<>();
        // Each action string is also a string resource name, used for the row label and as the
        // saved value, so spellings such as eidt_screens must match those resources and
        // logGestureResponse.
        gestureItems.add(new GestureItem(this, 1, "no_gesture"));
        gestureItems.add(new GestureItem(this, 1, "open_menu"));
        gestureItems.add(new GestureItem(this, 1, "open_search"));
        gestureItems.add(new GestureItem(this, 1, "all_apps"));
        gestureItems.add(new GestureItem(this, 1, "eidt_screens"));
        gestureItems.add(new GestureItem(this, 1, "home_screen"));
        gestureItems.add(new GestureItem(this, 1, "open_notification_bar"));
        gestureItems.add(new GestureItem(this, 1, "launcher_settings"));
        gestureItems.add(new GestureItem(this, 1, "lock_desktop_group"));
        gestureItems.add(new GestureItem(this, 1, "boost"));
        gestureItems.add(new GestureItem(this, 1, "show_hided_apps"));
        gestureItems.add(new GestureItem(this, 1, "change_wallpaper"));
        // The two type 2 rows at the end open a further picker instead of saving directly.
        gestureItems.add(new GestureItem(this, 2, "launcher_shortcut"));
        gestureItems.add(new GestureItem(this, 2, "app"));

        cancelButton = (TextView) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.text_name);
        // The title resource is found by the tag's name; for example, tag pref_swipe_up shows
        // R.string.pref_swipe_up.
        titleView.setText(getString(getResources().getIdentifier(getTag(), "string", getActivity().getPackageName())));
        // GestureMapTypeToken carries the HashMap<String, String> type, so Gson decodes the stored
        // JSON into that map.
        savedGestures = (HashMap<String, String>) GsonUtils.fromJson(LauncherPreference.getInstance().getRecordGesture(),
                new GestureMapTypeToken(this)
                        .getType());
        selectedAction = savedGestures.get(getTag());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new GestureItemAdapter(this));
    }

    /**
     * Stores the choice under this dialog's tag and then asks the settings fragment to reread
     * preferences, so the write must come before updateSummaries.
     */
    void saveGesture(String action) {
        savedGestures.put(getTag(), action);
        LauncherPreference.getInstance().setRecordGesture(GsonUtils.toJson(savedGestures));
        GestureSettingsFragment fragment = (GestureSettingsFragment)
                getFragmentManager().findFragmentByTag("gestureDetectorFragment");
        fragment.updateSummaries();
        getDialog().dismiss();
    }

    /**
     * Logs a second set_gesture event with a response_ label. For example, eidt_screens logs
     * response_edit_screens and launcher_shortcut logs response_shortcut, while no_gesture and
     * unknown actions log nothing.
     */
    final void logGestureResponse(String action) {
        String tag = getTag();
        switch (action) {
            case "open_menu":
                Analytics.logEvent("set_gesture", tag, "response_open_menu");
                break;
            case "open_search":
                Analytics.logEvent("set_gesture", tag, "response_open_search");
                break;
            case "all_apps":
                Analytics.logEvent("set_gesture", tag, "response_all_apps");
                break;
            case "eidt_screens":
                Analytics.logEvent("set_gesture", tag, "response_edit_screens");
                break;
            case "home_screen":
                Analytics.logEvent("set_gesture", tag, "response_home_screen");
                break;
            case "open_notification_bar":
                Analytics.logEvent("set_gesture", tag, "response_open_notification_bar");
                break;
            case "launcher_settings":
                Analytics.logEvent("set_gesture", tag, "response_launcher_settings");
                break;
            case "lock_desktop_group":
                Analytics.logEvent("set_gesture", tag, "response_lock_desktop_group");
                break;
            case "boost":
                Analytics.logEvent("set_gesture", tag, "response_boost");
                break;
            case "show_hided_apps":
                Analytics.logEvent("set_gesture", tag, "response_show_hided_apps");
                break;
            case "change_wallpaper":
                Analytics.logEvent("set_gesture", tag, "response_change_wallpaper");
                break;
            case "launcher_shortcut":
                Analytics.logEvent("set_gesture", tag, "response_shortcut");
                break;
            case "app":
                Analytics.logEvent("set_gesture", tag, "response_app");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text uses this listener; it closes the dialog without saving.
        switch (v.getId()) {
            case R.id.cancel:
                getDialog().dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.gesture_dialog_layout, null);
        // setupViews runs before show, so the rows and the current selection exist when the dialog
        // appears.
        setupViews(view);
        builder.setView(view);
        Dialog dialog = builder.show();
        // Outside touches do not close it, so the dialog stays until cancel, a row click or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogWindowAnim);
        return dialog;
    }
}
