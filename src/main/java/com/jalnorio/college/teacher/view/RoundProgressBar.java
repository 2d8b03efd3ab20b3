/*
 * A ring progress indicator: a grey full circle, with a green arc starting at the top that sweeps
 * progress/max of 360 degrees clockwise.
 */
package com.jalnorio.college.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条(录音/播放进度);setProgress也会在计时器线程中调用
 */
public class RoundProgressBar extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, so this call works from a timer
        // thread, where invalidate must not be used.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the outer edge of the ring stays inside
        // the view instead of being clipped.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.parseColor("#dddddd"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#68c04a"));
        // For example, progress 25 of max 100 sweeps 90 degrees, from the top to the right side.
        // setMax alone does not redraw.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
