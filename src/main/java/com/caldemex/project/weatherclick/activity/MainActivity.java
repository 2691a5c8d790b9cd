/*
 * Shows the current weather for the device's location. The flow starts in onCreate, on a retry
 * tap, on a swipe refresh and on each change of the drawer switches: it checks the network and the
 * GPS, resolves a place name, sends an asynchronous Retrofit request by coordinates, and binds the
 * reply to the date, time, temperature and icon views, a particle animation and a gradient
 * background based on sunrise and sunset. Init must run before any request, because the request
 * path uses the views it looks up. Three helper methods switch visibility among the success panel,
 * the disconnect panel and the weather animation.
 */
package com.caldemex.project.weatherclick.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldemex.project.weatherclick.R;
import com.caldemex.project.weatherclick.model.DayTimeColor;
import com.caldemex.project.weatherclick.model.WeatherDisplayModel;
import com.caldemex.project.weatherclick.model.WeatherResponseModel;
import com.caldemex.project.weatherclick.rest.ApiClient;
import com.caldemex.project.weatherclick.rest.ApiInterface;
import com.caldemex.project.weatherclick.util.GPSTracker;
import com.caldemex.project.weatherclick.util.NetworkStatus;
import com.caldemex.project.weatherclick.util.SharedPreferenceUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.colindodd.gradientlayout.GradientRelativeLayout;

import retrofit2.Call;
import retrofit2.Response;

import xyz.hanks.library.bang.SmallBangView;
import xyz.evletra.library.WeatherView;

