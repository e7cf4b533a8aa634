/*
 * Portrait scan activity: once the base has set up the title bar, it shows an OcrDetectFragment,
 * only on a fresh start.
 */
package com.tencent.ocr.sdk.activity;

import android.os.Bundle;

import com.tencent.ocr.sdk.fragment.OcrDetectFragment;

/**
 * Portrait scan screen.
 */
public class OcrDetectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new OcrDetectFragment(), savedInstanceState);
    }
}
