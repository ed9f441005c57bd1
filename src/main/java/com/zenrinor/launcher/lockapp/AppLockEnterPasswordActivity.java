/*
 * Shows a four-digit keypad asking for the app-lock password, with a row of circles showing how
 * many digits are entered. Key presses reach appendDigit through onClick, and at the fourth digit
 * a delayed message hands the entry to EnterPasswordHandler; the static helpers and
 * package-visible fields are there for that handler. onResume reloads the saved password and asks
 * AttemptLimiter whether input is blocked. If it is, inputMode becomes 4, onClick ignores every
 * key, and the countdown text refreshes through message 2 each second. fromMode records whether
 * the screen came from settings, which changes back handling and the lock-screen visibility
 * reported.
 */
package com.zenrinor.launcher.lockapp;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseActivity;
import com.zenrinor.launcher.base.LauncherBlurBackground;
import com.zenrinor.launcher.hideapps.PressedImageView;
import com.zenrinor.launcher.lockapp.attempts.AttemptLimiter;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.FontLoader;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AppLockEnterPasswordActivity extends BaseActivity {
    private Toolbar toolbar;
    TextView titleView;
    /**
     * Holds nulls at construction because the button fields are still unset. initViews replaces
     * each slot from circleIds, so the two arrays must keep the same length and order.
     */
    private Button[] circleButtons = {this.firstCircleButton, this.secondCircleButton, this.thirdCircleButton,
            this.fourthCircleButton};
    private int[] circleIds = new int[]{R.id.circle_one, R.id.circle_two, R.id.circle_three, R.id.circle_four};
    /**
     * The ten digit keys plus clear, all sent to onClick; the back key is bound separately in
     * initViews.
     */
    private int[] numberIds = new int[]{R.id.number_one, R.id.number_two, R.id.number_three,
            R.id.number_four, R.id.number_five, R.id.number_six, R.id.number_seven, R.id.number_eight,
            R.id.number_nine, R.id.number_zero, R.id.number_clear};
    private FrameLayout rootView;
    private PressedImageView backButton;
    private Button firstCircleButton;
    private Button secondCircleButton;
    private Button thirdCircleButton;
    private Button fourthCircleButton;
    private Vibrator vibrator;

    /**
     * 3 accepts digits and 4 blocks all keypad input while locked; initViews and onResume set it.
     */
    int inputMode;
    private SimpleDateFormat timeFormat;
    /**
     * Remaining lock time in milliseconds, taken from AttemptLimiter in onResume, not an absolute
     * end time.
     */
    long lockEndTime;
    String enteredPassword = "";
    String savedPassword = "";
    TextView passwordTipsView;
    LinearLayout circlesLayout;
    boolean isResumed;
    /**
     * 1000 when started with from=setting, 1001 otherwise; see initData.
     */
    int fromMode;
    AttemptLimiter lockManager;


    /**
     * Handler(Callback) binds to the looper of the thread that builds the activity, the main
     * thread, so its messages may touch views.
     */
    private Handler handler = new Handler(new EnterPasswordHandler(this));

    /**
     * Example: a count of 2 disables buttons 0 and 1 and enables 2 and 3, so deleting a digit
     * re-enables the circle it had filled.
     */
    private void updateCircles(int circleCount) {
        for (int i = 0; i < circleButtons.length; i++) {
            if (i < circleCount) {
                circleButtons[i].setEnabled(false);
            } else {
                circleButtons[i].setEnabled(true);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void showLockCountdown(long timeUntilFinish) {
        // Formats the remaining milliseconds as minutes and seconds, with the zone set to UTC in
        // onResume; for example, 95000 becomes 01:35.
        String remainingTimeStr = timeFormat.format(timeUntilFinish);
        passwordTipsView.setText(getResources().getString(R.string.pref_hide_apps_password_tip_one)
                + " " +
                lockManager.getErrorCount() + " "
                + getResources().getString(R.string.pref_hide_apps_password_tip_two)
                + " " + remainingTimeStr + " "
                + getResources().getString(R.string.pref_hide_apps_password_tip_three));
        // Schedules message 2 one second later. onResume removes any pending message 2 before
        // restarting, so only one countdown chain runs.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    private void appendDigit(String digit) {
        // In mode 4 onClick has already returned, and any mode other than 3 drops the digit here.
        switch (inputMode) {
            case 3:
                enteredPassword += digit;
                updateCircles(enteredPassword.length());
                Message err;
                // At the fourth digit, message 1 is posted after a 50 ms delay rather than handled
                // inline, so the last circle update runs before the handler acts.
                if (enteredPassword.length() == 4) {
                    err = Message.obtain();
                    err.what = 1;
                    handler.sendMessageDelayed(err, 50);
                }
                break;
            default:
                break;
        }
    }

    // accessors used by the handler callback
    static void setCirclesFilled(AppLockEnterPasswordActivity activity, int circleCount) {
        activity.updateCircles(circleCount);
    }

    static void refreshLockCountdown(AppLockEnterPasswordActivity activity, long timeUntilFinish) {
        activity.showLockCountdown(timeUntilFinish);
    }

    /**
     * Although it reads like a query, each call invokes AttemptLimiter.recordError and returns
     * whatever that reports.
     */
    final boolean isLocked() {
        return lockManager.recordError();
    }

    private void showForgotPasswordDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.SupportV7Dialog);
        View content = View.inflate(this, R.layout.app_lock_enter_password_dialog, null);
        TextView question = (TextView) content.findViewById(R.id.question);
        EditText password = (EditText) content.findViewById(R.id.password);
        int questionIndex = LauncherPreference.getInstance().getAppLockSecurityQuestionIndex();
        // A negative stored index falls back to the first question, so the array lookup below
        // cannot go below zero.
        if (questionIndex < 0) {
            questionIndex = 0;
        }
        dialog.setView(content);
        question.setText(getResources().getStringArray(R.array.security_settings_questions)[questionIndex]);
        dialog.setNegativeButton(R.string.theme_dialog_cancel, new EnterPasswordDismissListener(this));
        // The answer field is passed to PasswordCheckListener so that the OK button has access to
        // what was typed.
        dialog.setPositiveButton(R.string.theme_dialog_ok, new PasswordCheckListener(this, password));
        dialog.show();
    }

    private static final String PROPERTY_TRANSLATE_X = "translateX";

    final void shakeCircles() {
        // The keyframes swing 50 px each way twice and end at 0, so the row returns to rest. The
        // property name is the key a listener reads back with getAnimatedValue.
        ValueAnimator shakeAnim = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat(PROPERTY_TRANSLATE_X, 50.0f, -50.0f, 50.0f, -50.0f, 0.0f));
        shakeAnim.addUpdateListener(new PasswordShakeAnimationListener(this));
        shakeAnim.setDuration(500);
        shakeAnim.setInterpolator(new BounceInterpolator());
        shakeAnim.setTarget(circlesLayout);
        shakeAnim.start();
        // Vibrates for the same 500 ms as the animation; the vibrator is obtained in initViews.
        vibrator.vibrate(500);
    }

    private void deleteLastDigit() {
        // An empty entry is left alone, so pressing back with no digits does nothing.
        if (enteredPassword.length() != 0) {
            enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);
            updateCircles(enteredPassword.length());
        }
    }

    private void clearPassword() {
        enteredPassword = "";
        updateCircles(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_lock_enter_password_activity_layout;
    }

    @Override
    protected void initToolbar() {
        // The translucent status bar flag exists only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void initViews() {
        this.titleView = (TextView) findViewById(R.id.set_new_password);
        this.circlesLayout = (LinearLayout) findViewById(R.id.ll_circles);
        this.rootView = (FrameLayout) findViewById(R.id.root_view);
        this.passwordTipsView = (TextView) findViewById(R.id.password_tips);
        for (int i = 0; i < this.circleIds.length; i++) {
            this.circleButtons[i] = (Button) findViewById(this.circleIds[i]);
        }
        int length = this.numberIds.length;
        for (int i = 0; i < length; i++) {
            findViewById(this.numberIds[i]).setOnClickListener(this);
        }
        this.backButton = (PressedImageView) findViewById(R.id.number_back);
        this.backButton.setOnClickListener(this);
        LauncherBlurBackground.apply(this.rootView, 4);
        this.titleView.setText(getResources().getString(R.string.pref_please_enter_password));
        // Starts in digit-accepting mode; onResume checks the lock again and may switch to 4.
        this.inputMode = 3;
        this.vibrator = (Vibrator) getSystemService("vibrator");
        this.lockManager = AttemptLimiter.getInstance();
        this.lockManager.init(getApplicationContext());
        FontLoader.applyFont(this.rootView.getContext(), this.rootView);
    }

    @Override
    public void initData() {
        // Only the exact extra value setting selects 1000; a missing or different value means
        // 1001.
        if ("setting".equals(getIntent().getStringExtra("from"))) {
            this.fromMode = 1000;
        } else {
            this.fromMode = 1001;
        }
    }

    public void onBackPressed() {
        // Outside the settings entry, back first launches the ZenriNor activity, then the default
        // handling finishes this screen.
        switch (this.fromMode) {
            case 1001:
                Intent intent = new Intent(getApplicationContext(), ZenriNor.class);
                startActivity(intent);
                break;
        }
        super.onBackPressed();
    }

    public void onClick(View v) {
        // Mode 4 ignores every key, including clear and back.
        switch (this.inputMode) {
            case 4:
                return;
        }
        switch (v.getId()) {
            case R.id.number_one:
            case R.id.number_two:
            case R.id.number_three:
            case R.id.number_four:
            case R.id.number_five:
            case R.id.number_six:
            case R.id.number_seven:
            case R.id.number_eight:
            case R.id.number_nine:
            case R.id.number_zero:
                // The key's label text is used as the digit, so each number key must show exactly
                // one character for the four-digit length check to work.
                appendDigit((String) ((TextView) v).getText());
                break;
            case R.id.number_clear:
                clearPassword();
                break;
            case R.id.number_back:
                deleteLastDigit();
                break;
            default:
                break;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The forgot-password menu is inflated only when a security answer is stored, so the
        // dialog is reachable only then.
        if (!TextUtils.isEmpty(LauncherPreference.getInstance().getAppLockSecurityQuestionAnswer())) {
            getMenuInflater().inflate(R.menu.app_lock_enter_password_activity_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_forgot_password:
                showForgotPasswordDialog();
                Analytics.logEvent("lock_apps", "forget_password");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
        this.isResumed = false;
        // Only the 1001 entry reports lock-screen visibility to LauncherApp; onResume sets it true
        // and onPause sets it false.
        if (this.fromMode == 1001) {
            LauncherApp.getInstance().setLockScreenVisible(false);
        }
    }

    protected void onResume() {
        if (this.fromMode == 1001) {
            LauncherApp.getInstance().setLockScreenVisible(true);
            Analytics.logPageView("app lock protect page");
        }
        super.onResume();
        // Reloaded on every resume, so a password changed while this screen was in the background
        // is used.
        this.savedPassword = LauncherPreference.getInstance().getAppLockPassword();
        this.isResumed = true;
        this.timeFormat = new SimpleDateFormat("mm:ss");
        // the remaining time is a duration, so it must not be shifted by the local zone offset
        this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Lock state 4 switches the keypad to mode 4 and restarts the countdown from the remaining
        // time.
        if (this.lockManager.getLockState() == 4) {
            this.inputMode = 4;
            this.lockEndTime = this.lockManager.getRemainingLockTime();
            handler.removeMessages(2);
            showLockCountdown(this.lockEndTime);
            return;
        }
        // Otherwise input is accepted again and the countdown tip text is cleared.
        this.inputMode = 3;
        this.passwordTipsView.setText("");
    }
}
