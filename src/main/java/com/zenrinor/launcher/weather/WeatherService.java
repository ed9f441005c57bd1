package com.zenrinor.launcher.weather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Follows the device's location for the weather model's current city while the weather screen or
 * a weather widget is bound to it.
 */
public class WeatherService extends Service implements LocationListener {
    private static final String TAG = "WeatherService";
    private static final long MIN_TIME = 30 * 60 * 1000L;
    private static final float MIN_DISTANCE = 1000f;
    private static WeatherService sInstance;
    private LocationManager mLocationManager;

    /**
     * The running service, or null before it is created.
     */
    public static WeatherService getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        WeatherModel.getInstance().initClient(this);
        checkLocation();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        cancelLocation();
        sInstance = null;
        super.onDestroy();
    }

    /**
     * Takes the newest known position at once and asks every enabled provider for updates. With
     * no position and no provider, the model is told that locating failed.
     */
    public void checkLocation() {
        Location best = null;
        boolean listening = false;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
                    listening = true;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "checkLocation: " + e);
        }
        if (best != null) {
            onLocationChanged(best);
        } else if (!listening) {
            WeatherModel.getInstance().setLocationFailed();
        }
    }

    public void cancelLocation() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        WeatherModel.getInstance().setCurrentLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