public class MainActivity extends AppBaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private final String sysUnit = "metric";
    SmallBangView btnCaptureBang;
    @BindView(R.id.txt_date)
    TextView tvDate;
    private TextView tvTime;
    private ImageView imgWeatherIcon;
    private TextView tvLocation;
    private TextView tvTemp;
    private TextView tvTempCondition;
    private WeatherView mWeatherView;
    private SwitchButton navTempSwitch;
    private SwitchButton navTimeFormatSwitch;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private LinearLayout llNetworkDisconnect;
    private LinearLayout llNetworkOk;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout swipeContainer;

    private List<Address> mLocationList;


    /**
     * Rebuilt on each successful reply before the background gradient is computed from it.
     */
    private DayTimeColor dayColor;
    /**
     * Looked up in Init and looked up again in each successful reply before its colours are set.
     */
    private GradientRelativeLayout bkgrdLayout;
    private LinearLayout ll1;
    ImageButton imConnectRetry;
    ImageButton imNavDrawer;
    ImageButton impPhoto;
    SmallBangView btnConnectBang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        Init();
        callWeatherRequestBindResponse();
        increasePageView(1);
        loadInterstitialAdmob(this);
        showInterstitialAdmob();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Android calls onStart right after onCreate, so on first launch the interstitial is asked
        // to show twice in a row.
        showInterstitialAdmob();
    }

    /**
     * Runs one refresh cycle. Only the path that enqueues a request returns early and leaves the
     * progress bar to the callbacks. Every other path drops to the end of the method, where the
     * bar is hidden.
     */
    private void callWeatherRequestBindResponse() {
        mProgressBar.setVisibility(View.VISIBLE);
        // All three containers start hidden, so the outcome alone decides which panel appears.
        setAllLayoutInVisible();

        if (!NetworkStatus.isConnectingToInternet(getBaseContext(), this)) {
            // When offline, only the disconnect panel with its retry button is shown, and no
            // request is made.
            ControlInVisible();
        } else {
            String timeFormatSetting;
            // The preference picks a 12-hour or 24-hour clock. For example, 14:05 shows as "02:05
            // PM" with the first pattern and as "14:05" with the second.
            if (getBoolPrefTimeFormat()) timeFormatSetting = "hh:mm a";
            else timeFormatSetting = "HH:mm";
            // Both formatters and the calendar are final so the callback can capture them and use
            // them when the reply arrives later.
            final DateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
            final DateFormat timeFormat = new SimpleDateFormat(timeFormatSetting);
            final Calendar weatherDateTime = GregorianCalendar.getInstance();
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            GPSTracker mGPSTracker = new GPSTracker(this, this);

            // The provider must be available and the fix must be valid. If either check fails, the
            // settings alert appears and all containers stay hidden.
            if (mGPSTracker.canGetLocation()) {
                if (mGPSTracker.isValidLocation()) {
                    Log.i("requestSend", "request approached");

                    try {
                        // When no place name exists for the coordinates, no request is sent.
                        // Control falls to the end of the method with every container still
                        // hidden.
                        if (isLocationNameExist(mGPSTracker.getLatitude(), mGPSTracker.getLongitude())) {
                            final String locationLong = String.valueOf(mGPSTracker.getLongitude());
                            final String locationLat = String.valueOf(mGPSTracker.getLatitude());
                            String tempUnit;
                            // Celcius for User Interface switch "on" position if metric, else imperial
                            if (getIsTempUnitCelcius(getApplicationContext())) tempUnit = "metric";
                            else tempUnit = "imperial";
                            // The place name is shown at once, before the weather reply arrives.
                            weatherLocationName = getLocationNameByGeoLoc(mGPSTracker.getLatitude(), mGPSTracker.getLongitude());
                            tvLocation.setText(weatherLocationName);
                            // Longitude comes before latitude in this call, which is the reverse
                            // of the order used for the name lookup.
                            Call<WeatherResponseModel> call = apiService.getWeatherByLongLat(locationLong, locationLat, "YOUR_WEATHER_API_KEY", tempUnit);
                            // The request runs asynchronously, and Retrofit on Android delivers
                            // these callbacks on the main thread, so they can touch views
                            // directly.
                            call.enqueue(new retrofit2.Callback<WeatherResponseModel>() {
                                @Override
                                public void onResponse(Call<WeatherResponseModel> call, Response<WeatherResponseModel> response) {

                                    mProgressBar.setVisibility(View.GONE);
                                    WeatherResponseModel weather = response.body();
                                    // Unsuccessful responses carry no body
                                    if (weather == null) {
                                        ControlInVisible();
                                        return;
                                    }
                                    final WeatherDisplayModel wDisplayModel = new WeatherDisplayModel(getApplicationContext(), weather);
                                    // SyncInfo runs before the icon and condition getters below
                                    // are read.
                                    wDisplayModel.SyncInfo();
                                    // The unit preference is read again when the reply arrives, so
                                    // the symbol follows the switch as it stands at that moment.
                                    final String tempSymbol = getIsTempUnitCelcius(getApplicationContext()) ? "˚C" : "˚F";
                                    weatherDisplayModel = wDisplayModel;
                                    /* Server time is in seconds, convert to milliseconds */
                                    weatherDateTime.setTimeInMillis(Long.parseLong(weather.getDt()) * 1000L);
                                    tvDate.setText(dateFormat.format(weatherDateTime.getTime()));
                                    tvTime.setText(timeFormat.format(weatherDateTime.getTime()));
                                    tvTemp.setText(weather.getMain().getTemp() + tempSymbol);
                                    // Only the first weather condition's description is shown.
                                    tvTempCondition.setText(weather.getWeather()[0].getDescription().trim());
                                    // The drawable is looked up by the name the display model
                                    // returns and must exist in this package's drawable resources.
                                    int imgId = getResources().getIdentifier(wDisplayModel.getWeatherConditionIcon(), "drawable", getBaseContext().getPackageName());
                                    imgWeatherIcon.setImageResource(imgId);

                                          /*Weather type animation*/
                                    mWeatherView.setWeather(wDisplayModel.getWeatherCondition())
                                            .setLifeTime(2000)
                                            .setFadeOutTime(2000)
                                            .setParticles(80)
                                            .setFPS(60)
                                            .setAngle(-5)
                                            .startAnimation();


                                /*Get daytime color*/
                                    dayColor = new DayTimeColor();
                                    // The colour is derived from the reply's sunrise and sunset
                                    // times, so it follows the time of day at the location.
                                    bkgrdLayout = findViewById(R.id.layout_root);
                                    DayTimeColor.RGB layoutColorRgb = dayColor.GetDayTimeColorRGB(weather.getSys().getSunrise(), weather.getSys().getSunset());
                                    // The end colour adds 3 to each channel. For example, a start
                                    // of rgb(100,150,200) gives an end of rgb(103,153,203), a
                                    // faint diagonal gradient from top right to bottom left.
                                    bkgrdLayout.setStartColor(Color.rgb(layoutColorRgb.DayRedValue, layoutColorRgb.DayGreenValue, layoutColorRgb.DayBlueValue))
                                            .setEndColor(Color.rgb(layoutColorRgb.DayRedValue + 3, layoutColorRgb.DayGreenValue + 3, layoutColorRgb.DayBlueValue + 3))
                                            .setOrientation(GradientDrawable.Orientation.TR_BL);
                                    // The success panel and the animation are revealed only after
                                    // every view is filled, and the banner is shown afterwards.
                                    ControlVisible();
                                    showBannerAdmob();
                                }

                                @Override
                                public void onFailure(Call<WeatherResponseModel> call, Throwable t) {
                                    // A network or parsing failure hides the progress bar and
                                    // shows the disconnect panel, the same as the empty-body case.
                                    mProgressBar.setVisibility(View.GONE);
                                    ControlInVisible();
                                }
                            });
                            // The callbacks hide the progress bar once the request ends.
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception thrown while reading the location, resolving the name or
                        // building the request ends here. The settings alert and the disconnect
                        // panel appear, and the method's last line hides the progress bar.
                        e.printStackTrace();
                        mGPSTracker.showSettingsAlert();
                        ControlInVisible();
                    }
                } else {
                    mGPSTracker.showSettingsAlert();
                }
            } else {
                mGPSTracker.showSettingsAlert();
            }
        }
        // Reached only when no request was enqueued.
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * Looks up the views and attaches every listener. The refresh entry points (retry button,
     * swipe and both switches) all call the same request method again.
     */
    private void Init() {
        // Final so the switch listeners can capture it to store new values.
        final SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(getApplicationContext());
        llNetworkDisconnect = findViewById(R.id.ll_netwrk_disconnect);
        llNetworkOk = findViewById(R.id.ll_network_ok);
        // The success panel stays hidden until the first reply has been bound.
        llNetworkOk.setVisibility(View.GONE);
        tvTime = findViewById(R.id.txt_time);
        tvLocation = findViewById(R.id.txt_city_name);
        tvTemp = findViewById(R.id.txt_temparature);
        tvTempCondition = findViewById(R.id.txt_temp_condition);
        imgWeatherIcon = findViewById(R.id.img_weather_icon);
        imNavDrawer = findViewById(R.id.btn_nav_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_drawer_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        // Clears the checked state of the drawer's first menu item.
        mNavigationView.getMenu().getItem(0).setChecked(false);
        btnCaptureBang = findViewById(R.id.sbv_btn_capture);
        btnCaptureBang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the button animation, then opens the camera screen.
                btnCaptureBang.likeAnimation();

                Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(intent);

            }
        });

        btnConnectBang = findViewById(R.id.sbv_btn_reconnect);
        btnConnectBang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnConnectBang.likeAnimation();
                // Retrying runs the full cycle again, including the network and GPS checks.
                callWeatherRequestBindResponse();
            }
        });


        //SwipeContainer
        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callWeatherRequestBindResponse();
                // The swipe spinner is cleared right away, because the request is asynchronous and
                // mProgressBar shows the loading state instead.
                swipeContainer.setRefreshing(false);

            }
        });

        mProgressBar = findViewById(R.id.pbar_weather_request);

        imNavDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        //Get Setup Of bool values if is user preferences from SharedPreferences
        boolean isTempCelcius = sharedPreferenceUtils.getBoolanValue("SHARED_PREF_TEMP", true);
        // else = false and F symbol of Fahrenheit
        boolean isTimeFormat12H = sharedPreferenceUtils.getBoolanValue("SHARED_PREF_TIME_FORMAT", true);
        Menu menu = mNavigationView.getMenu();
        /***** NavBar SwitchButton Temperature Metric */
        MenuItem menuItem = menu.findItem(R.id.menu_temp_switch);
        // Each switch lives inside the action view of a drawer menu item, so it is found through
        // that item rather than the activity layout.
        navTempSwitch = MenuItemCompat.getActionView(menuItem).findViewById(R.id.sb_temp);
        // The saved state is applied before the listener is attached, so restoring it does not
        // store a value or start a request.
        navTempSwitch.setChecked(isTempCelcius);
        navTempSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new unit is saved before the request, so the refresh picks up the changed
                // preference.
                sharedPreferenceUtils.setValue("SHARED_PREF_TEMP", isChecked);
                callWeatherRequestBindResponse();
            }
        });
        /***** NavBar SwitchButton Time Format */
        MenuItem menuItemTimeFormat = menu.findItem(R.id.menu_time_format);
        navTimeFormatSwitch = MenuItemCompat.getActionView(menuItemTimeFormat).findViewById(R.id.sb_time_format);
        navTimeFormatSwitch.setChecked(isTimeFormat12H);
        navTimeFormatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new clock format is saved first, so the refreshed time uses the new pattern.
                sharedPreferenceUtils.setValue("SHARED_PREF_TIME_FORMAT", isChecked);
                callWeatherRequestBindResponse();
            }
        });

        bkgrdLayout = findViewById(R.id.layout_root);
        mWeatherView = findViewById(R.id.weather);
    }

    /**
     * Success state: weather panel and animation shown, disconnect panel hidden.
     */
    public void ControlVisible() {
        llNetworkOk.setVisibility(View.VISIBLE);
        llNetworkDisconnect.setVisibility(View.GONE);
        mWeatherView.setVisibility(View.VISIBLE);
    }

    /**
     * Failure state: the disconnect panel with its retry button replaces the weather content.
     */
    public void ControlInVisible() {
        llNetworkOk.setVisibility(View.GONE);
        mWeatherView.setVisibility(View.GONE);
        llNetworkDisconnect.setVisibility(View.VISIBLE);
    }

    /**
     * Neutral state used while a request is pending, with all three containers hidden.
     */
    public void setAllLayoutInVisible() {
        llNetworkOk.setVisibility(View.GONE);
        mWeatherView.setVisibility(View.GONE);
        llNetworkDisconnect.setVisibility(View.GONE);
    }


    // Exit on Back Button pressed
    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving the screen directly. Choosing no just
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                        // After finishing the activity, the whole process is ended rather than
                        // left in the background.
                        System.exit(0);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

}
