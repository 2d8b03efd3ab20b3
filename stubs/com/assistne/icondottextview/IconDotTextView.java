/*
 * Stand-in for the com.assistne IconDotTextView library, which no registry serves: a TextView (icon
 * through android:drawableTop, label through android:text) with a round red badge in its top-right
 * corner. setDotSize sets the badge's diameter in px (0 hides it) and setDotText the white text in it.
 */
package com.assistne.icondottextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconDotTextView extends TextView {

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDotSize;
    private String mDotText;

    public IconDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(Color.RED);
        mDotTextPaint.setColor(Color.WHITE);
        mDotTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDotSize(int dotSize) {
        mDotSize = dotSize;
        invalidate();
    }

    public void setDotText(String dotText) {
        mDotText = dotText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDotSize > 0) {
            float radius = mDotSize / 2f;
            float cx = getWidth() - radius;
            canvas.drawCircle(cx, radius, radius, mDotPaint);
            if (mDotText != null) {
                mDotTextPaint.setTextSize(mDotSize * 0.55f);
                // Centres the text vertically on the dot.
                canvas.drawText(mDotText, cx, radius - (mDotTextPaint.ascent() + mDotTextPaint.descent()) / 2, mDotTextPaint);
            }
        }
    }
}
