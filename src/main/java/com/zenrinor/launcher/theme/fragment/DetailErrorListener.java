package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DetailErrorListener implements Response.ErrorListener {

    final ThemeDetailFragment fragment;

    DetailErrorListener(ThemeDetailFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.contentView.setVisibility(View.GONE);
        Log.e("ThemeDetailFragment", "fail get themes:" + error.getMessage());
    }
}
