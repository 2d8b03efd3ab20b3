/*
 * Draws a radar chart with three parts: a web of LAYERS concentric polygons with lableCount
 * spokes, optional titles just outside the spoke ends, and a data polygon whose vertex i lies at
 * data[i]/maxValue of the radius along spoke i. The setters only store values or change paints and
 * do not call invalidate, so a change appears at the next draw. One Path is reused for every
 * polygon and is reset before each one.
 */
package com.jalnorio.college.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 雷达图:lableCount条轴组成的蛛网,按maxValue比例画出data各值连成的多边形
 */
public class RadarView extends View {

    /**
     * Number of concentric rings in the web, evenly spaced from the centre to the outer radius.
     */
    private static final int LAYERS = 4;

    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    private String[] titles = new String[0];
    private ArrayList<Float> data = new ArrayList<Float>();
    private int lableCount = 5;
    private float maxValue = 100;
    private float circleRadius = 3;
    private int innerAlpha = 127;
    private boolean drawLabels = true;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setColor(Color.GRAY);
        valuePaint.setColor(Color.BLUE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setLableCount(int lableCount) {
        this.lableCount = lableCount;
    }

    public void setStrokeWidth(float width) {
        mainPaint.setStrokeWidth(width);
        valuePaint.setStrokeWidth(width);
    }

    public void setMainPaintColor(int color) {
        mainPaint.setColor(color);
    }

    public void setValuePaintColor(int color) {
        valuePaint.setColor(color);
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setTextPaintTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
    }

    public void setInnerAlpha(int innerAlpha) {
        this.innerAlpha = innerAlpha;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setData(ArrayList<Float> data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The web uses 75% of the half-size when titles are drawn, to leave room for them, and 90%
        // otherwise. For example, a 400x300 view gives cx 200, cy 150 and radius 150 * 0.75 =
        // 112.5.
        float radius = Math.min(cx, cy) * (drawLabels ? 0.75f : 0.9f);

        // 蛛网与轴线
        for (int layer = 1; layer <= LAYERS; layer++) {
            // With LAYERS 4 and radius 112.5, the rings sit at 28.1, 56.25, 84.4 and 112.5.
            float r = radius * layer / LAYERS;
            path.reset();
            for (int i = 0; i < lableCount; i++) {
                float x = cx + r * cos(i);
                float y = cy + r * sin(i);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, mainPaint);
        }
        // One spoke runs from the centre to each outer vertex, using the same angles as the rings.
        for (int i = 0; i < lableCount; i++) {
            canvas.drawLine(cx, cy, cx + radius * cos(i), cy + radius * sin(i), mainPaint);
        }

        // 标题
        if (drawLabels) {
            // Titles are drawn only for spokes that have both an index below lableCount and an
            // entry in titles; extra titles or spokes without one are skipped.
            for (int i = 0; i < lableCount && i < titles.length; i++) {
                // Titles sit one text height beyond the outer ring. Adding a third of the text
                // size to y roughly centres the baseline-drawn, centre-aligned text on that point.
                float r = radius + textPaint.getTextSize();
                canvas.drawText(titles[i], cx + r * cos(i), cy + r * sin(i) + textPaint.getTextSize() / 3, textPaint);
            }
        }

        // 数据区域
        path.reset();
        // Only the first min(lableCount, data.size()) values are plotted, and the polygon closes
        // from the last plotted vertex back to the first.
        for (int i = 0; i < lableCount && i < data.size(); i++) {
            // Only the upper end is clamped. For example, with maxValue 100, a value of 80 lands
            // at 0.8 of the radius, and 150 lands on the outer ring.
            float r = radius * Math.min(data.get(i), maxValue) / maxValue;
            float x = cx + r * cos(i);
            float y = cy + r * sin(i);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // Each vertex gets an opaque filled dot of circleRadius. Style and alpha are set here
            // because the end of the previous onDraw left valuePaint as an opaque stroke.
            valuePaint.setStyle(Paint.Style.FILL);
            valuePaint.setAlpha(255);
            canvas.drawCircle(x, y, circleRadius, valuePaint);
        }
        path.close();
        // The area is filled at innerAlpha (the default of 127 is about half opacity), then
        // outlined fully opaque along the same path.
        valuePaint.setAlpha(innerAlpha);
        canvas.drawPath(path, valuePaint);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setAlpha(255);
        canvas.drawPath(path, valuePaint);
    }

    // 第一条轴朝正上方,顺时针排列
    private float cos(int i) {
        // Angle of spoke i is i/lableCount of a full turn minus a quarter turn. With lableCount 5,
        // spoke 1 is at 72° - 90° = -18°, so cos is 0.95 and sin is -0.31, which is up and to the
        // right on screen.
        return (float) Math.cos(2 * Math.PI * i / lableCount - Math.PI / 2);
    }

    private float sin(int i) {
        return (float) Math.sin(2 * Math.PI * i / lableCount - Math.PI / 2);
    }
}
