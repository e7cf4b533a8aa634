// Stand-in for the card detection framework (outside code no registry serves).
package com.tencent.youtu.sdkkitframework.framework;

import java.util.concurrent.locks.ReentrantLock;

public class b {
    private static final b INSTANCE = new b();

    public volatile boolean h;
    public final ReentrantLock g = new ReentrantLock();
    public final Frame c = new Frame();
    public Detector b_3;

    public static b b() {
        return INSTANCE;
    }

    public static class Frame {
        public byte[] a;
        public int b;
        public int c;
        public int d;
    }

    public interface Detector {
        void update(byte[] frame, int width, int height, int format);
    }
}
