package com.tencent.ocr.sdk.utils;

/**
 * NV21 frame operations.
 */
public class ImageUtils {
    public static byte[] rotate(byte[] data, int width, int height) {
        throw new UnsupportedOperationException("rotate");
    }

    public static byte[] crop(byte[] data, int width, int height, int left, int top, int cropWidth, int cropHeight) {
        throw new UnsupportedOperationException("crop");
    }
}
