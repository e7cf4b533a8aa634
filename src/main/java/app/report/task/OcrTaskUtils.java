package app.report.task;

import android.app.Activity;
import android.content.Context;

import com.tencent.ocr.sdk.common.OcrType;

/**
 * Helpers for the OCR request's task.
 */
public class OcrTaskUtils {
    public static String getTypeName(Context context, OcrType ocrType) {
        throw new UnsupportedOperationException("getTypeName");
    }

    public static void handleBackClick(Activity activity) {
        throw new UnsupportedOperationException("handleBackClick");
    }
}
