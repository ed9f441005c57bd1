/*
 * Thunderstorm widget animation that inflates its layout and, on each start, plays a longer fixed
 * sequence of storm frames on one image. The frames are handed to a WeatherAnimUtils helper, which
 * plays them back.
 */
package com.zenrinor.launcher.weather.view.widgetanims;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.weather.view.WeatherAnimUtils;

public class StormAnim extends BaseAnimView {

    private static final int RES_ID = R.layout.weather_layout_tstorms;

    private View mAnimView;

    private ImageView mStormAnim;

    /**
     * The list has 20 entries: the frame named 0019 comes first, then 0001 to 0019 in order, so
     * the sequence opens and closes on the same frame, and it has five more frames than the rain,
     * sleet and snow lists.
     */
    private static final int RES_IDS[] = new int[] {R.drawable.weather_tstorms_motion0019,
            R.drawable.weather_tstorms_motion0001, R.drawable.weather_tstorms_motion0002,
            R.drawable.weather_tstorms_motion0003, R.drawable.weather_tstorms_motion0004,
            R.drawable.weather_tstorms_motion0005, R.drawable.weather_tstorms_motion0006,
            R.drawable.weather_tstorms_motion0007, R.drawable.weather_tstorms_motion0008,
            R.drawable.weather_tstorms_motion0009, R.drawable.weather_tstorms_motion0010,
            R.drawable.weather_tstorms_motion0011, R.drawable.weather_tstorms_motion0012,
            R.drawable.weather_tstorms_motion0013, R.drawable.weather_tstorms_motion0014,
            R.drawable.weather_tstorms_motion0015, R.drawable.weather_tstorms_motion0016,
            R.drawable.weather_tstorms_motion0017, R.drawable.weather_tstorms_motion0018,
            R.drawable.weather_tstorms_motion0019 };

    public StormAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_tstorms, null);
        mStormAnim = (ImageView) mAnimView.findViewById(R.id.storm_anim);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        // With no running check, each call builds a new helper that works on the same ImageView.
        WeatherAnimUtils anim = new WeatherAnimUtils(mStormAnim.getContext());
        // The frames must be set on the helper before startAnim is called on it.
        anim.resetElements(mStormAnim, RES_IDS);
        anim.startAnim();
    }
}
