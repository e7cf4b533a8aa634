/*
 * Draws the password field as boxes instead of text. onDraw strokes one box per allowed character,
 * using getPasswordMaxLength (six by default), and fills a dot for each character counted by
 * getInputLength.
 */
package com.lorvatix.mobile.sipedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The password field drawn as a row of boxes, one per allowed character, with a dot in each box
 * that holds a typed character.
 */
public class GridSipEditText extends SipEditText {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gridColor = Color.GRAY;
    private int gridRimWidth = 1;

    public GridSipEditText(Context context) {
        super(context);
        setPasswordMaxLength(6);
        // Transparent, so the default field background does not show behind the boxes.
        setBackgroundResource(android.R.color.transparent);
    }

    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { gridColor = color; invalidate(); }
    public int getGridRimWidth() { return gridRimWidth; }
    public void setGridRimWidth(int width) { gridRimWidth = width; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        int boxes = getPasswordMaxLength();
        if (boxes <= 0) {
            return;
        }
        // The rim straddles its path, so shapes are inset by half its width; with a 601 px view, a
        // rim of 1 and six boxes, each box is 100 px wide, starting at 0.5.
        float half = gridRimWidth / 2f, box = (getWidth() - gridRimWidth) / (float) boxes;
        float height = getHeight() - gridRimWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(gridRimWidth);
        paint.setColor(gridColor);
        for (int i = 0; i < boxes; i++) {
            canvas.drawRect(half + i * box, half, half + (i + 1) * box, half + height, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getCurrentTextColor());
        for (int i = 0; i < getInputLength(); i++) {
            // Each dot sits at its box's centre, with a radius of one sixth of the box's shorter
            // side.
            canvas.drawCircle(half + (i + 0.5f) * box, half + height / 2, Math.min(box, height) / 6, paint);
        }
    }
}
