/*
 * Scan screen logic shared by the portrait and landscape fragments, driven by the lifecycle.
 * onCreate reads the request's ocrType, onCreateView lets the subclass fill contentLayout, and
 * onViewCreated wires the buttons and styles. onResume opens a new CameraHolder; onPause stops
 * detection, drops buffered frames and closes the camera. A card reaches recognition three ways:
 * automatic detection, the take-picture button or an album image, and isCapturing lets only the
 * first one through. Recognition runs on a worker thread, and success or failure finishes the
 * activity on the main thread; success is delivered once, through the listener in CommonConfig.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.camera.CameraHolder;
import app.camera.config.CameraConfig;
import app.report.task.OcrTaskUtils;
import app.report.task.ReportTask;
import com.tencent.ocr.sdk.common.CommonConfig;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.net.OcrRecognizer;
import com.tencent.ocr.sdk.utils.FrameBuffer;
import com.tencent.ocr.sdk.utils.ImageUtils;
import com.tencent.ocr.sdk.utils.Logger;
import com.tencent.ocr.sdk.view.OcrMaskView;
import com.tencent.youtu.sdkkitframework.framework.DetectionFramework;

/**
 * The scan screen shared by the portrait and landscape fragments. The camera is open while the
 * screen is resumed.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Failure code used when showErrorOnUi is given no code.
     */
    public static final String CAMERA_ERROR_CODE = "OcrSdk.CameraError";
    /**
     * Failure code for an album image that cannot be opened or decoded.
     */
    public static final String ALBUM_ERROR_CODE = "OcrSdk.AlbumError";
    /** How long automatic detection looks for a card before the remind dialog offers taking a picture by hand. */
    public static final long REMIND_TIMEOUT_MS = 20_000;
    /**
     * Tags the album request so that onActivityResult ignores results of other requests.
     */
    private static final int ALBUM_REQUEST = 0x0CA;
    /**
     * JPEG quality on the 0 to 100 scale, for both camera frames and album images.
     */
    private static final int JPEG_QUALITY = 90;

    /**
     * Set while the remind dialog waits for its confirm.
     */
    public volatile boolean frameworkPaused;
    /**
     * Set by the first capture from any path, on the main or the camera thread; nothing in this
     * class clears it, so every later capture on this fragment is ignored.
     */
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
    public AlertDialog remindDialog;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so that removeCallbacks can cancel the pending remind timer.
     */
    private final Runnable remindTimeout = this::showRemindDialog;
    private final ActivityResultContracts.StartActivityForResult albumContract = new ActivityResultContracts.StartActivityForResult();

    public abstract byte[] rotateFrame(byte[] data, Camera.Size size);

    public abstract CameraConfig createCameraConfig();

    /**
     * Receives the title colour, or -1 when there is no custom UI.
     */
    public abstract void setOcrMode(int color);

    /**
     * Called on the main thread once the camera is open, and again whenever maskView changes size.
     */
    public abstract void openCamera();

    /**
     * Must fill contentLayout and assign maskView, surfaceView and the buttons, because
     * onViewCreated uses them without null checks.
     */
    public abstract void setupCameraView();

    public abstract void setLandscapeMode(boolean landscape);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; a later startProcessOcr does not change a fragment that already exists.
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
            // Starts with the torch-off image; onResume then shows the camera config's starting
            // state.
            setImage(flashButton, customConfigUi.getLightOffResId());
            setImage(takePhotoButton, customConfigUi.getTakePicturesResId());
            setImage(albumButton, customConfigUi.getImageSelectResId());
        }
        flashButton.setOnClickListener(v -> toggleTorch());
        takePhotoButton.setOnClickListener(v -> takePicture());
        // Picks any image through ACTION_GET_CONTENT; the result comes back to onActivityResult
        // under ALBUM_REQUEST.
        albumButton.setOnClickListener(v -> startActivityForResult(albumContract.createIntent(requireContext(),
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")), ALBUM_REQUEST));
        setOcrMode(customConfigUi == null ? -1 : customConfigUi.getTitleColor());
        setLandscapeMode(customConfigUi != null && customConfigUi.isLandscape());
        // the mask's rects follow its size: hand them to the detection again once it is laid out
        maskView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Acts only once the camera has a preview size, and only when the width or height
            // changed, e.g. a width going from 1080 to 1000; a layout that only moves the mask is
            // ignored.
            if (cameraHolder != null && cameraHolder.getPreviewSize() != null && (r - l != or - ol || b - t != ob - ot)) {
                openCamera();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new CameraHolder on every resume, given the application context rather than the
        // activity; the torch icon is set to the config's starting state before the camera opens.
        CameraConfig config = createCameraConfig();
        showTorch(config.torchOn);
        cameraHolder = new CameraHolder(getAppContext(), config, new FragmentLogger(this), new CameraEventListener(this));
        cameraHolder.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the remind timer and detection before the frames and the camera go.
        stopDetection();
        // Both buffered frames are cleared under the lock that takePicture reads with, so a
        // picture taken after resume cannot send a frame from before the pause.
        synchronized (FrameBuffer.class) {
            FrameBuffer.Holder.INSTANCE.latestFrame = null;
            FrameBuffer.Holder.INSTANCE.fullFrameCache.put(null);
        }
        if (cameraHolder != null) {
            cameraHolder.close();
            // Nulled so that UI work still queued, in restartCameraOnUi and its surface callback,
            // finds no camera and does nothing.
            cameraHolder = null;
        }
    }

    public void inflateIntoContent(int layoutId) {
        LayoutInflater.from(contentLayout.getContext()).inflate(layoutId, contentLayout, true);
    }

    /** The camera is open: set the screen up for its preview size and preview on surfaceView. */
    public void restartCameraOnUi() {
        Activity activity = getActivity();
        // A detached fragment has nothing to set up.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // onPause may have closed the camera between the post and this run.
            if (cameraHolder == null) {
                return;
            }
            openCamera();
            SurfaceHolder holder = surfaceView.getHolder();
            Surface surface = holder.getSurface();
            // A valid surface starts the preview at once; otherwise the preview waits for
            // surfaceCreated.
            if (surface == null || surface.isValid()) {
                cameraHolder.startPreview(holder);
                return;
            }
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder created) {
                    // One-shot: removed first, so a later re-creation of the surface does not
                    // start the preview through it again.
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

    /** Called when the preview runs: automatic detection starts, with the remind timer beside it. */
    public void startYtFramework() {
        OcrSDKConfig config = CommonConfig.Holder.INSTANCE.sdkConfig;
        // Nothing to detect once a capture has started, or in manual mode; a missing sdkConfig
        // counts as automatic.
        if (isCapturing || (config != null && config.getModeType() == OcrModeType.OCR_DETECT_MANUAL)) {
            return;
        }
        Logger.Holder.INSTANCE.info("BaseFragment", "preview started, detection for " + ocrType);
        DetectionFramework.getInstance().start(this::onCardDetected);
        // Cancelled before posting, so a repeated preview start leaves only one timer, restarted
        // at 20 seconds.
        mainHandler.removeCallbacks(remindTimeout);
        mainHandler.postDelayed(remindTimeout, REMIND_TIMEOUT_MS);
    }

    private void stopDetection() {
        mainHandler.removeCallbacks(remindTimeout);
        DetectionFramework.getInstance().stop();
    }

    /** The framework found a card in this cropped frame (camera thread). */
    private void onCardDetected(byte[] frame, int width, int height) {
        // Runs on the camera thread; Handler.removeCallbacks may be called from any thread, and a
        // found card cancels the remind timer.
        mainHandler.removeCallbacks(remindTimeout);
        capture(frame, width, height);
    }

    /** Takes picture: sends the current frame, and automatic detection ends. */
    private void takePicture() {
        byte[] frame;
        synchronized (FrameBuffer.class) {
            // Read under the same lock that onPause clears it with.
            frame = FrameBuffer.Holder.INSTANCE.latestFrame;
        }
        // No frame yet, or a capture already running: the button does nothing.
        if (isCapturing || frame == null) {
            return;
        }
        stopDetection();
        Rect rect = maskView.getPreViewRect();
        // Sizes come from the mask's preview rect, rounded down to even (701 becomes 700), since
        // NV21 stores one colour pair per 2×2 block; portrait replaces them with the full frame's
        // size when one is cached.
        capture(frame, rect.width() & ~1, rect.height() & ~1);
    }

    /** Sends the frame (portrait: the full rotated frame instead of the cropped one) as a JPEG. */
    private void capture(byte[] frame, int width, int height) {
        // Set before any other work, so the buttons, detection and the album ignore any further
        // capture.
        isCapturing = true;
        CameraHolder holder = cameraHolder;
        Camera.Size size = holder == null ? null : holder.getPreviewSize();
        byte[] full = FrameBuffer.Holder.INSTANCE.fullFrameCache.get();
        // Portrait only: the cached full frame has its sides swapped against the preview size, so
        // a 1920×1080 preview gives a 1080×1920 frame. Landscape, or a missing size or cached
        // frame, keeps the frame that was passed in.
        if (!(this instanceof OcrHorDetectFragment) && size != null && full != null) {
            frame = full;
            width = size.height;
            height = size.width;
        }
        // Effectively final copies for the worker lambda.
        byte[] nv21 = frame;
        int w = width;
        int h = height;
        // JPEG encoding and recognition both run off the main thread.
        new Thread(() -> recognize(ImageUtils.toJpeg(nv21, w, h, JPEG_QUALITY)), "ocr-recognize").start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResult result = albumContract.parseResult(resultCode, data);
        Uri uri = result.getData() == null ? null : result.getData().getData();
        // Ignores other requests, a cancelled picker, a missing uri, and an image chosen after a
        // capture has already started.
        if (requestCode != ALBUM_REQUEST || result.getResultCode() != Activity.RESULT_OK || uri == null || isCapturing) {
            return;
        }
        isCapturing = true;
        stopDetection();
        // Taken now, while the fragment is attached, for use on the worker thread.
        Context context = getAppContext();
        new Thread(() -> {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, including a null stream,
                // and that is treated as an unreadable image.
                if (bitmap == null) {
                    throw new IOException("not an image");
                }
                // The album image is re-encoded as JPEG at its full decoded size, whatever its
                // original format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, image);
            } catch (IOException | RuntimeException e) {
                // Any open, read or decode failure ends the request with ALBUM_ERROR_CODE.
                fail(ALBUM_ERROR_CODE, "album image unreadable: " + e, null);
                return;
            }
            recognize(image.toByteArray());
        }, "ocr-recognize").start();
    }

    /** Worker thread: recognises the image with the request's config; the answer goes to the main thread. */
    private void recognize(byte[] image) {
        // A failure from the recogniser goes straight to fail, on whichever thread it calls back
        // on.
        OcrRecognizer.recognize(CommonConfig.Holder.INSTANCE.sdkConfig, ocrType, image, new ISDKKitResultListener() {
            @Override
            public void onProcessFailed(String code, String errorMessage, String extra) {
                fail(code, errorMessage, extra);
            }

            @Override
            public void onProcessSucceed(String response, String imageBase64, String extra) {
                mainHandler.post(() -> {
                    // The activity is finished before the caller hears the result.
                    finishActivity();
                    CommonConfig commonConfig = CommonConfig.Holder.INSTANCE;
                    ISDKKitResultListener listener = commonConfig.resultListener;
                    // Taken and cleared before the call, so the request is answered at most once.
                    commonConfig.resultListener = null;
                    if (listener != null) {
                        listener.onProcessSucceed(response, imageBase64, extra);
                    }
                });
            }
        });
    }

    /** Worker thread: reports the failure, then ends the request with it on the main thread. */
    private void fail(String code, String message, String extra) {
        // run() is called directly, so the report, coded as "code: message", runs on this worker
        // thread before the failure is posted.
        new ReportTask("OcrRecognize", code + ": " + message, extra).run();
        mainHandler.post(() -> {
            finishActivity();
            OcrTaskUtils.endWithFailure(code, message);
        });
    }

    /** No card in time: offer taking a picture by hand; confirm ends automatic detection. */
    private void showRemindDialog() {
        Activity activity = getActivity();
        // The timer can fire after the screen starts finishing or after a capture has begun, and
        // then no dialog is shown.
        if (activity == null || activity.isFinishing() || isCapturing) {
            return;
        }
        CustomConfigUi ui = CommonConfig.Holder.INSTANCE.customConfigUi;
        // Set before the dialog shows and cleared only by its confirm; the dialog cannot be
        // cancelled, so confirm is the only way out of it.
        frameworkPaused = true;
        remindDialog = new AlertDialog.Builder(activity)
                .setMessage(ui == null ? null : ui.getRemindDialogText())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Confirm stops detection for good, leaving the take-picture and album
                    // buttons.
                    stopDetection();
                    frameworkPaused = false;
                })
                .show();
        // getButton returns the button only after show(), hence the colouring comes afterwards.
        if (ui != null && ui.getRemindConfirmColor() != -1) {
            remindDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ui.getRemindConfirmColor());
        }
    }

    public Context getAppContext() {
        Context context = getContext();
        // Null while the fragment is detached.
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
                    // A null errorCode reports CAMERA_ERROR_CODE; the failure message joins title
                    // and message.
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
            // Flips the state the holder reports, and the icon changes only when setTorch reports
            // success, so it follows the real torch.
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
        // With a null view or a -1 resource, the view keeps its current image.
        if (view != null && resId != -1) {
            view.setImageResource(resId);
        }
    }
}
