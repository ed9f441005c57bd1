/*
 * Collects a four-digit entry for the hidden apps password, which initViews reads into
 * savedPassword. Keypad clicks go through onClick into appendDigit, deleteDigit or clearInput,
 * which edit the input string and redraw the circles through updateCircles; the fourth digit posts
 * message 103. Lock state comes from the shared PasswordAttemptTracker: while it reports a lock,
 * onResume sets inputMode to 101 and showRemainingTime starts a once-a-second chain of message
 * 104. The handler is an EnterPasswordHandler given this activity, so it can reach the
 * package-visible fields here.
 */
package com.zenrinor.launcher.hideapps;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseActivity;
import com.zenrinor.launcher.base.LauncherBlurBackground;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.FontLoader;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class EnterPasswordActivity extends BaseActivity {

    private Toolbar toolbar;
    private View circleOne;
    private View circleTwo;
    private View circleThree;
    private View circleFour;
    private FrameLayout rootView;
    // 100: digits are accepted, 101: input is locked
    int inputMode;
    long remainingTime;
    boolean resumed;
    /**
     * Shared singleton, initialized with the application context in initViews; it counts errors
     * and reports lock status and remaining lock time.
     */
    PasswordAttemptTracker passwordManager;
    private Handler handler;
    private Vibrator vibrator;

    /**
     * Holds four nulls at first because the view fields are still unset when the array is built;
     * initViews fills each slot from circleIds by index, so both arrays must keep the same order
     * and length.
     */
    private View[] circleViews = {circleOne, circleTwo, circleThree, circleFour};
    private int[] circleIds = {R.id.circle_one, R.id.circle_two, R.id.circle_three, R.id.circle_four};
    /**
     * Every id here gets this activity as click listener, number_clear included; the back key is
     * wired separately in initViews.
     */
    private int[] numberIds = {R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four
            , R.id.number_five, R.id.number_six, R.id.number_seven, R.id.number_eight, R.id.number_nine
            , R.id.number_zero, R.id.number_clear};
    private PressedImageView backButton;
    TextView titleView;
    LinearLayout circlesLayout;
    TextView tipsView;
    String input = "";
    String savedPassword = "";
    private SimpleDateFormat timeFormat;

    public EnterPasswordActivity() {
        // Every message sent to this Handler, such as 103 and 104, goes to the
        // EnterPasswordHandler callback.
        handler = new Handler(new EnterPasswordHandler(this));
    }

    /**
     * Fills circles from the left: with numberOfDigit 2, circles 0 and 1 are set pressed and
     * circles 2 and 3 unpressed.
     */
    void updateCircles(int numberOfDigit) {
        for (int i = 0; i < circleViews.length; i++) {
            if (i < numberOfDigit)
                circleViews[i].setPressed(true);
            else
                circleViews[i].setPressed(false);
        }
    }

    @SuppressLint("SetTextI18n")
    void showRemainingTime(long remainingTime) {
        // With the UTC formatter from onResume, 90000 ms prints as 01:30; timeFormat is null until
        // the first onResume, so this must not run before it.
        String time = timeFormat.format(remainingTime);
        tipsView.setText(getResources().getString(R.string.pref_hide_apps_password_tip_one) + " "
                + passwordManager.getErrorCount() + " "
                + getResources().getString(R.string.pref_hide_apps_password_tip_two) + " "
                + time + " "
                + getResources().getString(R.string.pref_hide_apps_password_tip_three));
        // Each call queues one more message 104, which is why onResume removes pending ones before
        // starting a new chain.
        handler.sendEmptyMessageDelayed(104, 1000);
    }

    private void appendDigit(String digit) {
        switch (inputMode) {
            case 100:
                input += digit;
                updateCircles(input.length());
                // Only reaching exactly four digits posts message 103, delayed by 50 ms rather
                // than handled inline.
                if (input.length() == 4) {
                    Message message = Message.obtain();
                    message.what = 103;
                    handler.sendMessageDelayed(message, 50);
                }
                break;
        }
    }

    /**
     * Records one failed attempt with the tracker and returns what it reports, so every call
     * counts as an error, not just a lookup.
     */
    final boolean isLockedOut() {
        boolean lockedOut = passwordManager.recordPasswordError();
        return lockedOut;
    }

    /**
     * trigger the shake animation.
     */
    final void shakeCircles() {
        // Values of 50 and -50 swing the circles right and left over 500 ms and end at 0, while
        // the vibration runs for the same 500 ms.
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("translateX", 50, -50, 50, -50, 0);
        ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(valuesHolder);
        va.addUpdateListener(new ShakeUpdateListener(this));
        va.setDuration(500);
        va.setInterpolator(new BounceInterpolator());
        va.setTarget(circlesLayout);
        va.start();
        vibrator.vibrate(500);
    }

    private void deleteDigit() {
        // Deleting from an empty input does nothing, so the back key can be pressed freely.
        if (input.length() != 0) {
            input = input.substring(0, input.length() - 1);
            updateCircles(input.length());
        }
    }

    private void clearInput() {
        input = "";
        updateCircles(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pref_set_password_activity_layout;
    }

    @Override
    protected void initToolbar() {
        // The translucent status flag exists only from KitKat on; older devices keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.set_new_password);
        circlesLayout = (LinearLayout) findViewById(R.id.ll_circles);
        rootView = (FrameLayout) findViewById(R.id.root_view);
        tipsView = (TextView) findViewById(R.id.password_tips);
        for (int i = 0; i < circleIds.length; i++) {
            circleViews[i] = findViewById(circleIds[i]);
        }
        for (int i = 0; i < numberIds.length; i++) {
            findViewById(numberIds[i]).setOnClickListener(this);
        }
        backButton = (PressedImageView) findViewById(R.id.number_back);
        backButton.setOnClickListener(this);
        LauncherBlurBackground.apply(rootView, 4);
        savedPassword = LauncherPreference.getInstance().getHideAppPassword();
        titleView.setText(getResources().getString(R.string.pref_please_enter_password));
        // Starts in accepting mode; onResume checks the lock again and may switch to 101.
        inputMode = 100;
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        passwordManager = PasswordAttemptTracker.getInstance();
        passwordManager.init(getApplicationContext());
        FontLoader.applyFont(rootView.getContext(), rootView);
    }

    @Override
    public void onAfterInit() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // While locked, every key, including clear and back, is ignored.
        if (inputMode == 101)
            return;
        switch (v.getId()) {
            case R.id.number_zero:
            case R.id.number_one:
            case R.id.number_two:
            case R.id.number_three:
            case R.id.number_four:
            case R.id.number_five:
            case R.id.number_six:
            case R.id.number_seven:
            case R.id.number_eight:
            case R.id.number_nine:
                // The appended digit is the button's own label, so the layout text decides what
                // enters the input.
                appendDigit((String) ((TextView) v).getText());
                break;
            case R.id.number_clear:
                clearInput();
                break;
            case R.id.number_back:
                deleteDigit();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        timeFormat = new SimpleDateFormat("mm:ss");
        // the remaining time is a duration, so it must not be shifted by the local zone offset
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Lock status shares the code 101 with inputMode, meaning locked; any other status reopens
        // the keypad.
        int lockStatus = passwordManager.getLockStatus();
        if (lockStatus == 101) {
            inputMode = 101;
            remainingTime = passwordManager.getRemainingLockTime();
            // Dropping a queued tick first means resuming twice never leaves two countdown chains
            // running.
            handler.removeMessages(104);
            showRemainingTime(remainingTime);
        } else {
            inputMode = 100;
        }
    }
}
