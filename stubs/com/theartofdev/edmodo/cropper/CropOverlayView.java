// Stand-in for the image cropper library's CropOverlayView (com.theartofdev.edmodo.cropper), which
// is not served anywhere reachable: the crop window drawn over the image; a drag moves it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlayView extends View {
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio = false;
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    /** The crop window in bitmap pixels. */
    private final Rect cropRect = new Rect();
    private float lastX;
    private float lastY;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    /**
     * A zero or negative ratio, here or in setAspectRatioY, is simply stored, and resetCropRect
     * then skips it and gives the whole image; the library's setters throw
     * IllegalArgumentException for such a value instead.
     */
    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
        resetCropRect();
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
        resetCropRect();
    }

    void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropRect();
    }

    void setBitmapSize(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
        resetCropRect();
    }

    Rect getCropRect() {
        return new Rect(cropRect);
    }

    /** The largest centred window with the overlay's aspect ratio, or the whole image when it is free. */
    private void resetCropRect() {
        int width = bitmapWidth;
        int height = bitmapHeight;
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            if ((long) bitmapWidth * aspectRatioY > (long) bitmapHeight * aspectRatioX)
                width = Math.max(1, bitmapHeight * aspectRatioX / aspectRatioY);
            else
                height = Math.max(1, bitmapWidth * aspectRatioY / aspectRatioX);
        }
        int left = (bitmapWidth - width) / 2;
        int top = (bitmapHeight - height) / 2;
        cropRect.set(left, top, left + width, top + height);
        invalidate();
    }

    /** Bitmap pixels per view pixel are 1 / scale; the image is fitted and centred as in FIT_CENTER. */
    private float scale() {
        if (bitmapWidth == 0 || bitmapHeight == 0 || getWidth() == 0 || getHeight() == 0)
            return 0;
        return Math.min((float) getWidth() / bitmapWidth, (float) getHeight() / bitmapHeight);
    }

    private RectF windowOnScreen() {
        float scale = scale();
        float offsetX = (getWidth() - bitmapWidth * scale) / 2;
        float offsetY = (getHeight() - bitmapHeight * scale) / 2;
        return new RectF(offsetX + cropRect.left * scale, offsetY + cropRect.top * scale,
                offsetX + cropRect.right * scale, offsetY + cropRect.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scale() == 0)
            return;
        RectF window = windowOnScreen();
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(window, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    /**
     * A drag only moves the window, clamped to stay inside the image, so its size never changes
     * here; the library's overlay also resizes the window when an edge or corner is dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float scale = scale();
        if (scale == 0)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return windowOnScreen().contains(lastX, lastY);
            case MotionEvent.ACTION_MOVE:
                int dx = Math.round((event.getX() - lastX) / scale);
                int dy = Math.round((event.getY() - lastY) / scale);
                dx = Math.max(-cropRect.left, Math.min(bitmapWidth - cropRect.right, dx));
                dy = Math.max(-cropRect.top, Math.min(bitmapHeight - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                lastX += dx * scale;
                lastY += dy * scale;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
