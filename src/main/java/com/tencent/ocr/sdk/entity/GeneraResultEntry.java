/*
 * Models a text-recognition response as Gson reads it: the RequestId string plus the
 * TextDetections array, turned into a list of TextDetection entries. toString embeds each entry's
 * own toString, so one call prints the whole result for logging.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeneraResultEntry {

    @SerializedName("RequestId")
    public String requestId;
    @SerializedName("TextDetections")
    public List<TextDetection> textDetections;

    public String getRequestId() {
        return requestId;
    }

    public List<TextDetection> getTextDetections() {
        return textDetections;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTextDetections(List<TextDetection> textDetections) {
        this.textDetections = textDetections;
    }

    @Override
    public String toString() {
        return "GeneraResultEntry{" +
                "requestId='" + requestId + '\'' +
                ", textDetections=" + textDetections +
                '}';
    }
}
