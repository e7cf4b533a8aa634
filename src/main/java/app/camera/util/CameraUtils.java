package app.camera.util;

import android.view.MotionEvent;

import app.camera.callback.CameraLogger;

/**
 * CameraUtils 摄像头工具类
 */
public class CameraUtils {
    
    /**
     * debug selects the label: true gives "[ai-camera-debug]", false "[ai-camera-error]"; a null
     * logger emits nothing.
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
        } else {
            stringBuilder.toString();
        }
    }
    
    /**
     * Needs at least two pointers; e.g. (0,0) and (3,4) give 5.
     */
    public static float pointerDistance(MotionEvent motionEvent) {
        float f = motionEvent.getX(0);
        float f2 = motionEvent.getX(1);
        float f3 = motionEvent.getY(0);
        float f4 = motionEvent.getY(1);
        return (float) Math.sqrt(((f - f2) * (f - f2)) + ((f3 - f4) * (f3 - f4)));
    }
}
