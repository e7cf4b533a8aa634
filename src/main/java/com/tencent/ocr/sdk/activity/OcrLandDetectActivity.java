/*
 * Landscape scan activity, chosen when customConfigUi is landscape: once the base has set up the
 * title bar, it shows an OcrHorDetectFragment, only on a fresh start.
 */
package com.tencent.ocr.sdk.activity;

import android.os.Bundle;

import com.tencent.ocr.sdk.fragment.OcrHorDetectFragment;

/**
 * Landscape scan screen.
 */
public class OcrLandDetectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new OcrHorDetectFragment(), savedInstanceState);
    }
}
