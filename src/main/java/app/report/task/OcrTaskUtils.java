/*
 * Ends an OCR request from the scan screen. It resolves the card side's label and reports a user
 * cancel or another failure to the listener stored in the shared CommonConfig, which is taken out
 * before it is called.
 */
package app.report.task;

import android.app.Activity;
import android.content.Context;

import app.report.context.ReportManager;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.common.CommonConfig;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.OcrType;

/**
 * Helpers for the OCR request's task.
 */
public class OcrTaskUtils {
    public static final String CANCEL_CODE = "OcrSdk.UserCancel";

    /** The card side's name. */
    public static String getTypeName(Context context, OcrType ocrType) {
        // Only IDCardOCR_BACK gets the back label; every other type gets the front one.
        return context.getString(ocrType == OcrType.IDCardOCR_BACK ? R.string.txy_ocr_type_back : R.string.txy_ocr_type_front);
    }

    /** The user left the scan screen: the request ends cancelled. */
    public static void handleBackClick(Activity activity) {
        // Falls back to the ReportManager context when no activity is given; with neither, the
        // fixed text "cancel" is sent.
        Context context = activity != null ? activity : ReportManager.Holder.INSTANCE.getContext();
        endWithFailure(CANCEL_CODE, context == null ? "cancel" : context.getString(R.string.txy_ocr_user_cancel));
    }

    /** Answers the request's listener with a failure; a request is answered once, later ends are dropped. */
    public static void endWithFailure(String code, String message) {
        CommonConfig commonConfig = CommonConfig.Holder.INSTANCE;
        ISDKKitResultListener listener = commonConfig.resultListener;
        commonConfig.resultListener = null;
        if (listener != null) {
            listener.onProcessFailed(code, message, null);
        }
    }
}
