/*
 * A span that sets the text size and a typeface on the paint. The typeface is derived from the
 * given one with the given style. The same change applies when measuring and when drawing.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Gives the spanned text its own size in pixels, style and typeface.
 */
public class FontSizeSpan extends MetricAffectingSpan {

    public int size;
    public int style;
    public Typeface typeface;

    public FontSizeSpan(int size, int style, Typeface typeface) {
        this.size = size;
        this.style = style;
        this.typeface = typeface;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // setTextSize takes raw pixels, so a size of 42 means 42 px whatever the screen density.
        paint.setTextSize(size);
        paint.setTypeface(Typeface.create(typeface, style));
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Applying the same change when drawing keeps the measured and drawn widths in agreement.
        updateMeasureState(paint);
    }
}
