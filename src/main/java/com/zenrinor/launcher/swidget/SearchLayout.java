/*
 * A search bar row that opens the launcher's search page, runs a web search for the text it shows,
 * or starts hands-free voice search, and can play an expanding white circle over itself.
 * onFinishInflate wires the two buttons and asks the package manager once for voice-search
 * handlers. onClick and onLongClick act only while LauncherPreference reports the search bar as
 * visible. startUpdateAnim drives mAnimRadius and mAlpha through a ValueAnimator, and dispatchDraw
 * reads them to paint the circle while mIsAnimRunning is set.
 */
package com.zenrinor.launcher.swidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.search.SearchPage;
import com.zenrinor.launcher.search.SearchPageAdapter;
import com.zenrinor.launcher.util.SearchBarHiddenTipDialog;
import com.zenrinor.launcher.util.FontLoader;

import java.util.List;

public class SearchLayout extends LinearLayout implements View.OnClickListener,View.OnLongClickListener {

	private static final long UPDATE_ANIM_DURATION = 800l;
	private static final String TAG = "SearchLayout";

	private ImageButton voice, searchImg;

	private Context mContext;

	/**
	 * Voice-search handlers found in onFinishInflate; onClick reads its size, so it must be filled
	 * before the voice button can be tapped.
	 */
	private List activities;

    /**
     * Animation state is written by the animator callback and read by dispatchDraw; the radius
     * runs from -1 to 2000 px and the alpha from 200 to 0.
     */
    boolean mIsAnimRunning = false;
	float mAnimRadius;
	float mStartAnimRadius = -1;
	float mEndAnimRadius = 2000f;
	int mAlpha;
    private float mAnimCycleCenterX = 0.4f;
    private float mAnimCycleCenterY = 0.5f;
    private Paint mAnimPaint;
    int mStartAlpha = 200;
    int mEndAlpha = 0;
	private TextView mSearchInput;

	public SearchLayout(Context context) {
		super(context);
		init(context);
	}

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors route here. The layout itself listens for taps and long presses, so a tap
	 * outside the two buttons reaches onClick's default branch.
	 */
	private void init(Context context) {
		mContext = context;
		setOnClickListener(this);
		setOnLongClickListener(this);
        mAnimPaint = new Paint();
        mAnimPaint.setAntiAlias(true);
        mAnimPaint.setColor(Color.parseColor("#FFFFFF"));
	}

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        Log.d(TAG, "dispatchDraw: "+mAlpha+": "+mAnimRadius);
        if (mIsAnimRunning) {
            mAnimPaint.setAlpha(mAlpha);
            // The circle is drawn after the children, so it sits on top of them; its centre is at
            // one fifth of the width and half the height, e.g. a 500 by 100 px bar gives centre
            // (100, 50).
            canvas.drawCircle(getWidth() / 5, getHeight() / 2, mAnimRadius, mAnimPaint);
        }
    }

	@Override
	@TargetApi(16)
	public void onClick(View v) {
		// While the search bar preference is off, every tap is ignored, including taps on the
		// buttons.
		if(LauncherPreference.getInstance().getSearchBarVisible()) {
            // The cast needs the view's context to be a Launcher activity.
            final SearchPage searchPage = ((Launcher) mContext).getSearchPage();
            switch (v.getId()) {
                case R.id.search_voice_btn:
                    // With no handler found the tap does nothing; any failure to start the
                    // activity is caught and printed rather than thrown.
                    if (activities.size() != 0) {
                        try {
                            Intent voiceIntent = new Intent(
                                    RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE);
                            voiceIntent
                                    .putExtra(
                                            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                            RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                            voiceIntent
                                    .putExtra(RecognizerIntent.EXTRA_PROMPT,
                                            " start speak");
                            mContext.startActivity(voiceIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.search_btn:
                    if (mSearchInput != null) {
                        final String fromShow = (String) mSearchInput.getText();
                        final String fromDefault = getContext().getString(R.string.desk_search_hint_default);
                        // Shown text that is non-empty and differs from the default hint is
                        // searched on the web directly; empty text or the hint itself opens the
                        // search page instead.
                        if (!TextUtils.isEmpty(fromShow) && !fromDefault.equals(fromShow)) {
                            Analytics.logEvent("search_category", "search_hot_word", "desk");
                            SearchPageAdapter.searchWeb(fromShow);
                        } else {
                            searchPage.showFromClick();
                        }
                    } else {
                        searchPage.showFromClick();
                    }
                    break;
                default:
                    searchPage.showFromClick();
                    break;
            }
        }
	}

	@Override
	@TargetApi(16)
	protected void onFinishInflate() {
		super.onFinishInflate();
		voice = (ImageButton) findViewById(R.id.search_voice_btn);
		// The buttons share this listener, so onClick tells them apart by view id.
		voice.setOnClickListener(this);
		searchImg = (ImageButton) findViewById(R.id.search_btn);
		searchImg.setOnClickListener(this);
		mSearchInput = (TextView) findViewById(R.id.search_content);
		FontLoader.applyFont(getContext(), this);

		Intent voiceIntent = new Intent(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE);
		PackageManager pm = mContext.getPackageManager();
		activities = pm.queryIntentActivities(voiceIntent, 0);
		// INVISIBLE hides the voice button but keeps its space, so the row keeps the same layout
		// whether or not voice search exists.
		if (activities.size() == 0) {
			voice.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press is consumed (returns true), so no click follows it. Touch on the drag layer
		// is switched off before the tip dialog is shown.
		if(LauncherPreference.getInstance().getSearchBarVisible()) {
			Analytics.logEvent("launcher_setting", "hide_search_bar", "long_click");
			LauncherApp.getInstance().getLauncher().getDragLayerWrapper().setTouchEnable(false);
			SearchBarHiddenTipDialog.show(mContext);
			return true;
		}
		return false;
	}

	// Expands a fading circle over the bar; ignored while one is already running.
	public void startUpdateAnim() {
        if (!mIsAnimRunning) {
            mIsAnimRunning = true;
            float from = 0;
            float to = 1.0f;
            // Each frame maps the animated value cVal linearly onto radius and alpha; at cVal 0.5
            // the radius is -1 + 2001 * 0.5 = 999.5 and the alpha is 200 - 200 * 0.5 = 100.
            ValueAnimator animator = ValueAnimator.ofFloat(from, to);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float cVal = (float) valueAnimator.getAnimatedValue();
                    mAnimRadius = mStartAnimRadius + (mEndAnimRadius - mStartAnimRadius) * cVal;
                    mAlpha = (int) (mStartAlpha + (mEndAlpha - mStartAlpha)*cVal);
                    Log.d(TAG, "onAnimationUpdate: " + mAlpha+"mAnimRadius= "+mAnimRadius);
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag lets the next call start a new run. The last frame already
                    // drew alpha 0, so dispatchDraw dropping the circle causes no visible jump.
                    mIsAnimRunning = false;
                }
            });
            animator.setDuration(UPDATE_ANIM_DURATION);
            // A factor of 0.8 maps the time fraction t to t^1.6, so the circle starts slowly.
            // Halfway through the 800 ms, cVal is about 0.33, which gives a radius of about 659
            // and an alpha of about 134.
            animator.setInterpolator(new AccelerateInterpolator(0.8f));
            animator.start();
        }
    }

}
