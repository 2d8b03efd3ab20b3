/*
 * Converts dp and sp values to pixels using the context's display metrics; sp also follows the
 * user's font scale. For example, at density 2.0, 16 dp gives 32 px.
 */
package com.jalnorio.college.teacher.utils;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {

    public static float dp2px(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float sp2px(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
