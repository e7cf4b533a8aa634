package com.tencent.ocr.sdk.fragment;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.camera.CameraHolder;
import app.camera.config.CameraConfig;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.view.OcrMaskView;

/**
 * The scan screen shared by the portrait and landscape fragments.
 */
public abstract class BaseFragment extends Fragment {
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

    public void inflateIntoContent(int layoutId) {
        throw new UnsupportedOperationException("inflateIntoContent");
    }

    public void restartCameraOnUi() {
        throw new UnsupportedOperationException("restartCameraOnUi");
    }

    public void startYtFramework() {
        throw new UnsupportedOperationException("startYtFramework");
    }

    public Context getAppContext() {
        throw new UnsupportedOperationException("getAppContext");
    }

    public void showErrorOnUi(String title, String message, Runnable onConfirm) {
        throw new UnsupportedOperationException("showErrorOnUi");
    }

    public void finishActivity() {
        throw new UnsupportedOperationException("finishActivity");
    }
}
