package com.tencent.ocr.sdk.activity;

/**
 * Landscape scan screen.
 */
public class OcrLandDetectActivity extends BaseActivity {
}
