/*
 * Lists each catalogue's name as a header and its shllist entries as children. Children are tinted
 * alternately white and group_item_bg from their position alone. Taps on a child go to the
 * inherited onChildItemClickListener. Header taps are never allowed to expand or collapse a group
 * through the base adapter's check.
 */
package com.rennevan.read.classic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiCatalogue;
import com.rennevan.read.classic.ui.widget.expandable.AbstractExpandableItemViewHolder;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Herb catalogue: groups are ShanghanlunYaoweiCatalogue headers and children are their shllist
 * entries, laid out with item_grid_child.
 */
public class ShanghanlunYaoweiAdapter extends BaseExpandableItemAdapter<ShanghanlunYaoweiAdapter.GroupViewHolder, ShanghanlunYaoweiAdapter.ChildViewHolder> {


    /**
     * Never null after the constructor; counts, ids and binds index into it by position.
     */
    private List<ShanghanlunYaoweiCatalogue> list;
    public ShanghanlunYaoweiAdapter(List<ShanghanlunYaoweiCatalogue> list) {
        super();
        this.list = null == list ? new ArrayList<ShanghanlunYaoweiCatalogue>() : list;
    }

    class GroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView title;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    class ChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView title;

        public ChildViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }

    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Children come straight from shllist, with no type switch or cast.
        return list.get(groupPosition).shllist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return list.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are hash codes widened to long, so equal hash codes give equal ids.
        return list.get(groupPosition).shllist.get(childPosition).hashCode();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_group, parent, false));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Children inflate item_grid_child, unlike the groups, which share item_catalogue_group
        // with the other catalogue adapters.
        return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_child, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        // Header colours are fixed for every group. This holder has no indicator view to update
        // from the expand state.
        holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.group_item_bg));
        holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.tab_indicator_color));
        holder.title.setText(list.get(groupPosition).name);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        // col alternates with each position, and row flips after every block of four. Positions 0
        // to 3 give white, group_item_bg, white, group_item_bg; positions 4 to 7 give
        // group_item_bg, white, group_item_bg, white. The pattern then repeats from 8.
        int col = childPosition % 2;
        int row = childPosition / 4 % 2;
        int color;
        if (0 == col && 0 == row) {
            color = holder.itemView.getResources().getColor(R.color.white);
        } else if (0 == col && 1 == row) {
            color = holder.itemView.getResources().getColor(R.color.group_item_bg);
        } else if (1 == col && 1 == row) {
            color = holder.itemView.getResources().getColor(R.color.white);
        } else {
            color = holder.itemView.getResources().getColor(R.color.group_item_bg);
        }

        holder.title.setBackgroundColor(color);
        holder.title.setText(list.get(groupPosition).shllist.get(childPosition).name);
        // A listener is rebound on each bind so a recycled holder reports its current positions.
        // Nothing happens while no child click listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onChildItemClickListener) {
                    onChildItemClickListener.onChildClick(groupPosition, childPosition);
                }
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Tapping a header never expands or collapses it through this check.
        return false;
    }
}
