/*
 * Plays a frame-by-frame animation on one ImageView. resetElements sets the view and drawable ids
 * and goes back to the first frame. startAnim then shows the current frame, advances the index and
 * posts a message 60 ms later, and the handler calls startAnim again.
 */
package com.zenrinor.launcher.weather.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class WeatherAnimUtils {
	int[] mResIds;

	private static final int UPDATE_RES = 1;

	private Context mContext;
	public int mIndex;

	private ImageView mImageView;

	private static WeatherAnimUtils sWeatherAnimUtils;

	public Handler sHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_RES:
				// Ends the chain rather than looping. With 3 ids, frames 0, 1 and 2 show at 0, 60
				// and 120 ms, and the next message finds mIndex 3 and posts nothing.
				if (mResIds == null || mIndex >= mResIds.length) {
					return false;
				}
				startAnim();
				break;

			default:
				break;
			}
			return false;
		}
	});

	public WeatherAnimUtils(Context context) {
		mContext = context;
	}

	public void resetElements(ImageView imageView, int[] resIds) {
		mIndex = 0;
		mImageView = imageView;
		mResIds = resIds;
	}

	public void startAnim() {
		mImageView.setImageDrawable(mContext.getResources().getDrawable(
				mResIds[mIndex]));
		mIndex++;
		sHandler.sendEmptyMessageDelayed(UPDATE_RES, 60);
	}
}
