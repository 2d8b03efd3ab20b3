/*
 * Adds a fixed gap, in pixels, below every RecyclerView item.
 */
package com.jalnorio.college.teacher.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView条目之间的间距(像素)
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the last item also gets the gap and there is none
        // above the first.
        outRect.bottom = space;
    }
}
