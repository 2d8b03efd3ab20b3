/*
 * An ImageView drawn through its own Matrix. Pinching zooms between 1x and MAX_SCALE around the
 * fingers, a double tap toggles between 2x and fit, dragging pans only while zoomed, and a
 * confirmed single tap becomes performClick. mScale tracks zoom relative to the fitted image, and
 * every refit (new drawable, size change, double tap out) resets it to 1.
 */
package com.jalnorio.college.teacher.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、双击放大/还原、放大后拖动的图片控件;单击仍触发OnClickListener
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private Matrix mMatrix = new Matrix();
    /**
     * Zoom relative to the result of fitCenter; zoom keeps it within [1, MAX_SCALE].
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes setImageMatrix alone decide how the drawable is placed.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only once a double tap has been ruled out, so a
                // double tap never also triggers a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    fitCenter();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // Scroll distances are the previous position minus the new one, so they are
                    // negated to move the image with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造方法(android:src)会在mMatrix初始化之前调用这里
        if (mMatrix != null) {
            fitCenter();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps this view receiving the rest of the
        // gesture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void zoom(float factor, float focusX, float focusY) {
        // The new total scale is clamped first, and only its ratio to the old scale is posted, so
        // the matrix never passes the limits. For example, mScale 3 with factor 2 clamps to 4 and
        // posts 4/3; at 1x, a shrinking pinch posts 1/1 and nothing changes.
        float scale = Math.max(1f, Math.min(mScale * factor, MAX_SCALE));
        mMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        mScale = scale;
        setImageMatrix(mMatrix);
    }

    /**
     * 图片按比例居中显示在控件内(缩放为1)
     */
    private void fitCenter() {
        Drawable d = getDrawable();
        mScale = 1f;
        // getWidth() is 0 before the first layout, so the matrix is only reset here. onSizeChanged
        // calls fitCenter again once the real size is known.
        if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            // 无固定尺寸的图(如纯色占位)按控件大小铺满
            mMatrix.reset();
        } else {
            // CENTER scales uniformly to fit inside the view and centres the image. For example, a
            // 1000x500 image in a 500x500 view is scaled by 0.5 and shifted down by 125.
            mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }
}
