/*
 * Draws a darkened preview with a clear card-shaped hole and outline, and gives the same geometry
 * in camera-frame pixels so a frame can be cropped to match. setCurrentCamera and setTitleSize
 * store state and redraw. getPreViewRect maps the title height into frame rows, getDetectRect
 * centres the card in the part below it, and onDraw scales both back to view pixels.
 */
package com.tencent.ocr.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.ocr.sdk.common.CommonConfig;
import com.tencent.ocr.sdk.common.CustomConfigUi;

/**
 * The mask over the camera preview, with the card frame. The preview fills the view, so a portrait
 * view shows the whole frame turned upright (width and height swap) and a landscape view shows it
 * as it comes; the title bar covers the top titleSize pixels.
 */
public class OcrMaskView extends View {
    /** An ID card's width to height (85.6 mm by 54 mm). */
    private static final float CARD_RATIO = 85.6f / 54f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setCurrentCamera runs; until then both rects are empty and nothing is drawn.
     */
    private Camera.Size previewSize;
    private int titleHeight;

    public OcrMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentCamera(Camera.Size previewSize) {
        this.previewSize = previewSize;
        invalidate();
    }

    public void setTitleSize(int titleHeight) {
        this.titleHeight = titleHeight;
        invalidate();
    }

    /**
     * Before layout the view is 0 wide, so the screen size stands in; the rects can then be
     * computed before the first measure.
     */
    private int viewWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** The part of the (rotated) frame that shows below the title, in frame pixels, rows even for NV21. */
    public Rect getPreViewRect() {
        if (previewSize == null) {
            return new Rect();
        }
        // A view taller than it is wide means the frame is shown turned, so its sides swap.
        boolean rotated = viewHeight() > viewWidth();
        int frameWidth = rotated ? previewSize.height : previewSize.width;
        int frameHeight = rotated ? previewSize.width : previewSize.height;
        // The title's share of the view height, taken in frame rows and rounded down to even:
        // title 100, frame height 1920 and view 2000 give 96. The product is formed before the
        // division, and min keeps the top inside the frame.
        int top = Math.min(frameHeight, titleHeight * frameHeight / viewHeight()) & ~1;
        return new Rect(0, top, frameWidth, frameHeight);
    }

    /** The card frame, centred in the preview rect, in the preview rect's own coordinates. */
    public Rect getDetectRect() {
        Rect preview = getPreViewRect();
        // Takes the smaller of 85% of the preview width and 85% of its height turned into a width.
        // A preview of 1080 × 1824 gives min(918, 2457) = 918, height 918 / 1.585 = 579, left 81
        // and top 622.
        int width = (int) Math.min(preview.width() * 0.85f, preview.height() * 0.85f * CARD_RATIO);
        int height = (int) (width / CARD_RATIO);
        int left = (preview.width() - width) / 2;
        int top = (preview.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect preview = getPreViewRect();
        if (preview.isEmpty()) {
            return;
        }
        // frame pixels to view pixels: the whole frame is stretched over the view
        float scaleX = (float) getWidth() / preview.right;
        float scaleY = (float) getHeight() / preview.bottom;
        Rect card = getDetectRect();
        // Moves the card from preview-rect coordinates into whole-frame coordinates before
        // scaling.
        card.offset(preview.left, preview.top);
        float left = card.left * scaleX;
        float top = card.top * scaleY;
        float right = card.right * scaleX;
        float bottom = card.bottom * scaleY;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four bands cover everything but the card: above it, below it, and to its left and right
        // between its top and bottom.
        canvas.drawRect(0, 0, getWidth(), top, paint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, getWidth(), bottom, paint);

        CustomConfigUi customConfigUi = CommonConfig.Holder.INSTANCE.customConfigUi;
        // Without a UI config the colour is -1, which the next step draws as white, just as it
        // does a configured -1.
        int color = customConfigUi == null ? -1 : customConfigUi.getCardFrameColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(color == -1 ? Color.WHITE : color);
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
