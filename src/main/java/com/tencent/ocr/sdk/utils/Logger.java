/*
 * Forwards info and debug messages to android.util.Log; callers share the single instance in
 * Holder.
 */
package com.tencent.ocr.sdk.utils;

import android.util.Log;

/**
 * The OCR SDK's log, through android.util.Log.
 */
public class Logger {
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static final class Holder {
        public static final Logger INSTANCE = new Logger();
    }
}
