/*
 * Holds the newest camera frames in one shared instance reached through Holder.
 */
package com.tencent.ocr.sdk.utils;

/**
 * The latest camera frames: the cropped frame the detection sees, and the full rotated frame.
 */
public class FrameBuffer {
    /**
     * A plain field with no locking. The full frame goes through FrameCache instead, whose
     * synchronized put and get hand the last stored array reference to another thread without
     * copying it.
     */
    public byte[] latestFrame;
    public final FrameCache fullFrameCache = new FrameCache();

    public static class FrameCache {
        private byte[] frame;

        public synchronized void put(byte[] frame) {
            this.frame = frame;
        }

        public synchronized byte[] get() {
            return frame;
        }
    }

    public static final class Holder {
        public static final FrameBuffer INSTANCE = new FrameBuffer();
    }
}
