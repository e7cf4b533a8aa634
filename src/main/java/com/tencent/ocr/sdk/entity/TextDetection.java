/*
 * Holds one recognized text line and its confidence score, bound by Gson to DetectedText and
 * Confidence, and printed through toString inside GeneraResultEntry's output.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class TextDetection {
    @SerializedName("DetectedText")
    public String detectedText;
    @SerializedName("Confidence")
    public int confidence;

    public int getConfidence() {
        return confidence;
    }

    public String getDetectedText() {
        return detectedText;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public void setDetectedText(String detectedText) {
        this.detectedText = detectedText;
    }

    @Override
    public String toString() {
        return "TextDetection{" +
            "detectedText='" + detectedText + '\'' +
            ", confidence=" + confidence +
            '}';
    }
}
