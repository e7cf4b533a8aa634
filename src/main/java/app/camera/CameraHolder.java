/*
 * Opens the first back-facing camera, configures it from a CameraConfig, and sends preview frames
 * and lifecycle events to a CameraListener. The expected order is open, then startPreview with a
 * ready surface, with setTorch and zoom usable in between, and close at the end. Each later call
 * returns quietly while state.camera is null. The public CameraState is filled only when open
 * succeeds and is cleared by close. Every failure goes through error, which reports a numeric type
 * to the listener instead of throwing.
 */
package app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.List;

import app.camera.callback.CameraListener;
import app.camera.callback.CameraLogger;
import app.camera.config.CameraConfig;
import app.camera.config.CameraState;
import app.camera.util.CameraUtils;

/**
 * Holds the open back camera (android.hardware.Camera): opens it with a CameraConfig, previews on
 * a surface, and hands frames and events to its CameraListener. onEventError types: 1 open,
 * 2 close, 3 preview, 4 focus, 5 parameters (torch, zoom).
 */
public class CameraHolder {
    private static final String TAG = "CameraHolder";
    /** Pinch distance, in pixels, for one zoom step. */
    private static final float ZOOM_STEP_PX = 20f;

    /**
     * Callers can read the open camera, sensor orientation, display rotation and preview size
     * here; camera stays null until open finishes without error.
     */
    public final CameraState state = new CameraState();
    private final Context context;
    private final CameraConfig config;
    private final CameraLogger logger;
    private final CameraListener listener;
    /**
     * Finger spread, in pixels, at the last applied zoom step; 0 means no pinch is in progress, so
     * moves are ignored until a second pointer goes down.
     */
    private float pinchDistance;

    public CameraHolder(Context context, CameraConfig config, CameraLogger logger, CameraListener listener) {
        this.context = context;
        this.config = config;
        this.logger = logger;
        this.listener = listener;
    }

