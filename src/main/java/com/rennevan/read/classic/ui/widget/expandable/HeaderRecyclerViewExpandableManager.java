package com.rennevan.read.classic.ui.widget.expandable;

import android.view.View;

/**
 * RecyclerViewExpandableManager whose first row is the adapter's header view (set by
 * addHeaderView), when there is one.
 */
public class HeaderRecyclerViewExpandableManager extends RecyclerViewExpandableManager {

    @Override
    protected View findHeaderView(BaseExpandableItemAdapter adapter) {
        return adapter.headerView;
    }

    /**
     * Counts the groups and children again and redraws the list.
     */
    public void notifyDataSetChanged() {
        dataSetChanged();
    }
}
