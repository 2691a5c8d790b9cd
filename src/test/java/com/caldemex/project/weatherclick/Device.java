package com.caldemex.project.weatherclick;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.caldemex.project.weatherclick.rest.ApiClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import weatherapi.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/** The device in tests and the start: the stand-in weather server, a position, a geocoder. */
@Implements(Geocoder.class)
public class Device {
    /** The place name for every position; null makes the geocoder fail, "" finds none. */
    public static String place;
    private static WeatherServer server;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (place == null) throw new IOException("geocoder unavailable");
        List<Address> addresses = new ArrayList<>();
        if (!place.isEmpty()) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(place);
            addresses.add(address);
        }
        return addresses;
    }

    /** Starts the weather server once and points the app at it. */
    public static WeatherServer server() throws IOException {
        if (server == null) server = new WeatherServer();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    public static void locate(double latitude, double longitude, String placeName) {
        place = placeName;
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }
}
