/*
 * Builds a screen's empty-state content in code. The public methods only choose the message, and
 * show() replaces whatever the container holds with a centred icon above grey text, then makes the
 * container visible. Each call clears the container first, so the same view can switch between the
 * no-data and network-error states.
 */
package com.jalnorio.college.teacher.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.college.teacher.R;

/**
 * Fills a screen's empty view (the fl_empty_view RelativeLayout) with an icon and a line of text
 * and shows it.
 */
public class EmptyViewUtils {

    public static void showNetErrorEmpty(View emptyView) {
        show(emptyView, "网络异常,请检查网络是否连接");
    }

    /**
     * @param type 1 讨论/答疑/批改, 3 作业/课程内容, 4 考试, 8 学生提问
     */
    public static void showNoDataEmpty(View emptyView, int type) {
        String text;
        // Type 1 has no case of its own, so it gets the default text, as does any value not
        // listed.
        switch (type) {
            case 3:
                text = "暂无内容";
                break;
            case 4:
                text = "暂无考试";
                break;
            case 8:
                text = "暂无提问";
                break;
            default:
                text = "暂无数据";
                break;
        }
        show(emptyView, text);
    }

    private static void show(View emptyView, String text) {
        // The cast needs emptyView to be a ViewGroup or it throws ClassCastException, and the
        // RelativeLayout params below only centre the content when the group is a RelativeLayout.
        ViewGroup group = (ViewGroup) emptyView;
        // Clearing first keeps repeated calls from stacking several icons and texts in the same
        // container.
        group.removeAllViews();
        LinearLayout layout = new LinearLayout(group.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView imageView = new ImageView(group.getContext());
        imageView.setImageResource(R.drawable.upload_empty);
        layout.addView(imageView);
        TextView textView = new TextView(group.getContext());
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        group.addView(layout, params);
        // The icon and text are centred in the container without stretching, because they are
        // wrapped and use CENTER_IN_PARENT.
        emptyView.setVisibility(View.VISIBLE);
    }
}
