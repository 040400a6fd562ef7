package com.rennevan.read.classic.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView.Adapter with at most one header row above the items. Subclasses describe the items
 * through the getAdvance* and on*AdvanceViewHolder methods, whose positions are data indexes
 * (the header not counted).
 */
public abstract class BaseHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;

    private View headerView;
    private OnItemClickListener onItemClickListener;

    protected abstract int getAdvanceCount();

    public abstract int getAdvanceViewType(int position);

    protected abstract int getAdvanceItemId(int position);

    protected abstract VH onCreateAdvanceViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Only one header is kept: a second call replaces the first.
     */
    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    /**
     * The listener is read at tap time, so it may be set after the adapter is on the view.
     */
    public void setOnItemClickLitener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getAdvanceCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return VIEW_TYPE_HEADER;
        }
        return getAdvanceViewType(position - getHeaderCount());
    }

    @Override
    public long getItemId(int position) {
        if (position < getHeaderCount()) {
            return Long.MIN_VALUE;
        }
        return getAdvanceItemId(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        final VH holder = onCreateAdvanceViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // callers index their lists with it: report the data index
                    onItemClickListener.onItemClick(v, position - getHeaderCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= getHeaderCount()) {
            onBindAdvanceViewHolder(holder, position - getHeaderCount());
        }
    }

    public interface OnItemClickListener {
        /**
         * @param position index of the item in the adapter's data
         */
        void onItemClick(View view, int position);
    }
}
