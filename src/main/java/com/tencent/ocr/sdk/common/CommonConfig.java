/*
 * Process-wide holder of the current scan request: initWithConfig and startProcessOcr fill its
 * fields, the scan fragments read them, and release clears all of them except ocrType.
 */
package com.tencent.ocr.sdk.common;

/**
 * What the current scan request runs with: its UI config, SDK config and the listener that
 * answers it.
 */
public class CommonConfig {
    public CustomConfigUi customConfigUi;
    public OcrSDKConfig sdkConfig;
    public OcrType ocrType;
    public ISDKKitResultListener resultListener;

    public static final class Holder {
        public static final CommonConfig INSTANCE = new CommonConfig();
    }
}
