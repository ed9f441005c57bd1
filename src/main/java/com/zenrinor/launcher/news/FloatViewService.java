/*
 * Android service that hosts the news float overlay while it runs. onCreate builds the
 * NewsFloatController, registers a screen receiver and a call-state listener, and publishes itself
 * through a static instance. onDestroy undoes these steps and clears the instance. Other code
 * reaches the controller through getInstance or through the NewsBinder that onBind returns.
 */
package com.zenrinor.launcher.news;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class FloatViewService extends Service {


    private static final String TAG = FloatViewService.class.getSimpleName();
    /**
     * Set in onCreate and reset to null in onDestroy, so getInstance returns null whenever the
     * service is not running.
     */
    private static FloatViewService instance = null;
    /**
     * Created in onCreate, so it is null before then and every delegating method depends on
     * onCreate having run.
     */
    public NewsFloatController floatController;

    private TelephonyManager telephonyManager;
    private PhoneCallListener phoneStateListener;

    private ScreenReceiver receiver;

    public FloatViewService() {
    }

    public static FloatViewService getInstance() {
        return instance;
    }

    public NewsFloatController getFloatController() {
        return floatController;
    }

    /**
     * Takes the handle, content and web windows off the screen without destroying the controller.
     */
    public void removeFloatView() {
        Log.d(TAG, "removeFloatView: removeAllFloatView");
        floatController.removeViews();
    }

    /**
     * Adds the float handle at once, without animation.
     */
    public void addFloatView() {
        Log.d(TAG, "addFloatView: removeAllFloatView");
        floatController.showFloatView(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is created for each bind and wraps this service.
        NewsBinder mBinder = new NewsBinder(this);
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The application context is used so the overlay windows are not tied to a single
        // activity.
        floatController = new NewsFloatController(getApplicationContext());
        receiver = new ScreenReceiver(this);
        receiver.register(getApplicationContext());
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneCallListener(this);
        // Call-state changes go to PhoneCallListener until onDestroy switches the listener to
        // LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        // Overlay windows are removed before the receivers are detached, and the instance is
        // cleared last.
        floatController.removeViews();
        receiver.unregister(getApplicationContext());
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        instance = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
