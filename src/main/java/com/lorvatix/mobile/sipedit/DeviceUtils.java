package com.lorvatix.mobile.sipedit;

import android.content.Context;

public class DeviceUtils {
    public static boolean isLargeScreen(Context context) {
        throw new UnsupportedOperationException("isLargeScreen");
    }
}
