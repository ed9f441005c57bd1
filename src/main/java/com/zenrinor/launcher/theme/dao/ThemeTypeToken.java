/*
 * Gives Gson the List<ThemeBean> type for reading stored favorites.
 */
package com.zenrinor.launcher.theme.dao;

import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ThemeTypeToken extends TypeToken<List<ThemeBean>> {
    ThemeTypeToken(ThemeDao dao) {
    }
}
