/*
 * Reads the last known fix once, at construction, and nothing here updates it later, so callers
 * check canGetLocation and isValidLocation before reading coordinates. showSettingsAlert offers
 * the system location settings, and Cancel just closes the dialog.
 */
package com.caldemex.project.weatherclick.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The device's last known fix from the GPS or the network provider, whichever is enabled.
 */
public class GPSTracker {
    private final Activity mActivity;
    private boolean canGetLocation;
    private Location location;

    public GPSTracker(Context context, Activity activity) {
        mActivity = activity;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first. The network fix is used only when GPS is off or had no fix, and
        // either enabled provider sets canGetLocation.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                canGetLocation = true;
                if (location == null) location = manager.getLastKnownLocation(provider);
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public boolean isValidLocation() {
        // Rejects a missing fix and coordinates outside ±90 latitude or ±180 longitude.
        return location != null && Math.abs(location.getLatitude()) <= 90 && Math.abs(location.getLongitude()) <= 180;
    }

    /**
     * Throws NullPointerException when no fix was found, so call isValidLocation first.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mActivity)
                .setTitle("Location")
                .setMessage("Location is not available. Open the location settings?")
                .setPositiveButton("Settings", (dialog, which) ->
                        mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
