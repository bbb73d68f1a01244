/*
 * Starts its work in the constructor: it first stores the newest last known fix of any enabled
 * provider, then asks each enabled provider except the passive one for updates on the main thread.
 * The first update from any provider is stored and ends all requests. Callers only create the
 * helper and then read the preference; nothing is returned to them.
 */
package com.rentato.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * Finds the device's position through Android's LocationManager and keeps it in the default
 * preferences under "jingWeiDu" as "longitude,latitude", where the login, nearby and pharmacy
 * requests read it. The last known fix is stored at once; one fresh fix from each enabled
 * provider replaces it when it comes.
 */
public class LocationHelper implements LocationListener {

    /** Preference key read by the requests that send the user's position. */
    private static final String KEY_LOCATION = "jingWeiDu";

    private final Context context;
    private final LocationManager manager;

    public LocationHelper(Context context) {
        // The application context is kept because the helper stays registered as a listener beyond
        // the screen that created it.
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            // true restricts the list to enabled providers.
            List<String> providers = manager.getProviders(true);
            Location best = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                // The newest fix wins by its time: of a GPS fix at 1000 and a network fix at 2000,
                // the network one is stored.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                save(best);
            }
            for (String provider : providers) {
                // The passive provider only relays fixes requested by others, so it is not asked;
                // a time and distance of 0 ask for every update.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    // With the main looper, callbacks come on the main thread whatever thread
                    // built the helper.
                    manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // no location permission: the stored position (or the callers' "0.0,0.0") stays
            e.printStackTrace();
        }
    }

    private void save(Location location) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Longitude comes first, then latitude, each in Double's own text form; apply writes in
        // the background.
        prefs.edit().putString(KEY_LOCATION,
                location.getLongitude() + "," + location.getLatitude()).apply();
    }

    @Override
    public void onLocationChanged(Location location) {
        save(location);
        // Removing this listener ends the requests to every provider at once, so the first fresh
        // fix from any provider is the last one stored.
        manager.removeUpdates(this);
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
