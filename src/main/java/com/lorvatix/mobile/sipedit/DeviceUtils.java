/*
 * Holds one static screen-size check read from the current resource configuration.
 */
package com.lorvatix.mobile.sipedit;

import android.content.Context;

public class DeviceUtils {
    /** Tablets (smallest width 600dp or more) take the 1530-wide layout documents. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
