package com.zenrinor.launcher.battery.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zenrinor.launcher.battery.util.BatteryPrefs;

/**
 * Watches the battery and the screen while the battery lock is on, and opens the charging screen
 * when the phone is plugged in or the screen goes off while charging (BatteryStateReceiver).
 */
public class BatteryService extends Service {
    boolean charging;
    boolean autoLaunch;
    private BatteryStateReceiver receiver;

    /** Runs the service while the battery-lock setting is on, and stops it when it is off. */
    public static void startIfEnabled(Context context) {
        Intent intent = new Intent(context, BatteryService.class);
        if (BatteryPrefs.isBatteryLockEnabled(context)) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new BatteryStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
