/*
 * Process-wide torch switch shared by every flashlight button. mIsOpened records the state this
 * controller believes the torch is in, and each switch that does not throw pushes it to all
 * registered listeners. On API 23 and later the torch is set through CameraManager on camera "0".
 * On older releases the legacy Camera is opened, put in torch mode and kept in mCamera until it is
 * switched off.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class FlashlightController {
    private static FlashlightController mInstance;
    private Camera mCamera;
    /**
     * Only this class changes the flag, and no hardware state is read back.
     */
    private boolean mIsOpened = false;
    private List<OnFlashlightSwitchListener> mOnFlashlightSwitchListeners = new ArrayList<>();

    private FlashlightController() {
    }

    public static FlashlightController getInstance() {
        if (mInstance == null) {
            mInstance = new FlashlightController();
        }
        return FlashlightController.mInstance;
    }

    private void notifyAllListener() {
        if (mOnFlashlightSwitchListeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < mOnFlashlightSwitchListeners.size(); i++) {
            mOnFlashlightSwitchListeners.get(i).onFlashlightSwitched(mIsOpened);
        }
    }

    public void addOnFlashlightSwitchListener(OnFlashlightSwitchListener listener) {
        if (!mOnFlashlightSwitchListeners.contains(listener)) {
            mOnFlashlightSwitchListeners.add(listener);
            // A new listener gets the current flag at once instead of waiting for the next switch.
            listener.onFlashlightSwitched(mIsOpened);
        }
    }

    public void removeOnFlashlightSwitchListener(OnFlashlightSwitchListener listener) {
        mOnFlashlightSwitchListeners.remove(listener);
    }

    public void switchFlashlight(Context mContext) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                try {
                    // The flag is changed only after the call succeeds, so it matches the torch.
                    boolean requested = !mIsOpened;
                    // A failure here is swallowed and the flag stays unchanged; listeners are
                    // still notified with the old value.
                    cameraManager.setTorchMode("0", requested);
                    mIsOpened = requested;
                } catch (Exception e) {
                }
            } else {
                if (!mIsOpened) {
                    // An exception from opening or configuring the camera reaches the outer catch,
                    // which skips notifying listeners and leaves the flag false.
                    mCamera = Camera.open();
                    Parameters parameters = mCamera.getParameters();
                    List<String> flashModes = parameters.getSupportedFlashModes();
                    // Torch mode is used only when the camera lists it. Otherwise the camera is
                    // released right away and the flag stays false.
                    if (flashModes != null && flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameters);
                        mCamera.startPreview();
                        try {
                            // A failure attaching this preview target is ignored, and the flag is
                            // set anyway.
                            SurfaceTexture surfaceTexture = new SurfaceTexture(0);
                            mCamera.setPreviewTexture(surfaceTexture);
                        } catch (Exception e) {
                        }
                        mIsOpened = true;
                    } else {
                        mCamera.release();
                        mCamera = null;
                        Toast.makeText(mContext, "it's not supported flashlight", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null camera means no legacy camera is held; the flag is still cleared.
                    if (mCamera != null) {
                        Parameters parameters = mCamera.getParameters();
                        parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(parameters);
                        mCamera.stopPreview();
                        mCamera.release();
                    }
                    mIsOpened = false;
                }
            }
            // Runs on every path that does not throw, including failed CameraManager calls and
            // unsupported cameras.
            notifyAllListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnFlashlightSwitchListener {
        void onFlashlightSwitched(boolean isOpened);
    }
}
