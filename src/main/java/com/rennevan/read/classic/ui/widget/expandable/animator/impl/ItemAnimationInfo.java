/*
 * Abstract record of an item animation that can clear itself for a holder and report a view
 * holder.
 */
package com.rennevan.read.classic.ui.widget.expandable.animator.impl;

import android.support.v7.widget.RecyclerView;

public abstract class ItemAnimationInfo {
    public abstract void clear(RecyclerView.ViewHolder holder);

    public abstract RecyclerView.ViewHolder getAvailableViewHolder();
}
