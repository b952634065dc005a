package com.elsarix.smsapplication.helper;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in the given typeface and colour; used for the popup menu titles.
 */
public class CustomTypeFaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final int color;

    public CustomTypeFaceSpan(Typeface typeface, int color) {
        this.typeface = typeface;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setColor(color);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // The typeface changes the text's width, so it is applied when measuring too.
        paint.setTypeface(typeface);
    }
}
