/*
 * Handles the back button of the portrait detection screen: it logs the click, asks the fragment
 * to finish its activity, then passes the fragment's activity to OcrTaskUtils.handleBackClick.
 */
package com.tencent.ocr.sdk.fragment;

import android.view.View;

import app.report.task.OcrTaskUtils;
import com.tencent.ocr.sdk.utils.Logger;

public class BackClickListener implements View.OnClickListener {

    /**
     * OcrDetectFragment.setupCameraView passes itself here.
     */
    public final OcrDetectFragment fragment;

    public BackClickListener(OcrDetectFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.Holder.INSTANCE.info("OcrDetectFragment", "click back!");
        fragment.finishActivity();

        OcrTaskUtils.handleBackClick(fragment.getActivity());
    }
}
