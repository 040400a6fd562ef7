package com.rennevan.read.classic.ui.widget.expandable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the drawable under each item, as wide as the item and as high as the drawable.
 * When overlap is false each item is given that height of room below it.
 */
public class SimpleListDividerDecorator extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;
    private final boolean overlap;

    public SimpleListDividerDecorator(Drawable divider, boolean overlap) {
        this.divider = divider;
        this.height = divider == null ? 0 : Math.max(0, divider.getIntrinsicHeight());
        this.overlap = overlap;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || height == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = (int) (child.getBottom() + child.getTranslationY());
            int left = (int) (child.getLeft() + child.getTranslationX());
            divider.setBounds(left, top, left + child.getWidth(), top + height);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, overlap ? 0 : height);
    }
}
