package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;

/**
 * The OCR SDK's public entry.
 */
public class OcrSDKKit {
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Context context, OcrSDKConfig config) {
        throw new UnsupportedOperationException("initWithConfig");
    }

    public void startProcessOcr(Activity activity, OcrType ocrType, CustomConfigUi customConfigUi, ISDKKitResultListener listener) {
        throw new UnsupportedOperationException("startProcessOcr");
    }

    public void release() {
    }
}
