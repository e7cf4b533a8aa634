package app.camera.callback;

/**
 * CameraListener 摄像头监听函数
 * public inteface CameraListener
 */

public interface CameraListener {
    /**
     * Called when camera open error
     */
    public void onEventError(int cameraId, String error);

    /**
     * Called when camera open succeed
     */
    public void onCameraSucceed();

    /**
     * Called after close; no camera reference is passed, so listeners cannot tell which camera
     * closed.
     */
    public void onCameraClosed();

    public void onAutoFocusSucceed();

    public void onPreviewSucceed();

    /**
     * Callback function for preview frame
     */
    public void onDataFrameCallBack(byte[] data);
}
