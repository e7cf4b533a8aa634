package com.tencent.ocr.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mask over the camera preview, with the card frame.
 */
public class OcrMaskView extends View {
    public OcrMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentCamera(Camera.Size previewSize) {
        throw new UnsupportedOperationException("setCurrentCamera");
    }

    public void setTitleSize(int titleHeight) {
        throw new UnsupportedOperationException("setTitleSize");
    }

    public Rect getPreViewRect() {
        throw new UnsupportedOperationException("getPreViewRect");
    }

    public Rect getDetectRect() {
        throw new UnsupportedOperationException("getDetectRect");
    }
}
