// Stand-in for the card detection framework (outside code no registry serves). While started it
// looks at each frame's luma (NV21) and reports the frame once a bright card fills the detect rect
// (DetectRects.detectRect, in the coordinates of its previewRect) against a darker surround; then it stops.
package com.tencent.youtu.sdkkitframework.framework;

import android.graphics.Rect;

import java.util.concurrent.locks.ReentrantLock;

public class DetectionFramework {
    private static final DetectionFramework INSTANCE = new DetectionFramework();
    /** Luma a card pixel has above the surround's mean. */
    static final int CONTRAST = 40;
    /** Share of the detect rect's pixels that must be card. */
    static final float FILL = 0.75f;

    public volatile boolean started;
    public final ReentrantLock lock = new ReentrantLock();
    public final Frame frame = new Frame();
    public Detector detector;

    public static DetectionFramework getInstance() {
        return INSTANCE;
    }

    /** Starts detection; the listener hears the first frame that holds a card. */
    public void start(ResultListener listener) {
        lock.lock();
        try {
            detector = new CardDetector(listener);
            started = true;
        } finally {
            lock.unlock();
        }
    }

    public void stop() {
        lock.lock();
        try {
            started = false;
            detector = null;
        } finally {
            lock.unlock();
        }
    }

    public static class Frame {
        public byte[] data;
        public int width;
        public int height;
        public int format;
    }

    public interface Detector {
        void update(byte[] frame, int width, int height, int format);
    }

    public interface ResultListener {
        /** A card fills the detect rect of this NV21 frame. */
        void onDetected(byte[] frame, int width, int height);
    }

    class CardDetector implements Detector {
        final ResultListener listener;

        CardDetector(ResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void update(byte[] frame, int width, int height, int format) {
            if (started && detector == this && hasCard(frame, width, height)) {
                stop();
                listener.onDetected(frame, width, height);
            }
        }
    }

    /** Whether most of the detect rect is clearly brighter than the rest of the frame. */
    static boolean hasCard(byte[] frame, int width, int height) {
        Rect view = DetectRects.getInstance().previewRect;
        Rect detect = DetectRects.getInstance().detectRect;
        if (detect == null) {
            return false;
        }
        float sx = view == null || view.width() == 0 ? 1 : (float) width / view.width();
        float sy = view == null || view.height() == 0 ? 1 : (float) height / view.height();
        int left = Math.max(0, (int) (detect.left * sx));
        int top = Math.max(0, (int) (detect.top * sy));
        int right = Math.min(width, (int) (detect.right * sx));
        int bottom = Math.min(height, (int) (detect.bottom * sy));
        if (right <= left || bottom <= top) {
            return false;
        }
        long outSum = 0;
        int outCount = 0;
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                if (x < left || x >= right || y < top || y >= bottom) {
                    outSum += frame[y * width + x] & 0xff;
                    outCount++;
                }
            }
        }
        if (outCount == 0) {
            return false;
        }
        int threshold = (int) (outSum / outCount) + CONTRAST;
        int card = 0;
        int all = 0;
        for (int y = top; y < bottom; y += 2) {
            for (int x = left; x < right; x += 2) {
                if ((frame[y * width + x] & 0xff) > threshold) {
                    card++;
                }
                all++;
            }
        }
        return card >= all * FILL;
    }
}
