/*
 * Robolectric tests that drive MainActivity from start to screen. The Device class is registered
 * as a shadow, and setUp takes a local WeatherServer from it and places the device at 51.5, -0.12
 * named London. Each test starts a fresh activity through start() or startAndWait(), may change a
 * shadowed system service or Device first, and then checks views, started intents, dialogs or
 * "AdMob" log lines. The helpers read from the activity field, which holds the most recent start.
 */
package com.caldemex.project.weatherclick;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.project.weatherclick.activity.MainActivity;
import com.caldemex.project.weatherclick.rest.ApiClient;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import weatherapi.WeatherServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device applies as a shadow to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class MainActivityTest {
    /**
     * The application context whose system services the tests reach through their Robolectric
     * shadows.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private WeatherServer server;
    /**
     * Set only by start(); shown, text and drawerSwitch read it, so they need a start first.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Kept so that failedRequestOrErrorAnswerShowsDisconnectPanel can build a URL on this
        // server.
        server = Device.server();
        Device.locate(51.5, -0.12, "London");
    }

    private MainActivity start() {
        // setup() takes the new activity through create, start and resume; each call replaces the
        // field, and earlier activities stay as they were.
        return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void startAndWait() throws InterruptedException {
        start();
        // The test fails here unless Device.waitFor returns true for the network-ok panel being
        // shown.
        assertTrue(Device.waitFor(() -> shown(R.id.ll_network_ok)));
    }

    private boolean shown(int id) {
        // isShown() is true only when the view and every ancestor are visible and the view is
        // attached to a window.
        return activity.findViewById(id).isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SwitchButton drawerSwitch(int itemId, int switchId) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_drawer_view)).getMenu();
        // The switch is inside the menu item's action view, not the activity layout, so it is
        // reached through the NavigationView's menu.
        return (SwitchButton) MenuItemCompat.getActionView(menu.findItem(itemId)).findViewById(switchId);
    }

    /**
     * Clicks a button of the latest dialog, then idles the main looper so that work posted by the
     * click runs before the caller asserts.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheWeatherWhereTheDeviceStands() throws Exception {
        startAndWait();
        assertEquals("London", text(R.id.txt_city_name));
        // Formats today's date in the default locale, so this holds unless the day changes between
        // the start and the assert.
        assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(new Date()), text(R.id.txt_date));
        // A 12-hour time such as "09:05 PM"; timeFormatSwitchIsSavedAndShown checks the form
        // without AM/PM.
        assertTrue(text(R.id.txt_time).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("11.0˚C", text(R.id.txt_temparature));
        assertEquals("light rain", text(R.id.txt_temp_condition));
        int icon = shadowOf(((ImageView) activity.findViewById(R.id.img_weather_icon)).getDrawable()).getCreatedFromResId();
        // Either ic_rain_0 or ic_rain_1 passes, because ModelTest shows the choice depends on
        // whether now lies between sunrise and sunset.
        assertTrue(activity.getResources().getResourceEntryName(icon).matches("ic_rain_[01]"));
        assertTrue(shown(R.id.weather) && !shown(R.id.ll_netwrk_disconnect));
        assertTrue(activity.findViewById(R.id.layout_root).getBackground() instanceof GradientDrawable);
    }

    @Test
    public void offlineShowsDisconnectPanelAndRetryRunsAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the connection can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Arguments are detailed state, network type, subtype, availability and state, giving a
        // disconnected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        start();
        assertTrue(shown(R.id.ll_netwrk_disconnect) && !shown(R.id.ll_network_ok));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The network is back, so the retry must replace the disconnect panel with the network-ok
        // panel.
        activity.findViewById(R.id.sbv_btn_reconnect).performClick();
        assertTrue(Device.waitFor(() -> shown(R.id.ll_network_ok) && !shown(R.id.ll_netwrk_disconnect)));
    }

    @Test
    public void missingLocationOrGeocoderFailureOffersLocationSettings() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off, so start() is expected to show a dialog whose positive button
        // opens the location settings.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // GPS is back on, so each of the cases below must fail on its own to bring up the dialog.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (Runnable device : new Runnable[]{
                () -> shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, null), // no fix
                () -> Device.locate(95, -0.12, "London"), // a fix off the globe
                () -> Device.locate(51.5, -0.12, null)}) { // the geocoder fails
            device.run();
            // Clears dialogs from the previous pass, so getLatestDialog can only return one shown
            // by this start.
            ShadowDialog.reset();
            start();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // Only the activity of the last case, a failing geocoder, is checked for the disconnect
        // panel.
        assertTrue(shown(R.id.ll_netwrk_disconnect));
    }

    @Test
    public void failedRequestOrErrorAnswerShowsDisconnectPanel() throws Exception {
        WeatherServer down = new WeatherServer();
        // A server started and stopped at once leaves a port that refuses connections, which makes
        // the request fail.
        down.stop();
        // The second URL's path does not begin with /weather, so HttpServer finds no context and
        // answers with its own 404.
        for (String url : new String[]{down.baseUrl(), server.baseUrl() + "missing/"}) {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, url);
            start();
            // The URL is the failure message, so it names the case that did not show the panel.
            assertTrue(url, Device.waitFor(() -> shown(R.id.ll_netwrk_disconnect) && !shown(R.id.ll_network_ok)));
        }
    }

    @Test
    public void swipeDownRequestsAgain() throws Exception {
        startAndWait();
        // Moved after the first answer, so the refresh must bring different values to pass.
        Device.locate(59.9, 10.7, "Oslo");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // Calls the listener stored in SwipeRefreshLayout's private mListener field directly, as a
        // pull gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(Device.waitFor(() -> text(R.id.txt_temparature).equals("-4.5˚C")));
        assertEquals("Oslo", text(R.id.txt_city_name));
    }

    /** Turns a drawer switch off: the screen shows it at once and after the next start. */
    private void switchOff(int itemId, int switchId, int textId, String shows) throws Exception {
        // After the switch is turned off, the text must change on this activity.
        startAndWait();
        drawerSwitch(itemId, switchId).setChecked(false);
        assertTrue(Device.waitFor(() -> text(textId).matches(shows)));
        // A new activity is built here, so both the unchecked switch and the text must come from
        // saved state.
        startAndWait();
        assertFalse(drawerSwitch(itemId, switchId).isChecked());
        assertTrue(text(textId).matches(shows));
    }

    @Test
    public void temperatureSwitchIsSavedAndRequestsInOtherUnits() throws Exception {
        // 51.8˚F is London's 11.0˚C from the first test: 11 × 9 / 5 + 32 = 51.8.
        switchOff(R.id.menu_temp_switch, R.id.sb_temp, R.id.txt_temparature, "51\\.8˚F");
    }

    @Test
    public void timeFormatSwitchIsSavedAndShown() throws Exception {
        // Two digits, a colon and two digits with nothing after them, so an " AM" or " PM" suffix
        // fails the match.
        switchOff(R.id.menu_time_format, R.id.sb_time_format, R.id.txt_time, "\\d\\d:\\d\\d");
    }

    /** The drawer slides as it is drawn: frames for a second. */
    private void settle() {
        // 60 frames of 16 ms make 960 ms; each draw on a fresh Canvas lets the drawer's slide move
        // on between idles.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    @Test
    public void drawerOpensAndItsItemsOpenStorePagesAndDisclaimer() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.btn_nav_drawer).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_drawer_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_rating, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rating item must open the store page for this app's package.
        assertTrue(rate.getDataString().endsWith("details?id=com.caldemex.project.weatherclick"));
        menu.performIdentifierAction(R.id.nav_more_apps, 0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("developer?id="));
        menu.performIdentifierAction(R.id.nav_disclaimer, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Lets the drawer slide shut after the item was chosen.
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void backAsksBeforeExit() {
        // Back must ask first; the negative button keeps the activity open.
        start().onBackPressed();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        SecurityManager before = System.getSecurityManager();
        // checkPermission is overridden with an empty body so that installing this manager and
        // other permission checks pass, and only checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit"); // the test JVM stays
            }
        });
        try {
            click(DialogInterface.BUTTON_POSITIVE);
        } catch (SecurityException exited) {
            // finish() came first
        } finally {
            // Restores the previous manager even when the click throws, so later tests run as
            // before.
            System.setSecurityManager(before);
        }
        // True only if finish() was called before the exit attempt was refused.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShowsOnEveryThirdPageViewAndBannerAfterAnswer() throws Exception {
        startAndWait();
        startAndWait();
        // After two starts the AdMob log shows no interstitial and one "banner loaded" per start.
        assertEquals(0, ads("interstitial shown"));
        assertEquals(2, ads("banner loaded"));
        startAndWait();
        // The third start is the first that logs "interstitial shown".
        assertEquals(1, ads("interstitial shown"));
    }

    private static long ads(String message) {
        // Counts log lines tagged "AdMob" whose message is exactly this text, as logged by the
        // AdView and InterstitialAd classes here.
        return ShadowLog.getLogsForTag("AdMob").stream().filter(log -> log.msg.equals(message)).count();
    }
}
