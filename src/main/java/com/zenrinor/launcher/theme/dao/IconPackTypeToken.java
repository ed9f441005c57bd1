/*
 * Gives Gson the List<IconPackBean> type for reading the favorites JSON back.
 */
package com.zenrinor.launcher.theme.dao;

import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class IconPackTypeToken extends TypeToken<List<IconPackBean>> {
    IconPackTypeToken(IconPackDao dao) {

    }
}
