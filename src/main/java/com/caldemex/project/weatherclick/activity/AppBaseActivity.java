/*
 * Common base for the app's screens. It reads the temperature-unit and time-format switches and a
 * page-view count from preferences, turns coordinates into a town name with the platform Geocoder,
 * passes drawer choices to DrawerItemClickListener and loads AdMob ads. weatherDisplayModel and
 * weatherLocationName are static, so every screen sees the last values stored, and
 * ImageEditActivity draws them onto photos. showInterstitialAdmob needs an ad from
 * loadInterstitialAdmob, and it shows that ad only when the count is a multiple of three, 0
 * included.
 */
package com.caldemex.project.weatherclick.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.caldemex.project.weatherclick.R;
import com.caldemex.project.weatherclick.listener.DrawerItemClickListener;
import com.caldemex.project.weatherclick.model.WeatherDisplayModel;
import com.caldemex.project.weatherclick.util.SharedPreferenceUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Base of the app's screens: preferences, place names, the drawer's items and the ads. The last
 * weather shown is kept here for the camera screens.
 */
public class AppBaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String SHARED_PREF_PAGE_VIEW = "SHARED_PREF_PAGE_VIEW";
    /** The interstitial shows on every this many page views. */
    private static final int PAGE_VIEWS_PER_INTERSTITIAL = 3;
    protected static WeatherDisplayModel weatherDisplayModel;
    protected static String weatherLocationName;
    private InterstitialAd mInterstitialAd;

    /**
     * Gives true until the switch has been stored; ImageEditActivity then writes ˚C after the
     * temperature.
     */
    public boolean getIsTempUnitCelcius(Context context) {
        return new SharedPreferenceUtils(context).getBoolanValue("SHARED_PREF_TEMP", true);
    }

    public boolean getBoolPrefTimeFormat() {
        return new SharedPreferenceUtils(getApplicationContext()).getBoolanValue("SHARED_PREF_TIME_FORMAT", true);
    }

    public boolean isLocationNameExist(double latitude, double longitude) throws IOException {
        return getLocationNameByGeoLoc(latitude, longitude) != null;
    }

    /**
     * Asks for at most one address and gives null when the geocoder finds none. The locality of a
     * found address can also be null, and a geocoder failure reaches the caller as IOException.
     */
    public String getLocationNameByGeoLoc(double latitude, double longitude) throws IOException {
        List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The menu item's id goes in as the listener's id argument, with no parent view and
        // position 0, so only the id tells the items apart.
        new DrawerItemClickListener().onItemClick(null, drawer, 0, item.getItemId());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void increasePageView(int count) {
        SharedPreferenceUtils preferences = new SharedPreferenceUtils(getApplicationContext());
        // The counter is read, increased and written back: with 2 stored and count 1 it becomes 3,
        // and the next showInterstitialAdmob may then show.
        preferences.setValue(SHARED_PREF_PAGE_VIEW, preferences.getIntValue(SHARED_PREF_PAGE_VIEW, 0) + count);
    }

    public void loadInterstitialAdmob(Context context) {
        // Each call replaces the earlier ad. Loading runs in the background, so a show right after
        // this does nothing until isLoaded turns true.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAdmob() {
        int pageViews = new SharedPreferenceUtils(getApplicationContext()).getIntValue(SHARED_PREF_PAGE_VIEW, 0);
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && pageViews % PAGE_VIEWS_PER_INTERSTITIAL == 0) {
            mInterstitialAd.show();
        }
    }

    public void showBannerAdmob() {
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
    }
}
