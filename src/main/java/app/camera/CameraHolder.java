package app.camera;

import android.hardware.Camera;
import android.view.MotionEvent;

/**
 * Holds the open camera.
 */
public class CameraHolder {
    public Camera.Size t() {
        throw new UnsupportedOperationException("t");
    }

    public void x(MotionEvent event) {
        throw new UnsupportedOperationException("x");
    }
}
