/*
 * Keypad screen that sets or changes the four-digit hide-apps password. onCreate picks the mode
 * and the first step from the intent's action extra: the old password when changing, or a new one
 * when setting. Digit presses are appended to the current step's string and shown as filled
 * circles. When that string reaches four digits, a message is posted 50 ms later to the handler
 * built on SetPasswordHandlerCallback, which receives this activity and carries the flow on. Back
 * deletes one digit of the current step, and clear empties it.
 */
package com.zenrinor.launcher.hideapps;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.FontLoader;

public class SetPasswordActivity extends AppCompatActivity implements
        View.OnClickListener{

    /**
     * Values stored in actionType: modeChange for the change action and modeSet for the set
     * action.
     */
    private final int modeChange = 1000;
    private final int modeSet = 1001;

    /**
     * Step codes held in step. stepNew and stepConfirm also serve as message codes, posted when
     * the previous step's four digits are complete.
     */
    private final int stepNew = 100;
    private final int stepConfirm = 101;
    private final int stepOld = 102;

    private View circleOne;
    private View circleTwo;
    private View circleThree;
    private View circleFour;
    /**
     * Holds the four indicator circles in order. initViews fills it from circleIds, so
     * setCirclesFilled works only after initViews has run.
     */
    private View[] circleViews = new View[] {
            circleOne,
            circleTwo,
            circleThree,
            circleFour
    };

    private int[] circleIds = new int[] {
            R.id.circle_one,
            R.id.circle_two,
            R.id.circle_three,
            R.id.circle_four
    };

    /**
     * Every id here, including clear, gets this activity as its click listener; the back key is
     * bound separately in initViews.
     */
    private int[] numberIds = new int[] {
            R.id.number_one,
            R.id.number_two,
            R.id.number_three,
            R.id.number_four,
            R.id.number_five,
            R.id.number_six,
            R.id.number_seven,
            R.id.number_eight,
            R.id.number_nine,
            R.id.number_zero,
            R.id.number_clear
    };

    LinearLayout circlesLayout;
    TextView titleText;
    TextView tipsText;

    /**
     * There is one string per step, and only the one matching step grows or shrinks; savedPassword
     * is loaded only in change mode.
     */
    String oldPassword = "";
    String savedPassword = "";
    String newPassword = "";
    String confirmPassword = "";
    int actionType;
    int step;

    private PressedImageView backButton;
    private Vibrator vibrator;
    private Toolbar toolbar;
    private Handler handler;
    private FrameLayout rootView;

    public SetPasswordActivity() {
        // The handler exists from construction, so appendDigit can post to it at any time; its
        // callback holds this activity.
        handler = new Handler(new SetPasswordHandlerCallback(this));
    }

    final void playErrorShake() {
        // The offsets run 50, -50, 50, -50 and back to 0 over 500 ms with a bounce interpolator,
        // and PasswordShakeListener receives each frame; the device also vibrates for 500 ms.
        ValueAnimator translateAnim = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("translateX", 50, -50, 50, -50, 0));
        translateAnim.addUpdateListener(new PasswordShakeListener(this));
        translateAnim.setDuration(500);
        translateAnim.setInterpolator(new BounceInterpolator());
        translateAnim.setTarget(circlesLayout);
        translateAnim.start();
        vibrator.vibrate(500);
    }

    private void setCirclesFilled(int filledCount) {
        for (int i = 0; i < circleViews.length; i++) {
            // A pressed circle counts as filled: with filledCount 2, circles 0 and 1 are pressed
            // and circles 2 and 3 are released.
            if (i < filledCount) {
                circleViews[i].setPressed(true);
            } else {
                circleViews[i].setPressed(false);
            }
        }
    }

    // accessor used by the handler callback
    static void setCirclesFilled(SetPasswordActivity activity, int filledCount) {
        activity.setCirclesFilled(filledCount);
    }

    private void appendDigit(String digit) {
        switch (step) {
            case stepNew :
                newPassword = newPassword + digit;
                setCirclesFilled(newPassword.length());
                // The message is sent only when the length reaches exactly 4, 50 ms after the last
                // circle fills.
                if (newPassword.length() == 4) {
                    Message confirmStep = Message.obtain();
                    confirmStep.what = stepConfirm;
                    handler.sendMessageDelayed(confirmStep, 50);
                }
                break;
            case stepConfirm :
                confirmPassword = confirmPassword + digit;
                setCirclesFilled(confirmPassword.length());
                if (confirmPassword.length() == 4) {
                    Message finishStep = Message.obtain();
                    finishStep.what = 103;
                    handler.sendMessageDelayed(finishStep, 50);
                }
                break;
            case stepOld:
                oldPassword = oldPassword + digit;
                setCirclesFilled(oldPassword.length());
                if (oldPassword.length() == 4) {
                    Message confirmStep = Message.obtain();
                    // A complete old password posts stepNew to the handler; nothing in this method
                    // compares it with savedPassword.
                    confirmStep.what = stepNew;
                    handler.sendMessageDelayed(confirmStep, 50);
                }
                break;
        }
    }

    private void initViews() {

        titleText = (TextView) findViewById(R.id.set_new_password);
        circlesLayout = (LinearLayout) findViewById(R.id.ll_circles);
        rootView = (FrameLayout) findViewById(R.id.root_view);
        tipsText = (TextView) findViewById(R.id.password_tips);

        for(int i=0;i<circleIds.length;i++) {
            circleViews[i] = findViewById(circleIds[i]);
        }
        for(int i=0;i<numberIds.length;i++) {
            findViewById(numberIds[i]).setOnClickListener(this);
        }

        backButton = (PressedImageView) findViewById(R.id.number_back);
        backButton.setOnClickListener(this);

        // Applies FontLoader to the whole view tree under rootView.
        FontLoader.applyFont(rootView.getContext(), rootView);
    }

    private void deleteDigit() {
        switch (step) {
            case stepNew :
                // Deleting from an empty string does nothing.
                if (newPassword.length() != 0) {
                    newPassword = newPassword.substring(0, newPassword.length() - 1);
                    setCirclesFilled(newPassword.length());
                }
                break;
            case stepConfirm :
                if (confirmPassword.length() != 0) {
                    confirmPassword = confirmPassword.substring(0, confirmPassword.length() - 1);
                    setCirclesFilled(confirmPassword.length());
                }
                break;
            case stepOld:
                if (oldPassword.length() != 0) {
                    oldPassword = oldPassword.substring(0, oldPassword.length() - 1);
                    setCirclesFilled(oldPassword.length());
                }
                break;
        }
    }

    private void clearInput() {
        // Clear empties only the current step's string; the other steps keep their digits.
        switch (step) {
            case stepNew :
                newPassword = "";
                setCirclesFilled(0);
                break;
            case stepConfirm :
                confirmPassword = "";
                setCirclesFilled(0);
                break;
            case stepOld:
                oldPassword = "";
                setCirclesFilled(0);
                break;
        }
    }

    private void applyBlurredWallpaper() {
        Bitmap canvasBitmap;
        canvasBitmap = LauncherApp.getInstance().getLauncher().getWallpaperBitmap(4);
        // A null bitmap leaves the layout's own background in place.
        if (canvasBitmap != null) {
            Canvas canvas = new Canvas(canvasBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(canvasBitmap, 0, 0, paint);
            // The bitmap is blurred with StackBlurManager at 20, then darkened by a multiply with
            // grey 0x88, which scales each colour channel to about 53 percent.
            Bitmap b = new com.enrique.stackblur.StackBlurManager(canvasBitmap).process(20);
            Drawable drawable = new BitmapDrawable(getResources(), b);
            drawable.setAlpha(255);
            drawable.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
            rootView.setBackground(drawable);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
                TextView number = (TextView) view;
                // Each digit key's label is its digit, and the cast relies on the TextView holding
                // a String.
                String numberString = (String) number.getText();
                appendDigit(numberString);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.pref_set_password_activity_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);

        initViews();
        applyBlurredWallpaper();

        String action = getIntent().getStringExtra("action");
        // Change mode loads the stored password into savedPassword and starts at stepOld, and set
        // mode starts at stepNew. With any other or missing action, neither branch runs, step
        // stays 0, and appendDigit matches no case, so digits are ignored.
        if ("change".equals(action)) {
            Analytics.logEvent("hide_apps", "modify_password");
            actionType = modeChange;
            titleText.setText(getResources().getString(R.string.pref_current_password));
            savedPassword = LauncherPreference.getInstance().getHideAppPassword();
            step = stepOld;
            getSupportActionBar().setTitle(getString(R.string.pref_hide_apps_change_password));
        } else if ("set".equals(action)) {
            Analytics.logEvent("hide_apps", "set_password");
            titleText.setText(getResources().getString(R.string.pref_please_enter_new_password));
            actionType = modeSet;
            step = stepNew;
            getSupportActionBar().setTitle(getString(R.string.pref_hide_apps_set_password));
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's back arrow finishes the activity, and the event still passes on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
