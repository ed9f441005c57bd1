/*
 * Lets the user type a place name, lists matching geocoded names, and adds the chosen one to the
 * weather model. Each text change URL-encodes the input into mSearchText and, if it is non-empty,
 * passes it to LocaleUtils.getExceptedCity as both the request tag and the query. The reply calls
 * back setAdapterData, setGeocodes and setCities, which fill mLongCities, mLats/mLngs and
 * mShortCities with matching indices. MyAdapter reads mLongCities directly, and onItemClick uses
 * the same position to fetch the short name and coordinates, adds the city, points WeatherActivity
 * at it and closes.
 */
package com.zenrinor.launcher.weather.setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.weather.WeatherActivity;
import com.zenrinor.launcher.weather.WeatherModel;
import com.zenrinor.launcher.weather.api.model.City;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchCityActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ListView list_view;
    private EditText edittext;
    TextView tv_no_network;
    private TextView tv_no_such_city;
    /**
     * Display names read by MyAdapter; null means the list shows no rows.
     */
    String[] mLongCities;
    private Toolbar mSearchToolbar;
    private String[] mShortCities;
    private String[] mGeocodes;
    private double[] mLats;
    private double[] mLngs;
    private ArrayList<City> mCities;
    private WeatherModel mWeatherModel;
    /**
     * The encoded search text is placed between these two URL parts, followed by a random r
     * parameter.
     */
    String CHECK_CITY_URL_FIRST = "https://maps.googleapis.com/maps/api/geocode/json?address=";
    String CHECK_CITY_URL_LAST = "&key=YOUR_GEOCODING_API_KEY&sensor=false";
    /**
     * URL-encoded form of the current input; a response is used only if its tag equals this value.
     */
    String mSearchText;
    MyAdapter myAdapter;

    /**
     * Called from the response listener to drop replies for text that has since changed.
     */
    public String getCurrentSearchText(){
        return mSearchText;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and up the status bar is made translucent.
        if(Build.VERSION.SDK_INT >= 19){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.search_city_layout);
        mSearchToolbar = (Toolbar) findViewById(R.id.abc_weather_toolbar);
        setSupportActionBar(mSearchToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Get reference of widgets from XML layout

        edittext = (EditText) findViewById(R.id.edittext);
        list_view = (ListView) findViewById(R.id.list_view);
        tv_no_such_city = (TextView) findViewById(R.id.tv_no_such_city);
        tv_no_network = (TextView) findViewById(R.id.tv_no_network);

        mCities = new ArrayList<City>();
        mWeatherModel = WeatherModel.getInstance();

        //Add Listener to EditText for changing
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Encoding once here keeps the tag and the query identical; for example, "New
                    // York" becomes "New+York" in both.
                    mSearchText = URLEncoder.encode(s.toString(), "UTF-8");
                    // An emptied field clears the list at once without sending a request.
                    if(mSearchText.equals("")){
                        tv_no_network.setVisibility(View.INVISIBLE);
                        mLongCities=null;
                        myAdapter.notifyDataSetChanged();
                    }else {
                        // Random parameter keeps the request from being served from cache
                        double i = Math.random();
                        LocaleUtils.getExceptedCity(getApplicationContext(), mSearchText, CHECK_CITY_URL_FIRST + mSearchText + CHECK_CITY_URL_LAST+ "&r=" + i, SearchCityActivity.this);
                        Log.d("SearchCityActivity", CHECK_CITY_URL_FIRST + mSearchText);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        myAdapter = new MyAdapter(this);
        list_view.setAdapter(myAdapter);
        list_view.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.logEvent("weather_settings_action", "add_city");
        // position indexes arrays that were set from the same accepted reply as the displayed
        // names.
        mWeatherModel.addCity(mShortCities[position], mLats[position], mLngs[position]);
        int cityIndex = mWeatherModel.getCityIndex(mShortCities[position]);
        // A negative index leaves WeatherActivity.mCurrentPos unchanged.
        if(cityIndex >= 0){
            WeatherActivity.mCurrentPos = cityIndex;
        }
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class MyAdapter extends BaseAdapter {
        final SearchCityActivity activity;

        public MyAdapter(SearchCityActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, which is how clearing the field empties the view.
            return activity.mLongCities != null ? activity.mLongCities.length : 0;
        }

        @Override
        public String getItem(int position) {
            return activity.mLongCities != null ? activity.mLongCities[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.search_city_result_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.textview);
            if (null != tv) {
                // Rows keep their recycled text if the list is null or empty.
                if (null != activity.mLongCities && activity.mLongCities.length > 0) {
                    tv.setText(activity.mLongCities[position]);
                }
            }
            return convertView;
        }
    }

    /**
     * An empty reply shows the no-such-city text and hides the list, but mLongCities keeps its old
     * contents; a non-empty reply replaces the list and refreshes the adapter.
     */
    public void setAdapterData(String[] data){
        tv_no_network.setVisibility(View.INVISIBLE);
        if(0==data.length){
            tv_no_such_city.setVisibility(View.VISIBLE);
            tv_no_such_city.invalidate();
            tv_no_such_city.requestLayout();
            list_view.setVisibility(View.INVISIBLE);
        } else{
            mLongCities = data;
            if(mSearchText.equals("")){
                mLongCities=null;
            }
            tv_no_such_city.setVisibility(View.INVISIBLE);
            list_view.setVisibility(View.VISIBLE);
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Short names used as the key when the chosen city is added to the model.
     */
    public void setCities(String[] productNames){
        mShortCities = productNames;
    }

    public void setGeocodes(double[] lats,double[] lngs){
        mLats = lats;
        mLngs = lngs;
    }

    /**
     * true shows the no-network text and false hides it.
     */
    public void setTextViewVisible(boolean flag){
        if(flag){
            tv_no_network.setVisibility(View.VISIBLE);
        }else{
            tv_no_network.setVisibility(View.INVISIBLE);
        }
    }
}
