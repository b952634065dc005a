// Stand-in for the image cropper library's CropImageView (com.theartofdev.edmodo.cropper), which is
// not served anywhere reachable: the image, fitted and centred, under its crop window (field d).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CropImageView extends FrameLayout {
    public final CropOverlayView d;
    private final ImageView imageView;
    private Bitmap bitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        d = new CropOverlayView(context);
        addView(d, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        d.setFixedAspectRatio(fixedAspectRatio);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        d.setBitmapSize(bitmap.getWidth(), bitmap.getHeight());
    }

    /** The part of the image inside the crop window, or null before an image is set. */
    public Bitmap getCroppedImage() {
        if (bitmap == null)
            return null;
        Rect window = d.getCropRect();
        return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
    }
}
