package com.tencent.ocr.sdk.activity;

/**
 * Portrait scan screen.
 */
public class OcrDetectActivity extends BaseActivity {
}
