/*
 * Stand-in for the cn.finalteam loadingviewfinal library, which no registry serves: the callback a
 * RecyclerViewFinal calls when its list has been scrolled to the end and more rows may be loaded.
 */
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
