/*
 * Capture mode; OCR_DETECT_MANUAL makes startYtFramework skip automatic detection and its remind
 * timer.
 */
package com.tencent.ocr.sdk.common;

/**
 * How the scan screen captures: by hand only, or automatic detection with taking a picture by
 * hand beside it.
 */
public enum OcrModeType {
    OCR_DETECT_MANUAL,
    OCR_DETECT_AUTO_MANUAL
}
