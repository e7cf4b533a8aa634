/*
 * Bundles the open camera, its chosen preview size, and the camera and display rotation angles
 * shared by camera code.
 */
package app.camera.config;

import android.hardware.Camera;

/**
 * CameraState 摄像头状态
 */

public class CameraState {
    /**
     * 相机
     */
    public Camera camera;
    /**
     * 相机尺寸
     */
    public Camera.Size previewSize;
    /**
     * 相机旋转角度
     */
    public int orientation = 0;
    /**
     * 渲染旋转角度
     */
    public int displayRotation = 0;
    
    /**
     * Clears the camera and both angles but leaves previewSize in place.
     */
    public void reset() {
        this.camera = null;
        this.orientation = 0;
        this.displayRotation = 0;
    }
}
