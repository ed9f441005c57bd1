/*
 * Lets the user crop an image and set it as the wallpaper. The image comes from the starting
 * intent's data. Tapping a mode label picks the crop ratio, and the set button starts the crop,
 * after which onCropSuccess passes the bitmap to a WallpaperSetThread. That thread applies the
 * wallpaper with the current cropMode and posts codes 1001 and 1002 to CropHandler. Those codes
 * show the success state in a non-cancelable progress dialog, then relaunch this app's launch
 * activity and finish this one.
 */
package com.zenrinor.launcher.theme.crop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.view.cropview.CropImageView;
import com.zenrinor.launcher.theme.view.cropview.CropRatio;
import com.zenrinor.launcher.theme.view.cropview.callback.CropCallback;
import com.zenrinor.launcher.theme.view.cropview.callback.CropModeCallback;
import com.zenrinor.launcher.theme.view.cropview.callback.LoadCallback;

public class CropActivity extends AppCompatActivity implements View.OnClickListener, CropCallback, CropModeCallback, LoadCallback {
    private CropImageView cropImageView;
    /**
     * Package-private, like the other unprefixed fields, so that RatioUpdater,
     * CropAnimationListener, CropHandler and WallpaperSetThread can read and set them.
     */
    TextView fixedModeText;
    TextView scrollModeText;
    private TextView setWallpaperText;
    private Toolbar toolbar;
    private AlertDialog progressDialog;
    private View progressView;
    View checkImageView;
    TextView statusText;
    /**
     * 1 for the 9:16 fixed mode and 0 for the 9:8 scroll mode. Until a mode is picked or reported
     * it keeps the default 0, the scroll value. WallpaperSetThread reads it when it applies the
     * wallpaper.
     */
    int cropMode;

    /**
     * Built while the activity is constructed, so it binds to that thread's looper and its
     * messages are handled on the UI thread.
     */
    protected CropHandler handler = new CropHandler(this);

    public static void start(Context context, Uri uri) {
        // A null uri starts nothing, because the crop screen loads its image only from the intent
        // data.
        if (uri != null) {
            Intent intent = new Intent(context, CropActivity.class);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    private void applyWallpaper(Bitmap mCropBitmap) {
        // The dialog is not cancelable, so it stays up until returnToHome dismisses it.
        progressDialog.show();
        WallpaperSetThread thread = new WallpaperSetThread(this, mCropBitmap);
        thread.start();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.crop_toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        cropImageView = (CropImageView) findViewById(R.id.crop_iv);
        fixedModeText = (TextView) findViewById(R.id.crop_fixed_mode_tv);
        scrollModeText = (TextView) findViewById(R.id.crop_scroll_mode_tv);
        setWallpaperText = (TextView) findViewById(R.id.crop_set_wallpaper_tv);
        // The image to crop is the data that start put on the intent.
        Uri uri = getIntent().getData();
        cropImageView.loadImage(uri, this);
        cropImageView.setCropModeCallBack(this);
        fixedModeText.setOnClickListener(this);
        scrollModeText.setOnClickListener(this);
        setWallpaperText.setOnClickListener(this);

        initDialog();
    }

    private void initDialog() {
        View dialogView = View.inflate(this, R.layout.wallpaper_set_wallpaper_dialog, null);
        checkImageView = dialogView.findViewById(R.id.check_image_view);
        statusText = (TextView) dialogView.findViewById(R.id.text);
        progressView = dialogView.findViewById(R.id.progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportV7Dialog);
        builder.setView(dialogView);
        builder.setCancelable(false);
        progressDialog = builder.create();
    }

    private void playSuccessAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new CropAnimationListener(this));
        // Scales from 0 to full size over 350 ms, and CropAnimationListener applies each value.
        animator.setDuration(350);
        animator.setTarget(checkImageView);
        animator.start();
    }

    final void showSuccess() {
        checkImageView.setVisibility(View.VISIBLE);
        playSuccessAnimation();
        statusText.setText(R.string.theme_set_wallpaper_success);
        // INVISIBLE rather than GONE keeps the spinner's layout space.
        progressView.setVisibility(View.INVISIBLE);
    }

    final void returnToHome() {
        progressDialog.dismiss();
        // Launches this app's own launch activity, then closes the crop screen.
        startActivity(this.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(this.getApplicationContext().getPackageName()));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_crop_imge);

        initViews();
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCropModeChanged(int ratio) {
        // Posted with runOnUiThread, so the label and cropMode updates run on the UI thread
        // whichever thread reports the change.
        runOnUiThread(new RatioUpdater(this, ratio));
    }

    @Override
    public void onCropSuccess(Bitmap bitmap) {
        applyWallpaper(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_set_wallpaper_tv:
                // A successful crop comes back through onCropSuccess, which starts setting the
                // wallpaper.
                cropImageView.startCrop(this);
                break;
            case R.id.crop_fixed_mode_tv:
                fixedModeText.setSelected(true);
                scrollModeText.setSelected(false);
                // Sets the view's ratio directly. RatioUpdater applies the same mapping when the
                // view itself reports a mode.
                cropImageView.setCropMode(CropRatio.RATIO_9_16);
                cropMode = 1;
                break;
            case R.id.crop_scroll_mode_tv:
                fixedModeText.setSelected(false);
                scrollModeText.setSelected(true);
                cropImageView.setCropMode(CropRatio.RATIO_9_8);
                cropMode = 0;
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Home finishes the screen, and the item still goes to the superclass, whose return value
        // is used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPage("crop_wallpaper_page");
    }
}
