/*
 * Gives Gson the full generic type List<AppInfoModel> through a TypeToken subclass, so the
 * recent-app JSON decodes into AppInfoModel objects.
 */
package com.zenrinor.launcher.search;

import com.zenrinor.launcher.model.AppInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppInfoListType extends TypeToken<List<AppInfoModel>> {
    final AppResultHolder holder;

    AppInfoListType(AppResultHolder holder) {
        this.holder = holder;
    }
}
