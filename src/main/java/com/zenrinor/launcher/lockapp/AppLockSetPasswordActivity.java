/*
 * Runs a four-digit keypad for setting or changing the app-lock password. The action extra picks
 * the flow: change starts at step 102 to enter the current password, and set starts at step 100
 * for a new one. appendDigit fills the buffer of the current step and, at four digits, posts a
 * delayed message numbered 101, 103 or 100 to SetPasswordHandler. Clear and back edit only the
 * current step's buffer. The package-visible fields let the handler read the buffers, change the
 * step and update the screen.
 */
package com.zenrinor.launcher.lockapp;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.LauncherBlurBackground;
import com.zenrinor.launcher.hideapps.PressedImageView;
import com.zenrinor.launcher.lockapp.attempts.AttemptLimiter;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.FontLoader;

public class AppLockSetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Values stored in fromMode: 1000 for change and 1001 for set.
     */
    private final int MODE_CHANGE = 1000;
    private final int MODE_SET = 1001;
    /**
     * Values of inputStep; each one selects which buffer appendDigit, deleteLastDigit and
     * clearPassword work on.
     */
    private final int STEP_FIRST = 100;
    private final int STEP_CONFIRM = 101;
    private final int STEP_OLD = 102;
    private Toolbar toolbar;
    TextView titleView;
    TextView passwordTipsView;
    private PressedImageView backButton;
    /**
     * Holds nulls at construction; bindViews fills each slot from circleIds, so both arrays must
     * keep the same length and order.
     */
    private View[] circleViews = new View[]{this.firstCircle, this.secondCircle, this.thirdCircle, this.fourthCircle};
    private int[] circleIds = new int[]{R.id.circle_one, R.id.circle_two, R.id.circle_three, R.id.circle_four};
    private int[] numberIds = new int[]{R.id.number_one, R.id.number_two, R.id.number_three,
            R.id.number_four, R.id.number_five, R.id.number_six, R.id.number_seven,
            R.id.number_eight, R.id.number_nine, R.id.number_zero, R.id.number_clear};
    private FrameLayout rootView;
    private View firstCircle;
    private View secondCircle;
    private View thirdCircle;
    private View fourthCircle;
    private Vibrator vibrator;
    AttemptLimiter lockManager;
    int fromMode;
    /**
     * Stays 0 when the action extra is neither change nor set. In that case every digit, clear and
     * back key falls to the default branches and is ignored.
     */
    int inputStep;
    /**
     * One buffer per step, each filled one digit at a time up to four.
     */
    String oldPassword = "";
    String savedPassword = "";
    String newPassword = "";
    String confirmPassword = "";
    LinearLayout circlesLayout;
    private Handler handler = new Handler(new SetPasswordHandler(this));

    /**
     * Cleared when set is launched with from=menu.
     */
    boolean canGoBack = true;
    /**
     * True only for set launched with from=button; it allows the one-time cancel dialog on back.
     */
    private boolean fromButton = false;

    final void shakeCircles() {
        // Two 50 px swings each way ending at 0 over 500 ms, paired below with a 500 ms vibration.
        ValueAnimator shakeAnim = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("translateX", 50.0f, -50.0f, 50.0f, -50.0f, 0.0f));
        shakeAnim.addUpdateListener(new SetPasswordShakeAnimationListener(this));
        shakeAnim.setDuration(500);
        shakeAnim.setInterpolator(new BounceInterpolator());
        shakeAnim.setTarget(circlesLayout);
        shakeAnim.start();
        vibrator.vibrate(500);
    }

    /**
     * Marks filled circles with the pressed state. Example: a count of 3 presses the first three
     * views and releases the fourth.
     */
    private void updateCircles(int count) {
        for (int i = 0; i < circleViews.length; i++) {
            if (i < count) {
                circleViews[i].setPressed(true);
            } else {
                circleViews[i].setPressed(false);
            }
        }
    }

    private void appendDigit(String digit) {
        Message msg;
        switch (inputStep) {
            case STEP_FIRST /*100*/:
                newPassword += digit;
                updateCircles(newPassword.length());
                // A complete new password posts 101 after 50 ms, so the fourth circle updates
                // before the handler acts.
                if (newPassword.length() == 4) {
                    msg = Message.obtain();
                    msg.what = STEP_CONFIRM;
                    this.handler.sendMessageDelayed(msg, 50);
                }
                break;
            case STEP_CONFIRM /*101*/:
                confirmPassword += digit;
                updateCircles(confirmPassword.length());
                // A complete confirmation posts 103 for the handler to deal with both entries.
                if (confirmPassword.length() == 4) {
                    msg = Message.obtain();
                    msg.what = 103;
                    this.handler.sendMessageDelayed(msg, 50);
                }
                break;
            case STEP_OLD /*102*/:
                oldPassword += digit;
                updateCircles(oldPassword.length());
                // A complete current password posts 100; the step itself is left for the handler
                // to change.
                if (oldPassword.length() == 4) {
                    msg = Message.obtain();
                    msg.what = STEP_FIRST;
                    this.handler.sendMessageDelayed(msg, 50);
                }
                break;
            default:
                break;
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.set_new_password);
        circlesLayout = (LinearLayout) findViewById(R.id.ll_circles);
        rootView = (FrameLayout) findViewById(R.id.root_view);
        passwordTipsView = (TextView) findViewById(R.id.password_tips);
        for (int i = 0; i < circleIds.length; i++) {
            circleViews[i] = findViewById(circleIds[i]);
        }
        for (int numberId : numberIds) {
            findViewById(numberId).setOnClickListener(this);
        }
        backButton = (PressedImageView) findViewById(R.id.number_back);
        backButton.setOnClickListener(this);
        FontLoader.applyFont(rootView.getContext(), rootView);
    }

    // accessor used by the handler callback
    static void setCirclesFilled(AppLockSetPasswordActivity activity, int count) {
        activity.updateCircles(count);
    }

    private void deleteLastDigit() {
        // Only the buffer of the current step shrinks, and an empty buffer is left alone.
        switch (inputStep) {
            case STEP_FIRST /*100*/:
                if (newPassword.length() != 0) {
                    newPassword = newPassword.substring(0, newPassword.length() - 1);
                    updateCircles(newPassword.length());
                }
                break;
            case STEP_CONFIRM /*101*/:
                if (confirmPassword.length() != 0) {
                    confirmPassword = confirmPassword.substring(0, confirmPassword.length() - 1);
                    updateCircles(confirmPassword.length());
                }
                break;
            case STEP_OLD /*102*/:
                if (oldPassword.length() != 0) {
                    oldPassword = oldPassword.substring(0, oldPassword.length() - 1);
                    updateCircles(oldPassword.length());
                    break;
                }
                break;
            default:
                break;
        }
    }

    private void clearPassword() {
        // Empties only the current step's buffer; for example, clearing during confirmation keeps
        // newPassword intact.
        switch (inputStep) {
            case STEP_FIRST /*100*/:
                newPassword = "";
                updateCircles(0);
                break;
            case STEP_CONFIRM /*101*/:
                confirmPassword = "";
                updateCircles(0);
                break;
            case STEP_OLD /*102*/:
                oldPassword = "";
                updateCircles(0);
                break;
            default:
                break;
        }
    }

    /**
     * Cancel goes to SetPasswordDismissListener and OK to SetPasswordFinishListener, each given
     * this activity.
     */
    private void showCancelDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.SupportV7Dialog);
        dialog.setMessage(R.string.app_lock_set_password_des);
        dialog.setNegativeButton(R.string.theme_dialog_cancel, new SetPasswordDismissListener(this));
        dialog.setPositiveButton(R.string.theme_dialog_ok, new SetPasswordFinishListener(this));
        dialog.show();
    }

    public void onBackPressed() {
        // Shown once and only for the button entry; the flag is cleared right away, so later
        // presses go back normally.
        if (this.fromButton && LauncherPreference.getInstance().isAppLockSetPasswordActivityShouldShowDialog()) {
            showCancelDialog();
            LauncherPreference.getInstance().setAppLockSetPasswordActivityShouldShowDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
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
                // The key's label text is taken as the digit, so each key must show a single
                // character for the length checks to fire.
                appendDigit((String) ((TextView) v).getText());
                return;
            case R.id.number_clear:
                clearPassword();
                return;
            case R.id.number_back:
                deleteLastDigit();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.pref_set_password_activity_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        bindViews();
        LauncherBlurBackground.apply(rootView, 4);
        Intent launchIntent = getIntent();
        // With no action extra neither branch runs, so the title text and inputStep keep their
        // defaults.
        String action = launchIntent.getStringExtra("action");
        if ("change".equals(action)) {
            Analytics.logEvent("hide_apps", "modify_password");
            this.fromMode = 1000;
            this.titleView.setText(getResources().getString(R.string.pref_current_password));
            // The stored password is read once, at creation, for the current-password step.
            this.savedPassword = LauncherPreference.getInstance().getAppLockPassword();
            inputStep = 102;
            getSupportActionBar().setTitle(getString(R.string.pref_hide_apps_change_password));
        } else if ("set".equals(action)) {
            Analytics.logEvent("hide_apps", "set_password");
            this.titleView.setText(getResources().getString(R.string.pref_please_enter_new_password));
            this.fromMode = 1001;
            inputStep = 100;
            getSupportActionBar().setTitle(getString(R.string.pref_hide_apps_set_password));
            String from = launchIntent.getStringExtra("from");
            // The two from values are checked separately; any other value leaves canGoBack true
            // and fromButton false.
            if ("menu".equals(from)) {
                this.canGoBack = false;
            }
            if ("button".equals(from)) {
                this.fromButton = true;
            }
        }
        this.vibrator = (Vibrator) getSystemService("vibrator");
        this.lockManager = AttemptLimiter.getInstance();
        this.lockManager.init(getApplicationContext());
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes directly, skipping the onBackPressed dialog.
            case android.R.id.home /*16908332*/:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onResume() {
        super.onResume();
        Log.d("test bug", "AppLockSetPasswordActivity instance: " + this);
    }
}
