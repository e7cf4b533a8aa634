/*
 * Landscape variant of the OCR camera screen. Frames are cropped directly to the mask's preview
 * rectangle, with no rotation and no full-frame cache. The camera config also turns recording on,
 * and setOcrMode leaves the window background alone. Camera-open geometry and touch zoom follow
 * the portrait fragment, but use the landscape layout's view ids and an inline back handler.
 */
package com.tencent.ocr.sdk.fragment;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.camera.config.CameraConfig;
import app.report.task.OcrTaskUtils;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.activity.BaseActivity;
import com.tencent.ocr.sdk.activity.OcrLandDetectActivity;
import com.tencent.ocr.sdk.utils.ImageUtils;
import com.tencent.ocr.sdk.utils.Logger;
import com.tencent.youtu.sdkkitframework.framework.DetectRects;

public class OcrHorDetectFragment extends BaseFragment {
    @Override
    public byte[] rotateFrame(byte[] data, Camera.Size size) {
        // No rotation here: crop uses the camera's width then height as given, unlike the swapped
        // dimensions in the portrait path.
        Rect finalRect = maskView.getPreViewRect();
        //需要裁剪
        return ImageUtils.crop(data, size.width, size.height, finalRect.left, finalRect.top, finalRect.width(), finalRect.height());
    }

    @Override
    public CameraConfig createCameraConfig() {
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.setMirrored(true);
        cameraConfig.setTorchOn(false);
        // Recording is enabled only in this landscape config.
        cameraConfig.setRecording(true);


        cameraConfig.setFrameRate(30);
        cameraConfig.setMaxFrameRate(30);
        cameraConfig.setAutoFocusEnabled(true);
        cameraConfig.setReserved(true);

        return cameraConfig;
    }

    @Override
    public void setOcrMode(int color) {

    }

    @Override
    public void openCamera() {
        if (cameraHolder == null) {
            Logger.Holder.INSTANCE.info("OcrHorDetectFragment", "setCurrentSize cameraHolder is null!");
            return;
        }

        Camera.Size previewSize = cameraHolder.getPreviewSize();
        // Unlike the portrait fragment, no action bar height is given to the mask view.
        maskView.setCurrentCamera(previewSize);

        Rect previewRect = maskView.getPreViewRect();
        // Same origin shift as the portrait fragment: only the width and height of the mask's
        // preview rect are kept.
        Rect displayPreviewRect = new Rect(0, 0, previewRect.width(), previewRect.height());
        DetectRects.getInstance().previewRect = displayPreviewRect;

        Rect detectRect = maskView.getDetectRect();
        DetectRects.getInstance().detectRect = detectRect;
    }

    @Override
    public void setupCameraView() {
        inflateIntoContent(R.layout.txy_ocr_detect_hor_fragment);
        // initLandViews has to run after inflation because it looks its views up in contentLayout.
        initLandViews();
    }

    public final void initLandViews() {
        tipsView = contentLayout.findViewById(R.id.ocr_tips_tv_land);
        albumButton = contentLayout.findViewById(R.id.album_image_button_land);
        surfaceView = contentLayout.findViewById(R.id.camera_surface_land_view);
        maskView = contentLayout.findViewById(R.id.ocr_hor_mask_view);
        flashButton = contentLayout.findViewById(R.id.txy_ocr_light_off_land);
        backButton = contentLayout.findViewById(R.id.txy_land_back_action_btn);
        takePhotoButton = contentLayout.findViewById(R.id.take_picture_button_land);

        // Behaves like BackClickListener: log the click, finish the activity, then notify
        // OcrTaskUtils.
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View v) {
        Logger.Holder.INSTANCE.info("OcrHorDetectFragment", "click back!");
        finishActivity();

        OcrTaskUtils.handleBackClick(getActivity());
    }

    private void handleTouch(MotionEvent event) {
        if (cameraHolder != null) {
            cameraHolder.zoom(event);
        }
    }

    @Override
    public void setLandscapeMode(boolean landscape) {
        FragmentActivity activity = getActivity();
        // Applies only to OcrLandDetectActivity hosts: landscape drops the touch listener, and
        // with it zoom.
        if (activity instanceof OcrLandDetectActivity) {
            ((BaseActivity) activity).touchListener = landscape ? null : event -> handleTouch(event);
        }
    }
}
