// Stand-in for the card detection framework's geometry (outside code no registry serves): the
// displayed preview rect and the detect rect.
package com.tencent.youtu.sdkkitframework.framework;

import android.graphics.Rect;

public class DetectRects {
    private static final DetectRects INSTANCE = new DetectRects();

    public Rect previewRect;
    public Rect detectRect;

    public static DetectRects getInstance() {
        return INSTANCE;
    }
}
