/*
 * Carries an error code and message for a tracking report, which Gson maps to the keys errorCode
 * and errorMsg; with no defaults, an unset code stays 0 and an unset message stays null.
 */
package com.tencent.ocr.sdk.buriedentity;

import com.google.gson.annotations.SerializedName;

public class BuriedPointInfoError {
    @SerializedName("errorCode")
    public long errorCode;
    @SerializedName("errorMsg")
    public String errorMsg;

    public long getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
