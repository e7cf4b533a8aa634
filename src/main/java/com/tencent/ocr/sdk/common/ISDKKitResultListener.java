/*
 * Callback for one scan request's outcome; the scan fragment calls onProcessSucceed on the main
 * thread, after finishing the scan activity.
 */
package com.tencent.ocr.sdk.common;

/**
 * Answers one scan request: exactly one of the two methods is called.
 */
public interface ISDKKitResultListener {
    void onProcessFailed(String code, String errorMessage, String extra);

    void onProcessSucceed(String response, String imageBase64, String extra);
}
