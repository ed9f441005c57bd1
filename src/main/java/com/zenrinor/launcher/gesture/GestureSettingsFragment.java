/*
 * Preference screen listing eight gestures, each with a summary showing the label of its stored
 * action. onCreateView inflates the layout, and initPreferences loads the XML preferences when
 * none are present. It then looks up the eight preferences by key, fills their summaries and
 * registers this fragment as their click listener. A click opens the shared GestureDialogFragment,
 * tagged with the clicked key; that dialog saves a choice and calls updateSummaries, which rereads
 * the whole map.
 */
package com.zenrinor.launcher.gesture;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.GsonUtils;

import java.util.HashMap;

public class GestureSettingsFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener {

    private Preference swipeUpPref;
    private Preference swipeDownPref;
    private Preference longPressPref;
    private Preference pinchOutPref;
    private Preference pinchInPref;
    private Preference twoSwipeUpPref;
    private Preference twoSwipeDownPref;
    private Preference doubleTapPref;

    /**
     * One dialog instance serves every gesture; the tag given at show time decides which key it
     * edits.
     */
    private GestureDialogFragment gestureDialog;
    private HashMap<String, String> savedGestures;
    /**
     * Set while a click is being handled and cleared after each attempt, even one that throws.
     */
    private boolean clickInProgress = false;

    private void initPreferences(View view) {
        PreferenceManager preferenceManager = getPreferenceManager();
        // The view can be rebuilt; loading the XML only when no screen exists keeps the
        // preferences from being added twice.
        if (getPreferenceScreen() == null) {
            addPreferencesFromResource(R.xml.gesture_preferences);
        }

        swipeUpPref = preferenceManager.findPreference("pref_swipe_up");
        swipeDownPref = preferenceManager.findPreference("pref_swipe_down");
        longPressPref = preferenceManager.findPreference("pref_long_press");
        pinchOutPref = preferenceManager.findPreference("pref_pinch_out");
        pinchInPref = preferenceManager.findPreference("pref_pinch_in");
        twoSwipeUpPref = preferenceManager.findPreference("pref_two_swipe_up");
        twoSwipeDownPref = preferenceManager.findPreference("pref_two_swipe_down");
        doubleTapPref = preferenceManager.findPreference("pref_double_tap");

        // Summaries use the eight fields above, so this call must follow the lookups.
        updateSummaries();

        swipeUpPref.setOnPreferenceClickListener(this);
        swipeDownPref.setOnPreferenceClickListener(this);
        longPressPref.setOnPreferenceClickListener(this);
        pinchOutPref.setOnPreferenceClickListener(this);
        pinchInPref.setOnPreferenceClickListener(this);
        twoSwipeUpPref.setOnPreferenceClickListener(this);
        twoSwipeDownPref.setOnPreferenceClickListener(this);
        doubleTapPref.setOnPreferenceClickListener(this);

        gestureDialog = new GestureDialogFragment();
    }

    /**
     * Maps a gesture key to its stored action and then to that action's string; for example,
     * pref_long_press with boost shows R.string.boost.
     */
    private String getActionLabel(String key) {
        return getString(getResources().getIdentifier(savedGestures.get(key),
                "string", getActivity().getPackageName()));
    }

    public void updateSummaries() {
        // The map is decoded again on each call, so the summaries reflect the latest saved choice.
        savedGestures = (HashMap<String, String>) GsonUtils.fromJson(LauncherPreference.getInstance().getRecordGesture(),
                new GestureSummaryTypeToken(this).getType());
        swipeUpPref.setSummary(getActionLabel("pref_swipe_up"));
        swipeDownPref.setSummary(getActionLabel("pref_swipe_down"));
        longPressPref.setSummary(getActionLabel("pref_long_press"));
        pinchOutPref.setSummary(getActionLabel("pref_pinch_out"));
        pinchInPref.setSummary(getActionLabel("pref_pinch_in"));
        twoSwipeUpPref.setSummary(getActionLabel("pref_two_swipe_up"));
        twoSwipeDownPref.setSummary(getActionLabel("pref_two_swipe_down"));
        doubleTapPref.setSummary(getActionLabel("pref_double_tap"));
    }

    public void showGestureDialog(String tag) {
        // Any fragment already registered under this tag is removed in the same transaction before
        // the dialog is shown.
        final Fragment prev = getFragmentManager().findFragmentByTag(tag);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }
        // show adds the dialog with this tag and commits; GestureDialogFragment uses the tag as
        // its gesture key and as its title resource name.
        gestureDialog.show(ft, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_preference, null);
        initPreferences(view);
        return view;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!clickInProgress) {
            clickInProgress = true;
            try {
                if (preference == swipeUpPref) {
                    showGestureDialog("pref_swipe_up");
                } else if (preference == swipeDownPref) {
                    showGestureDialog("pref_swipe_down");
                } else if (preference == longPressPref) {
                    showGestureDialog("pref_long_press");
                } else if (preference == pinchOutPref) {
                    showGestureDialog("pref_pinch_out");
                } else if (preference == pinchInPref) {
                    showGestureDialog("pref_pinch_in");
                } else if (preference == twoSwipeUpPref) {
                    showGestureDialog("pref_two_swipe_up");
                } else if (preference == twoSwipeDownPref) {
                    showGestureDialog("pref_two_swipe_down");
                } else if (preference == doubleTapPref) {
                    showGestureDialog("pref_double_tap");
                }
            } catch (Exception e) {
                //do nothing.
            }
            clickInProgress = false;
        }
        // Returning true marks the click as handled.
        return true;
    }
}
