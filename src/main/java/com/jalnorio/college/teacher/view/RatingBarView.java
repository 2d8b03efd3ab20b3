/*
 * Draws a row of numStars five-pointed stars, taken from android:numStars. The first star of them
 * are orange and the rest grey. onMeasure asks for 20dp per star and 20dp of height, and onDraw
 * fits square cells to the actual size and builds each star as a ten-point path.
 */
package com.jalnorio.college.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一排星星,亮起setStar给出的个数;星星总数取布局的android:numStars(默认5)
 */
public class RatingBarView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private int numStars;
    private int star;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the framework numStars attribute with a default of 5, then recycles the array as
        // soon as the value is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numStars});
        numStars = a.getInt(0, 5);
        a.recycle();
    }

    /**
     * @param animation 本实现不做动画
     */
    public void setStar(int star, boolean animation) {
        this.star = star;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, density 2 gives 40px per star, so five stars request 200x40, which
        // resolveSize may reduce to the parent's limit.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * numStars, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cell side is the smaller of the height and an equal share of the width. For example,
        // 200x40 with 5 stars gives 40, and a 300x40 view still gives 40, leaving space on the
        // right.
        float size = Math.min(getHeight(), getWidth() / (float) numStars);
        float r = size * 0.45f;
        for (int i = 0; i < numStars; i++) {
            float cx = size * i + size / 2;
            float cy = getHeight() / 2f;
            path.reset();
            for (int k = 0; k < 10; k++) {
                // 五角星:外顶点与内顶点交替
                double angle = Math.PI / 5 * k - Math.PI / 2;
                // Even k are outer points at 0.45 of the cell side, and odd k are inner points at
                // 0.4 of that distance. The angle steps 36° each time, starting straight up.
                float len = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (len * Math.cos(angle));
                float y = cy + (float) (len * Math.sin(angle));
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            // star counts from the left, so values above numStars light all stars and zero or less
            // lights none.
            paint.setColor(i < star ? Color.parseColor("#ffb400") : Color.parseColor("#dddddd"));
            canvas.drawPath(path, paint);
        }
    }
}
