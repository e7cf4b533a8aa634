/*
 * Receives camera callbacks for a BaseFragment and routes them. A successful camera open restarts
 * the camera UI, and a started preview launches the detection framework. Each preview frame is
 * trimmed by the fragment's rotateFrame, then given to the shared DetectionFramework and stored in
 * FrameBuffer as the latest frame. Frames are dropped while the framework is paused, while a
 * capture is in progress, or while no camera holder exists. Error types 4 to 6 are only logged;
 * any other type is turned into a localized title and shown on the UI thread.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import app.camera.callback.CameraListener;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.utils.FrameBuffer;
import com.tencent.ocr.sdk.utils.Logger;
import com.tencent.youtu.sdkkitframework.framework.DetectionFramework;

public class CameraEventListener implements CameraListener {

    public final BaseFragment fragment;

    public CameraEventListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraSucceed() {
        fragment.restartCameraOnUi();
    }

    @Override
    public void onPreviewSucceed() {
        fragment.startYtFramework();
    }

    @Override
    public void onCameraClosed() {
        Logger.Holder.INSTANCE.debug("BaseFragment", "Camera close success!");
    }

    @Override
    public void onDataFrameCallBack(byte[] frame) {
        // Returning here keeps frames out of both the detector and FrameBuffer while a photo is
        // being taken or detection is paused.
        if (fragment.frameworkPaused || fragment.isCapturing) {
            return;
        }

        if (fragment.cameraHolder == null) {
            return;
        }

        // rotateFrame differs by subclass: the portrait fragment rotates and then crops to the
        // mask's preview rect, while the landscape one only crops, so either way the result is
        // sized like the rect read below.
        byte[] rotateFrame = fragment.rotateFrame(frame, fragment.cameraHolder.getPreviewSize());

        Rect rect = fragment.maskView.getPreViewRect();

        DetectionFramework framework = DetectionFramework.getInstance();
        // Width and height come from the mask's preview rect, so they describe the cropped frame,
        // not the full camera preview size.
        int width = rect.width();
        int height = rect.height();
        try {
            // Under the framework's lock, the started check, the four frame fields and the
            // detector update happen as one step for any other code that takes the same lock.
            framework.lock.lock();
            // hand the frame to the detection pipeline only while it is running
            if (framework.started) {
                framework.frame.data = rotateFrame;
                framework.frame.width = width;
                framework.frame.height = height;
                framework.frame.format = 1;
                if (framework.detector != null) {
                    framework.detector.update(rotateFrame, width, height, 1);
                }
            }
        } finally {
            framework.lock.unlock();
        }

        FrameBuffer buffer = FrameBuffer.Holder.INSTANCE;
        // Synchronizes on the FrameBuffer class, the same monitor OcrDetectFragment.rotateFrame
        // uses when it writes fullFrameCache.
        synchronized (FrameBuffer.class) {
            buffer.latestFrame = rotateFrame;
        }
    }

    @Override
    public void onAutoFocusSucceed() {
        Logger.Holder.INSTANCE.info("BaseFragment", "on auto focus succeed!");
    }

    @Override
    public void onEventError(int type, String msg) {
        // Types 4, 5 and 6 are only logged and never raise an error dialog.
        if (type == 4
            || type == 5
            || type == 6) {
            Logger.Holder.INSTANCE.info("BaseFragment", msg);
        } else {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                Context context = fragment.getAppContext();
                String errorTitle;
                // Without a context no string resource can be read, so a fixed title is used.
                if (context == null) {
                    Logger.Holder.INSTANCE.info("CommonUtils", "create error msg, but context is null");
                    errorTitle = "error";
                } else {
                    // Type 1 and any unlisted type keep the open-error string; types 2 and 3
                    // select the close-error and preview-error strings.
                    int errorResId = R.string.txy_ai_camera_open_error;
                    switch (type) {
                        case 1:
                            break;
                        case 2:
                            errorResId = R.string.txy_ai_camera_close_error;
                            break;
                        case 3:
                            errorResId = R.string.txy_ai_camera_preview_error;
                            break;
                        default:
                            Logger.Holder.INSTANCE.info("CommonUtils", "error code");
                            break;
                    }
                    errorTitle = context.getResources().getString(errorResId);
                }
                // Posted through runOnUiThread so that the dialog is built on the main thread,
                // whichever thread reported the error.
                activity.runOnUiThread(() -> showError(errorTitle, msg));
            }
        }
    }

    private void showError(String title, String value) {
        fragment.showErrorOnUi(title, value, null);
    }
}
