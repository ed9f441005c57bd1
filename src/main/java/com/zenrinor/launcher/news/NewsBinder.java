/*
 * Binder subclass whose only job is to hand the FloatViewService instance it was built with to
 * whoever receives it, through getService.
 */
package com.zenrinor.launcher.news;

import android.os.Binder;

public class NewsBinder extends Binder {
    final FloatViewService service;

    public NewsBinder(FloatViewService service) {
        this.service = service;
    }

    public FloatViewService getService() {
        return service;
    }
}
