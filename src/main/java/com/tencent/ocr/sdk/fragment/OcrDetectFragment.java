/*
 * Portrait variant of the OCR camera screen, built on BaseFragment. Each preview frame is rotated,
 * kept full-size in FrameBuffer's fullFrameCache, and cropped to the mask view's preview rectangle
 * for detection. openCamera needs cameraHolder; it sizes the mask view from the preview size and
 * publishes the mask's preview and detect rectangles to DetectRects for the detection framework.
 * setupCameraView inflates the layout and binds the views that the other methods read.
 * onViewCreated then applies the title text, title-bar visibility and colors from CommonConfig's
 * custom UI settings.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.camera.config.CameraConfig;
import app.report.task.OcrTaskUtils;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.activity.BaseActivity;
import com.tencent.ocr.sdk.activity.OcrDetectActivity;
import com.tencent.ocr.sdk.common.CommonConfig;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.utils.FrameBuffer;
import com.tencent.ocr.sdk.utils.ImageUtils;
import com.tencent.ocr.sdk.utils.Logger;
import com.tencent.youtu.sdkkitframework.framework.DetectRects;

public class OcrDetectFragment extends BaseFragment {
    @Override
    public byte[] rotateFrame(byte[] data, Camera.Size size) {
        // rotate receives the camera's width then height, while the crop receives height then
        // width, so the rotated buffer is treated as swapped: a 1280x720 preview is cropped as a
        // frame 720 wide and 1280 high.
        byte[] rotated = ImageUtils.rotate(data, size.width, size.height);
        // The crop rect comes from the mask view, so the frame passed on matches the size of the
        // on-screen scan box.
        Rect finalRect = maskView.getPreViewRect();
        //需要裁剪
        byte[] cropped = ImageUtils.crop(rotated, size.height, size.width, finalRect.left, finalRect.top, finalRect.width(), finalRect.height());

        FrameBuffer buffer = FrameBuffer.Holder.INSTANCE;
        // The uncropped rotated image is cached here, under the same monitor as
        // CameraEventListener's latestFrame write, alongside the cropped result that is returned.
        synchronized (FrameBuffer.class) {
            //full size image
            buffer.fullFrameCache.put(rotated);
            return cropped;
        }
    }

    @Override
    public CameraConfig createCameraConfig() {
        CameraConfig cameraConfig = new CameraConfig();
        // Mirrored, torch off, 30 fps as both the frame rate and the maximum, and autofocus on;
        // unlike the landscape variant, recording is not enabled here.
        cameraConfig.setMirrored(true);
        cameraConfig.setTorchOn(false);

        cameraConfig.setFrameRate(30);
        cameraConfig.setMaxFrameRate(30);
        cameraConfig.setAutoFocusEnabled(true);
        cameraConfig.setReserved(true);

        return cameraConfig;
    }

    @Override
    public void setOcrMode(int color) {
        // -1 means no color was configured, so the window background is left unchanged.
        if (color == -1) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        View view = activity.getWindow().getDecorView();
        view.setBackgroundColor(color);
    }

    @Override
    public void openCamera() {
        // The preview size drives all of the mask geometry below, so nothing is set up without a
        // camera holder.
        if (cameraHolder == null) {
            Logger.Holder.INSTANCE.info("OcrDetectFragment", "setCurrentSize cameraHolder is null!");
            return;
        }

        Camera.Size previewSize = cameraHolder.getPreviewSize();
        maskView.setCurrentCamera(previewSize);
        // The action bar height is handed to the mask view along with the preview size.
        maskView.setTitleSize(getActivity().getActionBar().getHeight());

        Rect previewRect = maskView.getPreViewRect();
        // The preview rect is republished at origin 0,0 with the same size: a mask rect of
        // (40,100)-(680,500) becomes (0,0)-(640,400), the coordinate space of the cropped frame.
        // The detect rect is published unchanged.
        Rect displayPreviewRect = new Rect(0, 0, previewRect.width(), previewRect.height());
        DetectRects.getInstance().previewRect = displayPreviewRect;

        Rect detectRect = maskView.getDetectRect();
        DetectRects.getInstance().detectRect = detectRect;
    }

    @Override
    public void setupCameraView() {
        inflateIntoContent(R.layout.txy_ocr_detect_fragment);

        tipsView = contentLayout.findViewById(R.id.ocr_tips_tv);
        albumButton = contentLayout.findViewById(R.id.album_image_button);
        surfaceView = contentLayout.findViewById(R.id.camera_surface_view);
        maskView = contentLayout.findViewById(R.id.ocr_mask_view);
        flashButton = contentLayout.findViewById(R.id.light_image_button);
        takePhotoButton = contentLayout.findViewById(R.id.take_picture_button);
        backButton = contentLayout.findViewById(R.id.txy_detect_back);

        // BackClickListener keeps this fragment so it can finish the activity and notify
        // OcrTaskUtils.
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host activity is cast to BaseActivity, which provides titleTextView, titleBarLayout
        // and touchListener.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            String typeName = OcrTaskUtils.getTypeName(activity, ocrType);
            // The default title is the type name followed by the identify string; a non-empty
            // title text from the custom UI below overwrites it.
            String title = typeName + activity.getString(R.string.txy_ocr_txt_identify);
            if (activity.titleTextView != null && !TextUtils.isEmpty(title)) {
                activity.titleTextView.setText(title);
            }

            ActionBar bar = activity.getActionBar();
            CustomConfigUi customConfigUi = CommonConfig.Holder.INSTANCE.customConfigUi;
            if (customConfigUi != null) {
                // The title bar follows the custom config, and the back button further down is set
                // to the opposite state, so it is visible exactly when the bar is hidden.
                if (!customConfigUi.isShowTitleBar()) {
                    bar.hide();
                } else {
                    bar.show();
                }
                //设置主题文字
                String showText = customConfigUi.getTitleBarText();
                if (activity.titleTextView != null && !TextUtils.isEmpty(showText)) {
                    activity.titleTextView.setText(showText);
                }
                //设置标题背景颜色
                int titleColor = customConfigUi.getTitleColor();
                // -1 means no title color was set, so the bar keeps its current background.
                if (activity.titleBarLayout != null && titleColor != -1) {
                    activity.titleBarLayout.setBackgroundColor(titleColor);
                }
            }

            if (backButton == null) {
                Logger.Holder.INSTANCE.info("OcrDetectFragment", "backActionBtn in not init!");

            } else {
                customConfigUi = CommonConfig.Holder.INSTANCE.customConfigUi;
                if (customConfigUi != null) {
                    // INVISIBLE hides the button but keeps its layout space while the title bar is
                    // shown.
                    backButton.setVisibility(customConfigUi.isShowTitleBar() ? View.INVISIBLE : View.VISIBLE);
                } else {
                    Logger.Holder.INSTANCE.info("OcrDetectFragment", "customConfigUi is null");
                }
            }
        }
    }

    /**
     * Touch events reach the camera's zoom only once a camera holder exists.
     */
    private void handleTouch(MotionEvent event) {
        if (cameraHolder != null) {
            cameraHolder.zoom(event);
        }
    }

    @Override
    public void setLandscapeMode(boolean landscape) {
        FragmentActivity activity = getActivity();
        // Applies only to OcrDetectActivity hosts: landscape clears the touch listener, which
        // disables zoom; otherwise touches go to handleTouch.
        if (activity instanceof OcrDetectActivity) {
            ((BaseActivity) activity).touchListener = landscape ? null : event -> handleTouch(event);
        }
    }
}
