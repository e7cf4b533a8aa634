// Stand-in for the card detection framework's geometry (outside code no registry serves): the
// displayed preview rect a and the detect rect b.
package com.tencent.youtu.sdkkitframework.framework;

import android.graphics.Rect;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public Rect a;
    public Rect b;

    public static f_2 a() {
        return INSTANCE;
    }
}
