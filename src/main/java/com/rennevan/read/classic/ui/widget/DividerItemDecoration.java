/*
 * Reserves and paints a strip after each visible child of a RecyclerView. getItemOffsets adds size
 * px below each row (vertical) or right of each column (any other orientation), and onDraw paints
 * the drawable into that same strip. Both methods check the same divider field, so offsets also
 * stay zero until setDrawable is called, and setDrawable can be called again to change the
 * drawable or thickness.
 */
package com.rennevan.read.classic.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of a list. orientation is the list's: 1 (vertical) draws under each
 * row, 0 (horizontal) right of each column. Nothing is drawn until setDrawable.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int VERTICAL = 1;

    /**
     * Any value other than 1 takes the horizontal branches.
     */
    private final int orientation;
    private Drawable divider;
    private int size;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    /**
     * @param size thickness in px
     */
    public void setDrawable(Drawable drawable, int size) {
        this.divider = drawable;
        this.size = size;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // The strip starts just past the child's bottom margin and follows translationY,
                // so it moves with animated rows; bottom 200, margin 4 and translation 0 give a
                // strip from 204 to 204 + size.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // Spans the parent's width inside its left and right padding.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            // No gap is reserved while there is nothing to draw in it.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            // Space is added below every row, the last one included.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }
}
