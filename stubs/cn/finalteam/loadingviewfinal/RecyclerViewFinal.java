/*
 * Stand-in for the cn.finalteam loadingviewfinal library, which no registry serves: a RecyclerView
 * that calls its OnLoadMoreListener once the user scrolls the list to its end, or drags on at its end,
 * while more pages are allowed (setHasLoadMore) and no earlier load is still open (onLoadMoreComplete closes it). It
 * shows header views above the app adapter's rows, reports row clicks by data position, and shows
 * the empty view while the app adapter has no rows.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewFinal extends RecyclerView {

    private final HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterAdapter = new HeaderAndFooterRecyclerViewAdapter();
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mHasLoadMore;
    /** True from a loadMore call until onLoadMoreComplete, so one end-of-list reach loads one page. */
    private boolean mLoadingMore;
    private View mEmptyView;

    public RecyclerViewFinal(Context context) {
        this(context, null);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0: only a scroll down by the user, not a layout pass, reaches for more rows.
                if (dy > 0 && !canScrollVertically(1)) {
                    onScorllBootom();
                }
            }
        });
        mHeaderAndFooterAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mHeaderAndFooterAdapter.setAdapter(adapter);
        super.setAdapter(mHeaderAndFooterAdapter);
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderAndFooterAdapter.addHeaderView(view);
    }

    public void setOnItemClickListener(HeaderAndFooterRecyclerViewAdapter.OnItemClickListener listener) {
        mHeaderAndFooterAdapter.setOnItemClickListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        mHasLoadMore = hasLoadMore;
    }

    /**
     * This stand-in shows no "no more" footer, so there is nothing to hide.
     */
    public void setNoLoadMoreHideView(boolean hide) {
    }

    /** A user's drag past the end, also on a list that fits the screen and so never scrolls, reaches for more rows. */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        if (dyUnconsumed > 0 && type == ViewCompat.TYPE_TOUCH) {
            onScorllBootom();
        }
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    /** The list has reached its end: asks the listener for the next page if one may be loaded. */
    public void onScorllBootom() {
        if (mHasLoadMore && !mLoadingMore && mOnLoadMoreListener != null) {
            mLoadingMore = true;
            mOnLoadMoreListener.loadMore();
        }
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mHeaderAndFooterAdapter.getInnerItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
