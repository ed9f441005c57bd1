/*
 * Loads a 360x360 PNG into CropImageView and crops it at two fixed ratios, checking the crop mode
 * reported through the callback and the cropped bitmap's size. A second test loads a missing file
 * and expects onError both from the load and from a crop with no image loaded. Result records each
 * callback, and the assertions read it straight after each call returns.
 */
package com.zenrinor.launcher.theme.view.cropview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zenrinor.launcher.theme.view.cropview.callback.CropCallback;
import com.zenrinor.launcher.theme.view.cropview.callback.CropModeCallback;
import com.zenrinor.launcher.theme.view.cropview.callback.LoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The crop frame keeps the chosen ratio: 9:16 for a fixed wallpaper, 9:8 for a scrolling one. */
@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    /**
     * One object serves as load, crop and crop-mode callback; mode starts at -1, so a mode
     * assertion fails if onCropModeChanged never fires.
     */
    static class Result implements LoadCallback, CropCallback, CropModeCallback {
        boolean loaded;
        boolean failed;
        Bitmap cropped;
        int mode = -1;

        @Override public void onLoadSuccess() { loaded = true; }
        @Override public void onError() { failed = true; }
        @Override public void onCropSuccess(Bitmap bitmap) { cropped = bitmap; }
        @Override public void onCropModeChanged(int ratioId) { mode = ratioId; }
    }

    private CropImageView loadSquare(Result result) throws Exception {
        File file = File.createTempFile("crop", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A square source shows which side limits each frame: 9:16 keeps the full height,
            // while 9:8 keeps the full width.
            Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setCropModeCallBack(result);
        view.loadImage(Uri.fromFile(file), result);
        return view;
    }

    @Test
    public void cropsAtNineToSixteenAndNineToEight() throws Exception {
        Result result = new Result();
        CropImageView view = loadSquare(result);
        assertTrue(result.loaded);

        view.setCropMode(CropRatio.RATIO_9_16);
        view.startCrop(result);
        assertEquals(1, result.mode);
        // For 9:16 the height stays 360 and the width is 360 * 9 / 16 = 202.5, which comes out as
        // 203.
        assertEquals(203, result.cropped.getWidth());
        assertEquals(360, result.cropped.getHeight());

        view.setCropMode(CropRatio.RATIO_9_8);
        view.startCrop(result);
        assertEquals(0, result.mode);
        // For 9:8 the width stays 360 and the height is 360 * 8 / 9 = 320.
        assertEquals(360, result.cropped.getWidth());
        assertEquals(320, result.cropped.getHeight());
    }

    @Test
    public void unreadableImageReportsErrorAndNothingToCrop() {
        Result result = new Result();
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.loadImage(Uri.fromFile(new File("/nonexistent/image.png")), result);
        assertTrue(result.failed);
        // Cleared so the next assertion can only pass if startCrop itself reports the error.
        result.failed = false;
        view.startCrop(result);
        assertTrue(result.failed);
    }
}
