package com.zenrinor.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.zenrinor.launcher.news.FloatViewService;
import com.zenrinor.launcher.news.NewsBinder;

import org.robolectric.Robolectric;

/**
 * Stand-in for the system's service binding in tests: Robolectric runs this class instead of
 * AbcApplication (its "Test" + application name rule) and, as the system does, hands the
 * launcher's bindService of the news service that service's binder (the service is created at the
 * first bind). Robolectric alone hands a null binder.
 */
public class TestAbcApplication extends AbcApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, FloatViewService.class),
                new NewsBinder(null) {
                    private FloatViewService service;

                    @Override
                    public FloatViewService getService() {
                        if (service == null) {
                            service = Robolectric.buildService(FloatViewService.class).create().get();
                        }
                        return service;
                    }
                });
    }
}
