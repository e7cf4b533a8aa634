/*
 * Singleton entry point that stores the request in the CommonConfig holder and starts the scan
 * activity that reads it from there.
 */
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import app.report.context.ReportManager;
import com.tencent.ocr.sdk.activity.OcrDetectActivity;
import com.tencent.ocr.sdk.activity.OcrLandDetectActivity;

/**
 * The OCR SDK's public entry.
 */
public class OcrSDKKit {
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Context context, OcrSDKConfig config) {
        CommonConfig.Holder.INSTANCE.sdkConfig = config;
        // Held weakly, so storing the context does not keep it from being garbage collected.
        ReportManager.Holder.INSTANCE.contextRef = new WeakReference<>(context);
    }

    /** Opens the scan screen for ocrType; the listener answers the request once. */
    public void startProcessOcr(Activity activity, OcrType ocrType, CustomConfigUi customConfigUi, ISDKKitResultListener listener) {
        CommonConfig commonConfig = CommonConfig.Holder.INSTANCE;
        // Written before startActivity because the scan fragment reads these in its own onCreate.
        commonConfig.ocrType = ocrType;
        commonConfig.customConfigUi = customConfigUi;
        commonConfig.resultListener = listener;
        // A null customConfigUi means portrait.
        boolean landscape = customConfigUi != null && customConfigUi.isLandscape();
        activity.startActivity(new Intent(activity, landscape ? OcrLandDetectActivity.class : OcrDetectActivity.class));
    }

    /**
     * Clears what the next request would otherwise reuse, but ocrType stays. Without a new
     * initWithConfig, the next scan runs with a null sdkConfig, which startYtFramework treats as
     * automatic mode.
     */
    public void release() {
        CommonConfig commonConfig = CommonConfig.Holder.INSTANCE;
        commonConfig.resultListener = null;
        commonConfig.customConfigUi = null;
        commonConfig.sdkConfig = null;
        ReportManager.Holder.INSTANCE.contextRef = null;
    }
}
