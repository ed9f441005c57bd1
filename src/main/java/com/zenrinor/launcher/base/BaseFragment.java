/*
 * Fragment base class that reapplies the loaded font to the fragment's view tree on each resume
 * and hands each destroyed fragment to the application's reference watcher.
 */
package com.zenrinor.launcher.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.AbcApplication;
import com.zenrinor.launcher.util.FontLoader;

public class BaseFragment extends Fragment {
    @Override
    public void onDestroy() {
        super.onDestroy();
        AbcApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        // A null view or a root that is not a ViewGroup fails this check, so no font is applied.
        if (view instanceof ViewGroup) {
            FontLoader.applyFont(view.getContext(), view);
        }
    }
}
