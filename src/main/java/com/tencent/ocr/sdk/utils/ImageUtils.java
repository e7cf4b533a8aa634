/*
 * Works on NV21 frames, a width × height luma plane followed by interleaved V/U pairs at half
 * resolution, which rotate, crop and toJpeg each index by hand. Each method needs input of at
 * least width × height × 3 / 2 bytes.
 */
package com.tencent.ocr.sdk.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * NV21 frame operations.
 */
public class ImageUtils {
    /**
     * Turns an NV21 frame 90 degrees clockwise, as a portrait back camera needs; the result is
     * height wide and width high.
     */
    public static byte[] rotate(byte[] data, int width, int height) {
        byte[] out = new byte[width * height * 3 / 2];
        int i = 0;
        for (int x = 0; x < width; x++) {
            // Column x of the source, read bottom to top, becomes output row x, which turns the
            // image clockwise: source pixel (x, y) lands at output column height − 1 − y.
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        int uv = width * height;
        // Each output chroma row takes one V/U pair column from the height / 2 source chroma rows,
        // again bottom to top, keeping V before U.
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = data[uv + y * width + x];
                out[i++] = data[uv + y * width + x + 1];
            }
        }
        return out;
    }

    /**
     * Cuts a rect out of an NV21 frame. Offsets and sizes are rounded down to even numbers so the
     * chroma pairs stay with their luma.
     */
    public static byte[] crop(byte[] data, int width, int height, int left, int top, int cropWidth, int cropHeight) {
        // Clearing bit 0 rounds down to even, so left 5 becomes 4 and a width of 101 becomes 100.
        // The rect must still lie inside the frame, or arraycopy throws.
        left &= ~1;
        top &= ~1;
        cropWidth &= ~1;
        cropHeight &= ~1;
        byte[] out = new byte[cropWidth * cropHeight * 3 / 2];
        for (int y = 0; y < cropHeight; y++) {
            System.arraycopy(data, (top + y) * width + left, out, y * cropWidth, cropWidth);
        }
        int uv = width * height;
        int outUv = cropWidth * cropHeight;
        for (int y = 0; y < cropHeight / 2; y++) {
            // There are half as many chroma rows, starting at row top / 2 of the chroma plane;
            // each holds cropWidth bytes, that is cropWidth / 2 V/U pairs.
            System.arraycopy(data, uv + (top / 2 + y) * width + left, out, outUv + y * cropWidth, cropWidth);
        }
        return out;
    }

    /**
     * Encodes an NV21 frame as a JPEG through a Bitmap (YuvImage's native encoder is not there
     * under Robolectric).
     */
    public static byte[] toJpeg(byte[] data, int width, int height, int quality) {
        int[] argb = new int[width * height];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int l = data[y * width + x] & 0xff;
                // Each 2×2 block shares one pair: pixel (5, 3) reads chroma row 1, column 4.
                int c = uv + (y / 2) * width + (x & ~1);
                // NV21 stores V first and U second, both centred on 128.
                int v = (data[c] & 0xff) - 128;
                int u = (data[c + 1] & 0xff) - 128;
                // Full-range BT.601 to RGB with alpha fixed at 255. With V = U = 0 all three
                // channels equal the luma, so luma 100 gives grey (100, 100, 100).
                argb[y * width + x] = 0xff000000 | clamp(l + 1.402f * v) << 16
                        | clamp(l - 0.344f * u - 0.714f * v) << 8 | clamp(l + 1.772f * u);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static int clamp(float value) {
        // Rounds to nearest and clamps into 0..255, so a saturated colour cannot spill into the
        // neighbouring channel's bits.
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
