package com.lorvatix.mobile.sipedit;

import android.content.Context;

/**
 * The password field drawn as a row of boxes.
 */
public class GridSipEditText extends SipEditText {
    public GridSipEditText(Context context) {
        super(context);
    }

    public int getGridColor() { throw new UnsupportedOperationException(); }
    public void setGridColor(int color) { throw new UnsupportedOperationException(); }
    public int getGridRimWidth() { throw new UnsupportedOperationException(); }
    public void setGridRimWidth(int width) { throw new UnsupportedOperationException(); }
}
