/*
 * Shows a short, centred toast whose view is white 16sp text on a background drawable chosen by
 * the caller. It goes through one lazily created instance that keeps the last toast, so each new
 * call replaces it.
 */
package com.jalnorio.college.teacher.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带背景图的居中提示
 */
public class ToastCommom {

    private static ToastCommom toastCommom;
    private Toast toast;

    private ToastCommom() {
    }

    /**
     * The instance is created on first use without synchronisation, so it is guaranteed to be
     * single only when called from one thread.
     */
    public static ToastCommom createToastConfig() {
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }

    public void ToastShow(Context context, String tvString, int drawableRes) {
        TextView text = new TextView(context);
        text.setText(tvString);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundResource(drawableRes);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        // Cancelling the previous toast means a quick run of calls shows only the latest message
        // instead of queueing them one after another.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(text);
        toast.show();
    }
}
