/*
 * Builds NV21 frames from images so tests can drive camera preview callbacks. addBackCamera
 * registers the camera. feed reads the preview size and display orientation from the open camera,
 * converts the image with nv21 and delivers it once through the shadow's preview callback.
 */
package com.talrovia.guijin;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.robolectric.shadows.ShadowCamera;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Test and start helper: feeds an image to a camera shadow as the NV21 preview frame a back camera gives. */
public final class CameraFrames {
    private CameraFrames() {
    }

    /** Registers the back camera (sensor turned 90 degrees, as on a phone) that the scan screens open. */
    public static void addBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Feeds image, as the screen should show it (upright), to the open camera once. */
    public static void feed(Camera camera, BufferedImage image) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A display orientation of 90 or 270 means the screen shows the frame turned, so the image
        // is laid out portrait.
        shadowOf(camera).invokePreviewCallback(nv21(image, size.width, size.height, shadowOf(camera).getDisplayOrientation() % 180 != 0));
    }

    /** The width x height NV21 sensor frame; portrait: the screen shows it turned 90 degrees clockwise. */
    public static byte[] nv21(BufferedImage image, int width, int height, boolean portrait) {
        // The screen's view of the frame: in portrait its sides swap, so a 1920 × 1080 frame shows
        // as 1080 × 1920.
        int shownWidth = portrait ? height : width;
        int shownHeight = portrait ? width : height;
        BufferedImage shown = new BufferedImage(shownWidth, shownHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = shown.createGraphics();
        // Scales the image to fill the shown area, ignoring its aspect ratio.
        g.drawImage(image, 0, 0, shownWidth, shownHeight, null);
        g.dispose();
        byte[] out = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Sensor pixel (x, y) shows at screen position (height − 1 − y, x), so
                // ImageUtils.rotate turns this frame back into the shown image.
                int rgb = portrait ? shown.getRGB(height - 1 - y, x) : shown.getRGB(x, y);
                int r = rgb >> 16 & 0xff, gr = rgb >> 8 & 0xff, b = rgb & 0xff;
                // BT.601 luma; the weights sum to 1, so the value stays within 0..255.
                out[y * width + x] = (byte) (0.299 * r + 0.587 * gr + 0.114 * b);
                // One chroma pair per 2×2 block, taken from its top-left pixel, with V before U as
                // NV21 stores them.
                if (x % 2 == 0 && y % 2 == 0) {
                    int uv = width * height + y / 2 * width + x;
                    out[uv] = (byte) Math.max(0, Math.min(255, 128 + 0.5 * r - 0.419 * gr - 0.081 * b));
                    out[uv + 1] = (byte) Math.max(0, Math.min(255, 128 - 0.169 * r - 0.331 * gr + 0.5 * b));
                }
            }
        }
        return out;
    }
}
