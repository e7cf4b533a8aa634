/*
 * Static helpers: a tagged log forwarder and the distance between the first two touch pointers.
 */
package app.camera.util;

import android.view.MotionEvent;

import app.camera.callback.CameraLogger;

/**
 * CameraUtils 摄像头工具类
 */
public class CameraUtils {
    
    /**
     * Prefixes msg with a debug or error label, with no separator, and drops the message when
     * logger is null.
     */
    public static void log(boolean debug, String tag, String msg, CameraLogger logger) {
        StringBuilder stringBuilder = new StringBuilder();
        String label = "[ai-camera-debug]";
        if (!debug) {
            label = "[ai-camera-error]";
        }
        stringBuilder.append(label);
        stringBuilder.append(msg);
        if (logger != null) {
            logger.logger(tag, stringBuilder.toString());
        }
    }
    
    /**
     * The event needs at least two pointers; for points (0,0) and (3,4) the Euclidean distance is
     * 5.
     */
    public static float pointerDistance(MotionEvent motionEvent) {
        float x0 = motionEvent.getX(0);
        float x1 = motionEvent.getX(1);
        float y0 = motionEvent.getY(0);
        float y1 = motionEvent.getY(1);
        return (float) Math.sqrt(((x0 - x1) * (x0 - x1)) + ((y0 - y1) * (y0 - y1)));
    }
}
