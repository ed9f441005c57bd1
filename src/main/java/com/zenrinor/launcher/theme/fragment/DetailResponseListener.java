package com.zenrinor.launcher.theme.fragment;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class DetailResponseListener implements Response.Listener {

    final ThemeDetailFragment fragment;

    DetailResponseListener(ThemeDetailFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onResponse(Object obj) {
        try {
            JSONObject response = (JSONObject) obj;
            ArrayList details = ThemeDetailFragment.parseDetails(fragment, response);
            if (details.size() > 0) {
                fragment.detailStore.saveDetails(fragment.theme.pkgName, details);
                fragment.details.clear();
                fragment.details.addAll(details);
                Log.d("ThemeDetailFragment", "onResponse: size---->" + fragment.details.size());
                ThemeDetailFragment.updateCount(fragment, details.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
