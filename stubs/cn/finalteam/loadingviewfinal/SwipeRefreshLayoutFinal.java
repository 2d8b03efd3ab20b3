/*
 * Stand-in for the cn.finalteam loadingviewfinal library, which no registry serves: the support
 * SwipeRefreshLayout plus autoRefresh (shows the spinner and calls the refresh listener, as a pull
 * would) and onRefreshComplete (stops the spinner).
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipeRefreshLayoutFinal extends SwipeRefreshLayout {

    private OnRefreshListener mOnRefreshListener;

    public SwipeRefreshLayoutFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    public void autoRefresh() {
        setRefreshing(true);
        mOnRefreshListener.onRefresh();
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }
}
