/*
 * Shows the weather screen: a pager with one page per city held by the shared WeatherModel, a
 * title with the current page's city name, and a navigation drawer listing the cities plus
 * temperature-unit and animation toggles. onCreate registers this activity as a model listener,
 * builds the pager and drawer when cities exist, binds WeatherService to start a location check,
 * and starts a one-second title refresh; onDestroy undoes each of these. Model callbacks rebuild
 * the pager adapter and update the drawer. The static mCurrentPos carries the selected page
 * between the pager, the title and those rebuilds.
 */
package com.zenrinor.launcher.weather;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.theme.download.AdLoader;
import com.zenrinor.launcher.weather.adapter.WeatherDrawerAdapter;
import com.zenrinor.launcher.weather.api.model.City;
import com.zenrinor.launcher.weather.bean.DrawerExpandableBean;
import com.zenrinor.launcher.weather.setting.SearchCityActivity;
import com.zenrinor.launcher.weather.setting.WeatherSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener,
        View.OnClickListener, OnCityListChangedListener,
        WeatherFragment.OnFragmentInteractionListener, WeatherModel.OnWeatherModelChangeListener {

    private final static String TAG = "WeatherActivity";
    private final static int MSG_REFRESH = 0;
    /**
     * Created along with the activity, so it posts the repeating title refresh to the main
     * thread's queue.
     */
    Handler mHandler = new Handler();
    private TextView mCityNameView;
    private CityFragmentAdapter mCityFragmentAdapter;
    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;
    ViewPager mPager;
    WeatherModel mWeatherModel;
    WeatherDrawerAdapter mWeatherDrawerAdapter;
    private SendDataRunnable mSendDataRunnable;
    /**
     * Static, so it outlives one activity instance; onCreate resets it to 0, onPageSelected sets
     * it, and onChange and updateTitle clamp it to the last city index.
     */
    public static int mCurrentPos = 0;
    /**
     * Replaced by the model's city list in setDrawerMenu, onCityAdded and onCityRemoved; drawer
     * child clicks look up city names in it by position.
     */
    List<City> mCityList = new ArrayList<>();
    private List<DrawerExpandableBean> mDrawerList = new ArrayList<>();


    private RecyclerView mRecyclerView;


    /**
     * On connect, asks the running service to check the location; onPause cancels that check
     * again.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            // The service's onCreate has run by now; it is only missing where binding creates none.
            if (WeatherService.getInstance() != null) {
                WeatherService.getInstance().checkLocation();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

        }
    };

    /**
     * Called only once the pager view is found and the model holds at least one city; the page
     * listener and transformer are attached before the adapter is set, and then the drawer is
     * built.
     */
    private void initialzeView() {
        FragmentManager fm = getSupportFragmentManager();
        mPager.addOnPageChangeListener(this);
        updateTitle();
        mPager.setPageTransformer(false, new ParallaxPageTransformer());
        mCityFragmentAdapter = new CityFragmentAdapter(fm);
        mPager.setAdapter(mCityFragmentAdapter);
        setDrawerMenu();
    }

    @TargetApi(21)
    private void setupTransparentSystemBarsForLmp() {
        // The runtime check keeps devices below API 21 from reaching the window methods that API
        // level introduced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.getAttributes().systemUiVisibility |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Translucent flags are cleared because the bar colors set below take effect only with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and without translucency.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private void updateMenuChecked() {

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed may the ad show
        // and the activity finish.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Compares with the status onCreate sets after requesting an interstitial, so the ad
            // is shown only when one was requested during this visit.
            if (AdLoader.getInstance().getStatus() == 102) {
                AdLoader.getInstance().showAd(getApplicationContext());
            }
            super.onBackPressed();
        }

    }

    @Override
    public void onChange(int flag) {

        // Only flag 1 rebuilds the pager; the title is refreshed for any flag.
        if (flag == 1) {
            // Covers the case where onCreate found no cities: once the model gains one, the
            // listener and transformer are attached and a first adapter is made, so the block
            // below runs.
            if (mCityFragmentAdapter == null && mPager != null && mWeatherModel.getCities().size() != 0) {
                mPager.addOnPageChangeListener(this);
                mPager.setPageTransformer(false, new ParallaxPageTransformer());
                mCityFragmentAdapter = new CityFragmentAdapter(getSupportFragmentManager());
            }
            if (mCityFragmentAdapter != null && mPager != null) {

                FragmentManager fm = getSupportFragmentManager();
                // A fresh adapter is set instead of reusing the old one, so the pager drops its
                // pages and reads a new count from the model.
                mCityFragmentAdapter = new CityFragmentAdapter(fm);
                mCityFragmentAdapter.notifyDataSetChanged();
                mPager.setAdapter(mCityFragmentAdapter);
                // Keeps the index in range after cities shrink: with mCurrentPos 4 and 3 cities
                // left, it becomes 2 and the pager is moved there.
                if (mCurrentPos >= mWeatherModel.getCities().size()) {
                    mCurrentPos = mWeatherModel.getCities().size() - 1;
                }
                if (mCurrentPos != mPager.getCurrentItem()) {
                    mPager.setCurrentItem(mCurrentPos);
                }
            }

            Log.d(TAG, "mWeatherModel.getCities().size=" +
                    mWeatherModel.getCities().size() +
                    "mCityFragmentAdapter.size=" + mCityFragmentAdapter.getCount());
        }
        updateTitle();
    }

    @Override
    public void onCityAdded() {
        Log.d(TAG, "onCityAdded: ");
        // Before the drawer exists it is built from scratch; otherwise the list is fetched again
        // and the adapter is told a child was inserted at the last index of parent 0, the city
        // group added first in setDrawerMenu.
        if (mWeatherDrawerAdapter == null) {
            setDrawerMenu();
            return;
        }
        mCityList = mWeatherModel.getCities();
        mWeatherDrawerAdapter.notifyChildItemInserted(0, mCityList.size() - 1);
    }

    @Override
    public void onCityRemoved(int pos) {
        mCityList = mWeatherModel.getCities();
        Log.d(TAG, "onCityRemoved: " + pos);
        // Sends a targeted removal for child pos in the city group, then a full refresh of the
        // drawer.
        mWeatherDrawerAdapter.notifyChildItemRemoved(0, pos);
        mWeatherDrawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The edit button opens the settings screen and also closes the drawer if it is open.
        switch (v.getId()) {
            case R.id.edit_city:
                Analytics.logEvent("weather", "weather_settings", "edit");
                Intent settingIntent = new Intent(this, WeatherSettingActivity.class);
                startActivity(settingIntent);
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before anything reads it, because the static value may be left over from an
        // earlier instance.
        mCurrentPos = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden; mCityNameView below shows the city name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mCityNameView = (TextView) findViewById(R.id.city_name);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View drawerView) {

            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.abc_weather_rv);
        findViewById(R.id.edit_city).setOnClickListener(this);

        // Lets the drawer layout extend under the status and navigation bars.
        mDrawerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        // The model is set up with the application context, not the activity, before listeners are
        // added and cities are read.
        mWeatherModel = WeatherModel.getInstance().initClient(getApplicationContext());
        mWeatherModel.addOnWeatherModelChangeListener(this);
        mWeatherModel.addOnCityListChangedListener(this);

        mPager = (ViewPager) findViewById(R.id.weather_pager);
        // With no cities yet the pager is left without an adapter; onChange builds one once cities
        // arrive.
        if (mWeatherModel.getCities().size() != 0) {
            initialzeView();
        }

        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then starts the
        // location check.
        bindService(new Intent(this, WeatherService.class),
                mConnection, Context.BIND_AUTO_CREATE);
        mSendDataRunnable = new SendDataRunnable();
        // The first title refresh runs one second after creation, and the runnable reposts itself
        // from then on.
        mHandler.postDelayed(mSendDataRunnable, 1000);

        // An interstitial is requested only when the ad loader's time check for this key allows
        // it, and the status is set so that onBackPressed and onPause know one was requested.
        if (AdLoader.getInstance().shouldShowAdByTime(this, "weather_ad_show_time_key")) {
            AdLoader.getInstance().loadInterstitial(this, AdLoader.weatherAdPlacement);
            AdLoader.getInstance().setStatus(102);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.weather, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Reverses each registration made in onCreate; removing the callbacks stops the
        // self-reposting runnable, which would otherwise keep running after destruction.
        super.onDestroy();
        mWeatherModel.removeOnWeatherModelChangeListener(this);
        mWeatherModel.removeOnCityListChangedListener(this);
        unbindService(mConnection);
        mHandler.removeCallbacks(mSendDataRunnable);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                Analytics.logEvent("weather", "weather_add_city");
                Intent searchIntent = new Intent(this, SearchCityActivity.class);
                // Opens city search with request code 0.
                startActivityForResult(searchIntent, 0);
                break;
        }
        // Every item, the search item included, is passed on to the superclass as well.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records the page so that the timed refresh and onChange keep this selection.
        mCurrentPos = position;
        updateTitle();
        updateMenuChecked();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running location check while the screen is hidden; the service may not exist
        // yet, hence the null check.
        if (WeatherService.getInstance() != null) {
            WeatherService.getInstance().cancelLocation();
        }
        // The pause time is recorded only when an interstitial was requested in onCreate.
        if (AdLoader.getInstance().getStatus() == 102) {
            AdLoader.getInstance().recordPauseTime(getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logEvent("weather_detail_page");
    }

    /**
     * Rebuilds the drawer with three parent groups: cities at index 0, the unit toggle at 1 and
     * the animation toggle at 2. The click handlers below depend on these indices.
     */
    public void setDrawerMenu() {
        Log.e("setDrawerMenu", "setDrawerMenu: start");
        mCityList.clear();
        mDrawerList.clear();
        mCityList = mWeatherModel.getCities();

        // generate list
        DrawerExpandableBean myCities = new DrawerExpandableBean(getResources().getString(R.string.weather_setting_my_cities), mCityList);
        DrawerExpandableBean unit = new DrawerExpandableBean(getResources().getString(R.string.weather_settings_unit_desc), null);
        DrawerExpandableBean anim = new DrawerExpandableBean(getResources().getString(R.string.weather_settings_anim_desc), null);
        mDrawerList.add(myCities);
        mDrawerList.add(unit);
        mDrawerList.add(anim);


        // A new adapter is made on every call and replaces any earlier one on the RecyclerView.
        mWeatherDrawerAdapter = new WeatherDrawerAdapter(this, mDrawerList);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mWeatherDrawerAdapter);

        mWeatherDrawerAdapter.setOnParentItemClickListener(new WeatherDrawerAdapter.OnParentItemClickListener() {
            @Override
            public void onParentItemClick(int position) {
                Log.d("xxxx---->", "onParentItemClick: position--->" + position);
                // Parent 1 flips the temperature unit: if isCelsius returns true,
                // setTempUnit(false) is called, and the row is redrawn.
                if (position == 1) {
                    boolean isCelsius = mWeatherModel.isCelsius(getApplicationContext());
                    mWeatherModel.setTempUnit(!isCelsius);
                    mWeatherDrawerAdapter.notifyParentItemChanged(1);
                } else if (position == 2) {
                    boolean weatherAnimOpen = LauncherPreference.getInstance().getWeatherAnimOpen();
                    // The event records the new state, so turning off an open animation logs
                    // close.
                    if (weatherAnimOpen) {
                        Analytics.logEvent("weather", "weather_anim_switch", "close");
                    } else {
                        Analytics.logEvent("weather", "weather_anim_switch", "open");
                    }
                    LauncherPreference.getInstance().setWeatherAnimOpen(!weatherAnimOpen);
                    mWeatherDrawerAdapter.notifyParentItemChanged(2);
                }
                // A full refresh follows every parent click, including clicks on parent 0.
                mWeatherDrawerAdapter.notifyDataSetChanged();
            }
        });

        mWeatherDrawerAdapter.setOnChildItemClickListener(new WeatherDrawerAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(int position, boolean removeChild) {
                if (removeChild) {
                    // The last remaining city cannot be deleted: with two cities, one delete
                    // succeeds and the next one only shows the toast.
                    if (mWeatherModel.getCities().size() == 1) {
                        Toast.makeText(WeatherActivity.this,
                                R.string.weather_delete_lastcity, Toast.LENGTH_SHORT).show();
                    } else {
                        // The drawer is notified before the model removes the city.
                        onCityRemoved(position);
                        mWeatherModel.removeCity(position);
                    }
                } else {
                    // Any other click jumps the pager, without animation, to that city's page, and
                    // the pager's onPageSelected then updates mCurrentPos; position indexes both
                    // the drawer's city list and the pager's pages.
                    String cityName = mCityList.get(position).getName();
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    Log.i("dev_user", "onChildItemClick: " + cityName);
                    mPager.setCurrentItem(position, false);
                }

            }
        });
        Log.e("setDrawerMenu", "setDrawerMenu: end");
    }

    public void updateTitle() {
        // Does nothing when there are no cities. Otherwise it clamps mCurrentPos, moves the pager
        // if it differs, and shows that city's name: with 2 cities and mCurrentPos 3, the pager
        // goes to page 1 and shows the second city.
        if (mWeatherModel.getCities().size() > 0) {
            if (mCurrentPos >= mWeatherModel.getCities().size()) {
                mCurrentPos = mWeatherModel.getCities().size() - 1;
            }
            if (mCurrentPos != mPager.getCurrentItem()) {
                mPager.setCurrentItem(mCurrentPos);
            }
            City city = mWeatherModel.getCities().get(mCurrentPos);
            mCityNameView.setText(city.getName());
        }
    }

    // Refreshes the title every second.
    public class SendDataRunnable implements Runnable {
        /**
         * Reposts itself after each run, so the loop lasts until onDestroy removes it.
         */
        @Override
        public void run() {
            updateTitle();
            mHandler.postDelayed(this, 1000);
        }
    }
}
