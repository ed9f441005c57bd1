/*
 * Stores parsed theme metadata in the local ThemeDao when the request succeeds. A response that
 * parseTheme rejects is dropped without a callback, so the share outcome still comes only from the
 * download poller.
 */
package com.zenrinor.launcher.share;

import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.android.volley.Response;

import org.json.JSONObject;

class ThemeResponseListener implements Response.Listener<JSONObject> {

    final ThemeShareHelper owner;

    ThemeResponseListener(ThemeShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        ThemeBean themeBean = owner.parseTheme(response);
        if (themeBean != null) {
            ThemeDao themeDao = ThemeDao.getInstance(owner.context);
            themeDao.addLocal(themeBean);
        }
    }
}
