/*
 * Shows one downloaded wallpaper full screen and lets the user apply it. onCreate reads a
 * WallpaperBean from the "wallpaperInfo" extra and decodes its local file, scaled so the image
 * height fills the screen. The image sits in a horizontal scroll view, so a wider image can be
 * panned. showControls and hideControls switch the toolbar and bottom button together, tracked by
 * controlsVisible, and toggleControlsDelayed schedules the runnable that makes the switch. The
 * bottom button opens a non-cancelable dialog and starts a repeating timer task; the dialog views,
 * the handler and fadeIn are the hooks for updating that dialog.
 */
package com.zenrinor.launcher.theme;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.WallpaperBean;

import java.util.Timer;

public class WallpaperPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private ActionBar actionBar;
    private View bottomBar;
    private boolean controlsVisible;

    View checkImageView;

    TextView textView;
    View progressView;

    WallpaperBean wallpaper;
    AlertDialog dialog;
    private Toolbar toolbar;

    /**
     * Created on the thread that builds the activity, so its callback runs on the main thread even
     * when code on another thread, such as a Timer's, sends it a message.
     */
    Handler handler = new Handler(new WallpaperPreviewHandler(this));

    final void fadeIn() {

        // Animates a value from 0 to 1 over 350 ms; each frame is passed to
        // PreviewAnimatorUpdateListener, which decides what the value changes.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new PreviewAnimatorUpdateListener(this));
        animator.setDuration(350);
        animator.setTarget(checkImageView);
        animator.start();

    }

    private final Handler hideHandler = new Handler();

    private final Runnable hideRunnable = new PreviewStartRunnable(this);

    private final Runnable showRunnable = new PreviewStopRunnable(this);

    /**
     * Cancels the opposite runnable before posting the other one 300 ms out, so a pending show and
     * a pending hide are not queued together.
     */
    final void toggleControlsDelayed() {
        if (!controlsVisible) {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(showRunnable, 300);
        } else {
            hideHandler.removeCallbacks(showRunnable);
            hideHandler.postDelayed(hideRunnable, 300);
        }
    }

    final void showControls() {
        actionBar.show();
        bottomBar.setVisibility(View.VISIBLE);
        controlsVisible = true;
    }

    final void hideControls() {
        actionBar.hide();
        bottomBar.setVisibility(View.GONE);
        controlsVisible = false;
    }

    private void showSetWallpaperDialog() {
        View wallpaperDialog = View.inflate(this, R.layout.wallpaper_set_wallpaper_dialog, null);
        // Kept in fields so code outside this method can update the dialog after it is shown;
        // checkImageView is also the view that fadeIn targets.
        checkImageView = wallpaperDialog.findViewById(R.id.check_image_view);
        textView = (TextView) wallpaperDialog.findViewById(R.id.text);
        progressView = wallpaperDialog.findViewById(R.id.progress);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportV7Dialog);
        builder.setView(wallpaperDialog);
        // Not cancelable, so the back key cannot dismiss the dialog while the wallpaper is being
        // set.
        builder.setCancelable(false);
        dialog = builder.show();
    }

    private void startSetWallpaper() {
        showSetWallpaperDialog();
        Timer timer = new Timer();
        // Runs WallpaperApplyTask2 immediately and then every 100 ms on the Timer's own background
        // thread; the timer itself is also handed to the task.
        timer.schedule(new WallpaperApplyTask2(this, timer), 0, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_local_wallpaper:
                // The button is disabled first, so a second tap cannot open another dialog and
                // start another timer.
                findViewById(R.id.setting_local_wallpaper).setClickable(false);
                startSetWallpaper();
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen mode is requested before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_fullscreen_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        // 0x66 alpha makes the toolbar about 40% opaque black over the image.
        toolbar.setBackgroundColor(0x66000000);

        setSupportActionBar(toolbar);

        // Requires the starting intent to carry a WallpaperBean under "wallpaperInfo".
        wallpaper = (WallpaperBean) getIntent().getExtras().getSerializable("wallpaperInfo");

        getSupportActionBar().setTitle(wallpaper.title);

        HorizontalScrollView container = (HorizontalScrollView) findViewById(R.id.container);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        Matrix matrix = new Matrix();
        float scale;
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options; no pixels are decoded.
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(wallpaper.localFilePath, options);
        ImageView v = new ImageView(this);
        // Scale the image so that its height fills the screen
        scale = (float) outMetrics.heightPixels * 1.0f / (float) options.outHeight;
        float width = (float) options.outWidth * 1.0f * scale;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, outMetrics.heightPixels);
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of the default
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeFile(wallpaper.localFilePath, options);
        // If decoding fails, no view is added, and the check at the end of onCreate then skips the
        // click listener.
        if (bitmap != null) {
            matrix.postScale(scale, scale);
            // Produces a scaled copy whose size matches the layout params computed from the bounds
            // pass.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, false);
            v.setLayoutParams(layoutParams);
            v.setImageBitmap(bitmap);
            container.addView(v);
        }

        findViewById(R.id.setting_local_wallpaper).setOnClickListener(this);
        bottomBar = findViewById(R.id.setting_local_wallpaper);

        this.actionBar = getSupportActionBar();

        // Even with no delay, the runnable runs only after onCreate returns and the main looper
        // picks it up.
        hideHandler.postDelayed(hideRunnable, 0);

        if (container.getChildAt(0) != null) {
            container.getChildAt(0).setOnClickListener(new PreviewClickListener(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissal is wrapped so that a failure is only logged and super.onDestroy still runs.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e("WallpaperPreviewActivit", "Fail dismiss dialog");
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logEvent("wallpaper_preview_page");
    }
}
