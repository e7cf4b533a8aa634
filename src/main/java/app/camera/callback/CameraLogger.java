/*
 * Callback interface through which camera code hands over a tag and message for logging.
 */
package app.camera.callback;

/**
 * CameraLogger 摄像头信息打印
 */

public interface CameraLogger {
    public void logger(String tag, String msg);
}
