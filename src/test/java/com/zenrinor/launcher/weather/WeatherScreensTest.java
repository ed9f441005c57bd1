/*
 * Drives the weather screens, the home-screen widget and WeatherService on Robolectric against
 * StubServer, reusing freshModel and await from WeatherModelTest. Each test starts from a fresh
 * model; tests that start WeatherService keep its controller so tearDown destroys it. Location
 * comes from a faked last-known GPS fix set by locateAt. Views without a window are measured and
 * laid out by hand, and find and pageOf search the view tree and the fragment list for a widget or
 * a city's page. idleFor alternates real sleeps with looper idles, because the stub server answers
 * in real time.
 */
package com.zenrinor.launcher.weather;

import static com.zenrinor.launcher.weather.WeatherModelTest.await;
import static com.zenrinor.launcher.weather.WeatherModelTest.freshModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrinor.launcher.LauncherWidgetView;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.swidget.datetime.DataTimeWidgetTwo;
import com.zenrinor.launcher.weather.setting.SearchCityActivity;
import com.zenrinor.launcher.weather.setting.WeatherSettingActivity;
import com.zenrinor.launcher.weather.view.DragSortListView;
import com.zenrinor.launcher.weather.view.WeatherLinearLayoutThree;
import com.zenrinor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreensTest {
    private WeatherModel model;
    private ServiceController<WeatherService> service;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        model = freshModel();
    }

    @After
    public void tearDown() {
        // the service is a singleton; a later test must not find this one's
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Sleeps in 25 ms steps and idles after each, so 300 gives 12 rounds; the total is rounded up
     * to a multiple of 25.
     */
    private static void idleFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 25) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Enables the GPS provider in the shadow LocationManager and gives it a last-known fix at
     * these coordinates, stamped with the current time.
     */
    private static void locateAt(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Exact 1080 by 4000 pixels, a tall area so the rows the tests look up get laid out and
     * findViewByPosition can return them.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Depth-first search in child order that counts the view itself; returns the first match, or
     * null when none is found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Pages are matched by the fragment's mCityId rather than by pager position; an AssertionError
     * fails the test when no fragment has that id.
     */
    private static View pageOf(WeatherActivity activity, int index) {
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WeatherFragment && ((WeatherFragment) fragment).mCityId == index) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    public void theServiceLocatesTheCurrentCityAndFetchesItsWeather() throws Exception {
        locateAt(35.68, 139.65);
        // Only onCreate runs; the service has to locate and fetch from there, and await then waits
        // for the current city.
        service = Robolectric.buildService(WeatherService.class).create();
        WeatherModel.CityWeather weather = await(model, WeatherUtils.ID_CURRENT_CITY);
        assertEquals(WeatherModel.STATUS_SUCCESS, weather.status);
        // The current city at index 0 takes the name of the located place.
        assertEquals("Tokyo", model.getCities().get(0).getName());
    }

    @Test
    public void openingThePagesKeepsTheTimeOfTheLastLoad() throws Exception {
        locateAt(35.68, 139.65);
        service = Robolectric.buildService(WeatherService.class).create();
        WeatherModel.CityWeather tokyo = await(model, WeatherUtils.ID_CURRENT_CITY);
        model.addCity("Miami", 25.7617, -80.1918);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        await(model, "Miami");
        idleFor(300);
        // as if the current city had been loaded an hour ago; then only Miami is loaded again
        long hourAgo = System.currentTimeMillis() - 3600000L;
        tokyo.lastSuccess = hourAgo;
        // Both the city's last success and the model's update time are moved back an hour before
        // Miami is loaded again.
        model.setUpdateTime(hourAgo);
        model.updateWeather("Miami");
        await(model, "Miami");
        idleFor(300);
        // Reloading Miami leaves the reported last update at the hour-old time.
        assertEquals(hourAgo, model.getLastUpdate(activity));
    }

    /**
     * The qualifiers fix screen width, height and density for the launcher this test builds.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theHomeScreenWidgetShowsLocatingThenTheWeatherAndOpensTheScreen() throws Exception {
        LauncherPreference.setApplicationContext(RuntimeEnvironment.getApplication());
        LauncherPreference.getInstance().setAbcNews(false);
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        // The widget is added to the workspace; the short idle lets posted work finish before the
        // view is looked up.
        launcher.addCustomWidget(new DataTimeWidgetTwo());
        idleFor(100);
        // Views for this provider come back in a list; the last one is taken as the widget just
        // added.
        List<LauncherWidgetView> views = launcher.getWorkspace()
                .getWidgetViewsForProvider(new ComponentName(launcher, DataTimeWidgetTwo.class));
        WeatherLinearLayoutThree widget = find(views.get(views.size() - 1), WeatherLinearLayoutThree.class);
        TextView condition = (TextView) widget.findViewById(R.id.condition_des);
        // With no location yet, the condition text is the locating message.
        assertEquals(launcher.getString(R.string.weather_location), condition.getText().toString());

        locateAt(52.52, 13.405);
        service = Robolectric.buildService(WeatherService.class).create();
        await(model, WeatherUtils.ID_CURRENT_CITY);
        // Once the current city loads, the condition ends with the degree sign and the location
        // shows the located city.
        assertTrue(condition.getText().toString().endsWith("°"));
        assertEquals("Berlin", ((TextView) widget.findViewById(R.id.location)).getText().toString());
        assertEquals(1, ((FrameLayout) widget.findViewById(R.id.image_container)).getChildCount());

        widget.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), started.getComponent().getClassName());

        // a widget taken off the home screen no longer follows the model
        String shown = condition.getText().toString();
        // Removing the frame from its parent detaches the widget, after which a unit change must
        // leave its text unchanged.
        View frame = views.get(views.size() - 1);
        ((android.view.ViewGroup) frame.getParent()).removeView(frame);
        model.setTempUnit(false);
        assertEquals(shown, condition.getText().toString());
    }

    @Test
    public void theWeatherScreenShowsACityWithAShortForecastAndItsDetails() throws Exception {
        model.addCity("Reykjavik", 64.1466, -21.9426);
        // The static position is set before the activity is built, and the pager is also moved to
        // page 1 explicitly.
        WeatherActivity.mCurrentPos = 1;
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        WeatherActivity activity = controller.get();
        activity.mPager.setCurrentItem(1, false);
        await(model, "Reykjavik");
        idleFor(300);
        RecyclerView list = (RecyclerView) pageOf(activity, 1).findViewById(R.id.list_weather);
        layout(list);
        // Two items: the current conditions and the daily forecast.
        assertEquals(2, list.getAdapter().getItemCount());
        // the current conditions fill the page's width
        assertEquals(list.getWidth(), list.getLayoutManager().findViewByPosition(0).getWidth());
        // no alert for this city: no banner
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_weather_warn).getVisibility());
        View daily = list.getLayoutManager().findViewByPosition(1);
        assertNotNull(daily);
        // Clicking the second daily entry expands the detail part for that day.
        daily.findViewById(R.id.forecast_daily_two).performClick();
        assertEquals(View.VISIBLE, daily.findViewById(R.id.daily_forecast_part_three_ll).getVisibility());
        assertEquals("Reykjavik", ((TextView) activity.findViewById(R.id.city_name)).getText().toString());
    }

    @Test
    public void theAlertIsDismissedForTheDayAndTheDrawerPicksCitiesUnitAndAnimation() throws Exception {
        model.addCity("Miami", 25.7617, -80.1918);
        WeatherActivity.mCurrentPos = 1;
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        activity.mPager.setCurrentItem(1, false);
        await(model, "Miami");
        idleFor(300);
        RecyclerView list = (RecyclerView) pageOf(activity, 1).findViewById(R.id.list_weather);
        layout(list);
        View current = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, current.findViewById(R.id.ll_weather_warn).getVisibility());
        // The stub answer for Miami carries an alert whose text starts with "Hurricane".
        assertTrue(((TextView) current.findViewById(R.id.alert)).getText().toString().startsWith("Hurricane"));
        current.findViewById(R.id.weather_warn_close).performClick();
        // Rebinding and laying out again lets the closed banner be checked on a fresh row view.
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_weather_warn).getVisibility());

        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.abc_weather_rv);
        layout(drawer);
        // rows: "my cities", the two cities, the unit row, the animation row
        assertEquals(5, drawer.getAdapter().getItemCount());
        // Row 1 is the first city, the current one, so the pager moves to page 0.
        drawer.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(0, activity.mPager.getCurrentItem());
        // Row 3 is the unit row; its Fahrenheit button turns Celsius off in the model.
        drawer.getLayoutManager().findViewByPosition(3).findViewById(R.id.drawer_parent_temp_f).performClick();
        assertEquals(false, model.isCelsius(activity));
        boolean anim = LauncherPreference.getInstance().getWeatherAnimOpen();
        // Clicking row 4 toggles the stored animation setting.
        drawer.getLayoutManager().findViewByPosition(4).performClick();
        assertEquals(!anim, LauncherPreference.getInstance().getWeatherAnimOpen());
        // the switch clicked itself: its row stores the setting
        layout(drawer);
        // After a new layout, clicking the switch itself toggles the setting back, so the row and
        // the switch both store it.
        drawer.getLayoutManager().findViewByPosition(4).findViewById(R.id.drawer_parent_anim_switch).performClick();
        assertEquals(anim, LauncherPreference.getInstance().getWeatherAnimOpen());
    }

    @Test
    public void theGpsAndNetworkErrorPanelsShowWhenACityCannotBeLoaded() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is off, so the current city's page shows the GPS panel.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // coordinates the server refuses: the request fails
        model.addCity("Nowhere", Double.NaN, Double.NaN);
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        // Updating index 0 with GPS off puts the current city into its location error.
        model.updateWeather(0);
        await(model, "Nowhere");
        idleFor(100);
        View gpsPage = pageOf(controller.get(), 0);
        assertEquals(View.VISIBLE, gpsPage.findViewById(R.id.gps_error).getVisibility());
        TextView openGps = (TextView) gpsPage.findViewById(R.id.open_gps);
        assertEquals(controller.get().getString(R.string.weather_open_gps), openGps.getText().toString());
        // The open-GPS button starts the system location settings screen.
        openGps.performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(controller.get()).getNextStartedActivity().getAction());

        // Page 1 is the refused city, which shows the network error tip.
        View errorPage = pageOf(controller.get(), 1);
        assertEquals(View.VISIBLE, errorPage.findViewById(R.id.location_error).getVisibility());
        assertEquals(controller.get().getString(R.string.weather_error_network),
                ((TextView) errorPage.findViewById(R.id.error_tips)).getText().toString());
    }

    @Test
    public void theEditCitiesButtonOpensTheCitySettings() {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        activity.findViewById(R.id.edit_city).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeatherSettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aCityFoundBySearchIsAddedAndANameWithoutMatchShowsNoResult() throws Exception {
        SearchCityActivity activity = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.edittext);
        edit.setText("Zzz");
        // The search runs after a pause in typing, so the test waits 1.5 seconds before checking
        // the result.
        idleFor(1500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_such_city).getVisibility());

        edit.setText("Mad");
        idleFor(1500);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // A search result row reads as name, region and country separated by commas.
        assertEquals("Madrid,Community of Madrid,Spain", list.getAdapter().getItem(0));
        // Picking the row adds Madrid after the current city at index 1, points the weather screen
        // at it and finishes the search.
        list.performItemClick(null, 0, 0);
        assertEquals(1, model.getCityIndex("Madrid"));
        assertEquals(1, WeatherActivity.mCurrentPos);
        assertTrue(activity.isFinishing());
    }

    /** Drags a row by its handle onto the middle of another row and lets go. */
    private static void dragRow(DragSortListView list, int from, int to) {
        View row = list.getChildAt(from);
        View handle = row.findViewById(R.id.drag_handle);
        // The touch starts on the handle's horizontal centre and the source row's vertical centre,
        // then moves straight to the target row's centre.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        float y2 = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Down, move and up use the same start time and are 50 ms apart, so the list sees one
        // continuous drag.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y2, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y2, 0));
    }

    @Test
    public void citiesAreReorderedByDraggingAndTheLastOneStays() throws Exception {
        model.addCity("Berlin", 52.52, 13.405);
        WeatherSettingActivity activity = Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.dslv);
        // Measured at 1080 by 1920 so rows exist before the first drag; later layout() lays it out
        // again at 4000 pixels high.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String first = model.getCities().get(0).getName();
        // Dragging the first row onto the second puts Berlin first and keeps both cities.
        dragRow(list, 0, 1);
        assertEquals("Berlin", model.getCities().get(0).getName());
        assertEquals(2, model.getCities().size());
        // The reorder's follow-up work runs before the list is laid out again for the drag back.
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        // Dragging back restores the first city's original place.
        dragRow(list, 1, 0);
        assertEquals(first, model.getCities().get(0).getName());

        // The settings screen's Fahrenheit button turns Celsius off in the model too.
        activity.findViewById(R.id.weather_fahrenheit).performClick();
        assertEquals(false, model.isCelsius(activity));
    }
}
