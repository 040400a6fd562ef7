package com.rennevan.read.classic.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given px between the cards of a vertical list; the list's background shows
 * through it.
 */
public class WiderListDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public WiderListDividerItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? 0 : space, 0, 0);
    }
}
