package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.camera.CameraHolder;
import app.camera.config.CameraConfig;
import app.report.task.OcrTaskUtils;
import com.tencent.ocr.sdk.common.CommonConfig;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.utils.Logger;
import com.tencent.ocr.sdk.view.OcrMaskView;

/**
 * The scan screen shared by the portrait and landscape fragments. The camera is open while the
 * screen is resumed.
 */
public abstract class BaseFragment extends Fragment {
    public static final String CAMERA_ERROR_CODE = "OcrSdk.CameraError";

    public volatile boolean frameworkPaused;
    public volatile boolean isCapturing;
    public CameraHolder cameraHolder;
    public OcrType ocrType;
    public ViewGroup contentLayout;
    public OcrMaskView maskView;
    public SurfaceView surfaceView;
    public TextView tipsView;
    public ImageView albumButton;
    public ImageView flashButton;
    public ImageView takePhotoButton;
    public View backButton;

    public abstract byte[] rotateFrame(byte[] data, Camera.Size size);

    public abstract CameraConfig createCameraConfig();

    public abstract void setOcrMode(int color);

    public abstract void openCamera();

    public abstract void setupCameraView();

    public abstract void setLandscapeMode(boolean landscape);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ocrType = CommonConfig.Holder.INSTANCE.ocrType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentLayout = new FrameLayout(inflater.getContext());
        setupCameraView();
        return contentLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CustomConfigUi customConfigUi = CommonConfig.Holder.INSTANCE.customConfigUi;
        if (customConfigUi != null) {
            setImage(flashButton, customConfigUi.getLightOffResId());
            setImage(takePhotoButton, customConfigUi.getTakePicturesResId());
            setImage(albumButton, customConfigUi.getImageSelectResId());
        }
        flashButton.setOnClickListener(v -> toggleTorch());
        setOcrMode(customConfigUi == null ? -1 : customConfigUi.getTitleColor());
        setLandscapeMode(customConfigUi != null && customConfigUi.isLandscape());
        // the mask's rects follow its size: hand them to the detection again once it is laid out
        maskView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (cameraHolder != null && cameraHolder.t() != null && (r - l != or - ol || b - t != ob - ot)) {
                openCamera();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CameraConfig config = createCameraConfig();
        showTorch(config.torchOn);
        cameraHolder = new CameraHolder(getAppContext(), config, new FragmentLogger(this), new CameraEventListener(this));
        cameraHolder.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraHolder != null) {
            cameraHolder.close();
            cameraHolder = null;
        }
    }

    public void inflateIntoContent(int layoutId) {
        LayoutInflater.from(contentLayout.getContext()).inflate(layoutId, contentLayout, true);
    }

    /** The camera is open: set the screen up for its preview size and preview on surfaceView. */
    public void restartCameraOnUi() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (cameraHolder == null) {
                return;
            }
            openCamera();
            SurfaceHolder holder = surfaceView.getHolder();
            Surface surface = holder.getSurface();
            if (surface == null || surface.isValid()) {
                cameraHolder.startPreview(holder);
                return;
            }
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder created) {
                    created.removeCallback(this);
                    if (cameraHolder != null) {
                        cameraHolder.startPreview(created);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder changed, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder destroyed) {
                }
            });
        });
    }

    /** Called when the preview runs. */
    public void startYtFramework() {
        // Card detection starts here (the detection issue fills this in).
        Logger.Holder.INSTANCE.info("BaseFragment", "preview started, detection for " + ocrType);
    }

    public Context getAppContext() {
        Context context = getContext();
        return context == null ? null : context.getApplicationContext();
    }

    /** Shows an error whose confirm ends the scan with a failure coded errorCode (null: a camera error). */
    public void showErrorOnUi(String title, String message, String errorCode) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    finishActivity();
                    OcrTaskUtils.endWithFailure(errorCode == null ? CAMERA_ERROR_CODE : errorCode, title + ": " + message);
                })
                .show();
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void toggleTorch() {
        if (cameraHolder != null) {
            boolean on = !cameraHolder.isTorchOn();
            if (cameraHolder.setTorch(on)) {
                showTorch(on);
            }
        }
    }

    private void showTorch(boolean on) {
        CustomConfigUi customConfigUi = CommonConfig.Holder.INSTANCE.customConfigUi;
        if (customConfigUi != null) {
            setImage(flashButton, on ? customConfigUi.getLightOnResId() : customConfigUi.getLightOffResId());
        }
    }

    private static void setImage(ImageView view, int resId) {
        if (view != null && resId != -1) {
            view.setImageResource(resId);
        }
    }
}
