/*
 * Sleet widget animation that inflates its layout and, on each start, plays a fixed sequence of
 * sleet frames on one image. The frames are passed to a WeatherAnimUtils helper, which plays them
 * back.
 */
package com.zenrinor.launcher.weather.view.widgetanims;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.weather.view.WeatherAnimUtils;

public class SleetAnim extends BaseAnimView {

    private static final int RES_ID = R.layout.weather_layout_sleet;

    private View mAnimView;

    private ImageView mSleetAnim;

    /**
     * The list has 15 entries: the frame named 0014 first, then 0001 to 0014 in order, so playback
     * opens and closes on the same frame.
     */
    private final static int RES_IDS[] = new int[] {R.drawable.weather_sleetmotion0014, R.drawable.weather_sleetmotion0001,
            R.drawable.weather_sleetmotion0002, R.drawable.weather_sleetmotion0003,
            R.drawable.weather_sleetmotion0004, R.drawable.weather_sleetmotion0005,
            R.drawable.weather_sleetmotion0006, R.drawable.weather_sleetmotion0007,
            R.drawable.weather_sleetmotion0008, R.drawable.weather_sleetmotion0009,
            R.drawable.weather_sleetmotion0010, R.drawable.weather_sleetmotion0011,
            R.drawable.weather_sleetmotion0012, R.drawable.weather_sleetmotion0013,
            R.drawable.weather_sleetmotion0014  };

    public SleetAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_sleet, null);
        mSleetAnim = (ImageView) mAnimView.findViewById(R.id.sleet_anim);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        // Nothing here tracks whether an animation is running, so each call makes a fresh helper
        // for the same ImageView.
        WeatherAnimUtils anim = new WeatherAnimUtils(mSleetAnim.getContext());
        // The frame list is set on the helper before startAnim is called on it.
        anim.resetElements(mSleetAnim, RES_IDS);
        anim.startAnim();
    }
}
