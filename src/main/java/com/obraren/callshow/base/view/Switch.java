/*
 * Paints a pill-shaped track and a round thumb inside the padded bounds, each coloured by the
 * checked flag. setChecked and setColors store their values and then call invalidate, so onDraw
 * repaints with the new state.
 */
package com.obraren.callshow.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：圆角轨道加圆形滑块，只显示状态，切换由所在的设置项处理
 */
public class Switch extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    /**
     * These defaults stay in place until setColors replaces all four at once.
     */
    private int trackOffColor = Color.GRAY;
    private int trackOnColor = Color.GREEN;
    private int thumbOffColor = Color.WHITE;
    private int thumbOnColor = Color.WHITE;

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int trackOff, int trackOn, int thumbOff, int thumbOn) {
        trackOffColor = trackOff;
        trackOnColor = trackOn;
        thumbOffColor = thumbOff;
        thumbOnColor = thumbOn;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(checked ? trackOnColor : trackOffColor);
        // A corner radius of half the height makes the short ends fully round.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        // The thumb is inset by a tenth of the height. For h = 40 the radius is 20 - 4 = 16, which
        // leaves a 4px gap to the track edge.
        float radius = h / 2 - h / 10;
        // The thumb centre sits h/2 in from the end that matches the state. With no padding, w =
        // 100 and h = 40, checked puts cx at 80 and unchecked puts it at 20.
        float cx = checked ? track.right - h / 2 : track.left + h / 2;
        paint.setColor(checked ? thumbOnColor : thumbOffColor);
        canvas.drawCircle(cx, track.centerY(), radius, paint);
    }
}
