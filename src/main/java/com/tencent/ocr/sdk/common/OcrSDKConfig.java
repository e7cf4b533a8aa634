/*
 * Immutable request settings made through newBuilder. The three credentials are fixed when the
 * builder is created, and ocrType and modeType can be changed before build, which copies
 * everything into final fields.
 */
package com.tencent.ocr.sdk.common;

/**
 * Credentials and scan settings for one OCR request.
 */
public class OcrSDKConfig {
    private final String secretId;
    private final String secretKey;
    private final String tempToken;
    /**
     * The scan fragment recognises with the ocrType given to startProcessOcr, which CommonConfig
     * keeps separately from this one.
     */
    private final OcrType ocrType;
    private final OcrModeType modeType;

    private OcrSDKConfig(Builder builder) {
        secretId = builder.secretId;
        secretKey = builder.secretKey;
        tempToken = builder.tempToken;
        ocrType = builder.ocrType;
        modeType = builder.modeType;
    }

    public static Builder newBuilder(String secretId, String secretKey, String tempToken) {
        return new Builder(secretId, secretKey, tempToken);
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getTempToken() {
        return tempToken;
    }

    public OcrType getOcrType() {
        return ocrType;
    }

    public OcrModeType getModeType() {
        return modeType;
    }

    public static class Builder {
        private final String secretId;
        private final String secretKey;
        private final String tempToken;
        /**
         * Defaults: the front side, and automatic detection with taking a picture by hand beside
         * it.
         */
        private OcrType ocrType = OcrType.IDCardOCR_FRONT;
        private OcrModeType modeType = OcrModeType.OCR_DETECT_AUTO_MANUAL;

        /**
         * Package-private, so code outside the package starts from newBuilder.
         */
        Builder(String secretId, String secretKey, String tempToken) {
            this.secretId = secretId;
            this.secretKey = secretKey;
            this.tempToken = tempToken;
        }

        public Builder ocrType(OcrType ocrType) {
            this.ocrType = ocrType;
            return this;
        }

        public Builder setModeType(OcrModeType modeType) {
            this.modeType = modeType;
            return this;
        }

        /**
         * Each build returns a new config; changing the builder afterwards leaves earlier configs
         * as they are.
         */
        public OcrSDKConfig build() {
            return new OcrSDKConfig(this);
        }
    }
}