    public void open() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        // The id < 0 test stops the scan at the first back camera, so a device with several back
        // cameras always uses the lowest index.
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
            }
        }
        if (id < 0) {
            error(1, "no back camera");
            return;
        }
        Camera camera = null;
        try {
            camera = Camera.open(id);
            Camera.Parameters params = camera.getParameters();
            // An empty or null size list makes closestSize throw, and the catch below reports that
            // as an open failure.
            Camera.Size size = closestSize(params.getSupportedPreviewSizes());
            params.setPreviewSize(size.width, size.height);
            int[] fps = fpsRange(params.getSupportedPreviewFpsRange());
            // When no range fits the configured rate and cap, the camera keeps its default frame
            // rate.
            if (fps != null) {
                params.setPreviewFpsRange(fps[0], fps[1]);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (config.autoFocusEnabled && focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            params.setRecordingHint(config.recording);
            if (config.torchOn) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            camera.setParameters(params);
            state.orientation = info.orientation;
            // Sensor orientation minus screen rotation, kept in 0..359 by adding 360 first: sensor
            // 90 with screen 90 gives 0, and sensor 90 with screen 270 gives (90 - 270 + 360) %
            // 360 = 180.
            state.displayRotation = (info.orientation - displayDegrees() + 360) % 360;
            camera.setDisplayOrientation(state.displayRotation);
            // Read back from the camera, so state holds the size actually in effect rather than
            // the requested one.
            state.previewSize = camera.getParameters().getPreviewSize();
            // Assigned last, so any exception above leaves state.camera null and later calls stay
            // no-ops.
            state.camera = camera;
        } catch (RuntimeException e) {
            // A camera that opened but failed to configure is released, so the device is not left
            // held.
            if (camera != null) {
                camera.release();
            }
            error(1, "open camera " + id + " failed: " + e.getMessage());
            return;
        }
        CameraUtils.log(true, TAG, "camera " + id + " opened, preview " + state.previewSize.width + "x" + state.previewSize.height, logger);
        listener.onCameraSucceed();
    }

    /** Starts the preview on the holder's surface; frames then reach onDataFrameCallBack. */
    public void startPreview(SurfaceHolder holder) {
        Camera camera = state.camera;
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            // Set before startPreview, so frames arrive from the first one on.
            camera.setPreviewCallback((data, c) -> listener.onDataFrameCallBack(data));
            camera.startPreview();
        } catch (Exception e) {
            error(3, "start preview failed: " + e.getMessage());
            return;
        }
        if (config.autoFocusEnabled) {
            try {
                // A single focus pass whose result arrives later, so onPreviewSucceed below fires
                // before that result is known and also when focus fails.
                camera.autoFocus((success, c) -> {
                    if (success) {
                        listener.onAutoFocusSucceed();
                    } else {
                        error(4, "auto focus failed");
                    }
                });
            } catch (RuntimeException e) {
                error(4, "auto focus failed: " + e.getMessage());
            }
        }
        listener.onPreviewSucceed();
    }

    public void close() {
        Camera camera = state.camera;
        if (camera == null) {
            return;
        }
        // Cleared before stopping, so the other methods see no camera from here on.
        state.reset();
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        } catch (RuntimeException e) {
            error(2, "close camera failed: " + e.getMessage());
            return;
        }
        listener.onCameraClosed();
    }

    public boolean isTorchOn() {
        return config.torchOn;
    }

    /** Turns the torch on or off; false when the camera refuses. */
    public boolean setTorch(boolean on) {
        Camera camera = state.camera;
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        } catch (RuntimeException e) {
            error(5, "torch failed: " + e.getMessage());
            return false;
        }
        // The config changes only after the camera accepts the mode, so isTorchOn reports the last
        // successful setting.
        config.torchOn = on;
        return true;
    }

    /** The preview size. */
    public Camera.Size getPreviewSize() {
        return state.previewSize;
    }

    /** Two-finger pinch: each ZOOM_STEP_PX of spreading zooms in one step, of closing zooms out. */
    public void zoom(MotionEvent event) {
        Camera camera = state.camera;
        if (camera == null || event.getPointerCount() < 2) {
            return;
        }
        float distance = CameraUtils.pointerDistance(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            pinchDistance = distance;
            return;
        }
        // Any other action, such as a finger lifting, ends the pinch by clearing the baseline.
        if (action != MotionEvent.ACTION_MOVE || pinchDistance <= 0) {
            pinchDistance = 0;
            return;
        }
        // Truncates toward zero: with a baseline of 300, a spread of 345 gives 45 / 20 = 2 steps,
        // and a spread of 285 gives -0.75, which is no step.
        int steps = (int) ((distance - pinchDistance) / ZOOM_STEP_PX);
        if (steps == 0) {
            return;
        }
        // The baseline jumps to the current spread, so the leftover 5 px of a 45 px move is not
        // carried into the next step.
        pinchDistance = distance;
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), params.getZoom() + steps)));
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            error(5, "zoom failed: " + e.getMessage());
        }
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (sizeGap(size) < sizeGap(best)) {
                best = size;
            }
        }
        return best;
    }

    private int sizeGap(Camera.Size size) {
        // Sum of the width and height differences from the configured size; with 1280x720 wanted,
        // 1920x1080 scores 640 + 360 = 1000.
        return Math.abs(size.width - config.previewWidth) + Math.abs(size.height - config.previewHeight);
    }

    /** The range reaching the wanted frame rate with the lowest top within the cap, else null. */
    private int[] fpsRange(List<int[]> ranges) {
        int[] best = null;
        if (ranges == null) {
            return null;
        }
        for (int[] range : ranges) {
            int max = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            // Ranges are in frames per second times 1000. With frameRate 24 and maxFrameRate 30, a
            // top of 30000 qualifies and 60000 does not, and the lowest qualifying top wins.
            if (max >= config.frameRate * 1000 && max <= config.maxFrameRate * 1000
                    && (best == null || max < best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX])) {
                best = range;
            }
        }
        return best;
    }

    private int displayDegrees() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Rotation constants count quarter turns from 0 to 3, so ROTATION_270 (3) becomes 270
        // degrees.
        return windowManager.getDefaultDisplay().getRotation() * 90;
    }

    private void error(int type, String message) {
        CameraUtils.log(false, TAG, message, logger);
        listener.onEventError(type, message);
    }
}
