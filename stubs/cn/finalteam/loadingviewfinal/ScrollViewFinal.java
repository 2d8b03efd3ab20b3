/*
 * Stand-in for the cn.finalteam loadingviewfinal library, which no registry serves: the app only
 * places this scroll view in a layout and calls nothing of its own on it, so it is a plain
 * ScrollView.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewFinal extends ScrollView {

    public ScrollViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
