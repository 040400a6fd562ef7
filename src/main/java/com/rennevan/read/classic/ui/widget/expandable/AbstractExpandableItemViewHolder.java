/*
 * Stores the flags last handed to setExpandStateFlags, so bind code and the manager can read them
 * back through getExpandStateFlags.
 */
package com.rennevan.read.classic.ui.widget.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder that keeps the expand-state flags the manager sets before each bind.
 */
public abstract class AbstractExpandableItemViewHolder extends RecyclerView.ViewHolder implements ExpandableItemViewHolder {
    /**
     * Stays 0 until the first bind sets it.
     */
    private int expandStateFlags;

    public AbstractExpandableItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setExpandStateFlags(int flags) {
        expandStateFlags = flags;
    }

    @Override
    public int getExpandStateFlags() {
        return expandStateFlags;
    }
}
