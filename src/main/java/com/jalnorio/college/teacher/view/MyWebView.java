/*
 * A WebView subclass with only the Context constructor, so it cannot be inflated from XML and is
 * built in code.
 */
package com.jalnorio.college.teacher.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * 显示题目/图文内容的WebView,在代码中创建后加入布局
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }
}
