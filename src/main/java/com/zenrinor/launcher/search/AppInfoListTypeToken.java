/*
 * Gson type token describing a list of AppInfoModel, holding the SearchPage it was created for.
 */
package com.zenrinor.launcher.search;

import com.zenrinor.launcher.model.AppInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppInfoListTypeToken extends TypeToken<List<AppInfoModel>> {
    final SearchPage page;

    AppInfoListTypeToken(SearchPage page) {
        this.page = page;
    }
}
