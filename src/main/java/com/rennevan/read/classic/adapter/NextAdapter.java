/*
 * Supplies a two-level expandable list where each ShanghanlunNextCatalogue is a group titled by
 * name in the tab indicator color. Each entry of its shllist is a child row with a right arrow,
 * showing that entry's name with 条 after it. Every lookup indexes the list by the positions it is
 * given. A tapped child reports its group and child position to the inherited
 * onChildItemClickListener when one is set.
 */
package com.rennevan.read.classic.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.ShanghanlunNextCatalogue;
import com.rennevan.read.classic.ui.widget.expandable.AbstractExpandableItemViewHolder;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class NextAdapter extends BaseExpandableItemAdapter<NextAdapter.GroupViewHolder, NextAdapter.ChildViewHolder> {
    private List<ShanghanlunNextCatalogue> list;

    public NextAdapter(List<ShanghanlunNextCatalogue> list) {
        // A null argument becomes an empty list, so the group count is 0; a non-null list is kept
        // by reference, not copied.
        this.list =  list==null? new ArrayList<ShanghanlunNextCatalogue>() : list;

    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Each group's shllist must be non-null, and its size is the child count.
        return list.get(groupPosition).shllist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return list.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the child object's hashCode widened to long, so equal hash codes
        // give equal ids.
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
        return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_child, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        // Group rows get the group background and an indicator-colored title; this holder has no
        // expand indicator to update.
        holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.group_item_bg));
        holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.tab_indicator_color));
        holder.title.setText(list.get(groupPosition).name);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        Drawable drawable=holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
        // Bounds are set to the minimum size because setCompoundDrawables uses them as given; with
        // empty bounds the arrow is not drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.title.setCompoundDrawables(null, null, drawable, null);

        // The name gets 条 appended, so a name of "12" shows as "12条".
        holder.title.setText(list.get(groupPosition).shllist.get(childPosition).name+"条");
        // groupPosition and childPosition are final so the click listener can capture them, and a
        // tap reports the positions from the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildItemClickListener != null) {
                    onChildItemClickListener.onChildClick(groupPosition, childPosition);
                }
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {

        // Every group may expand or collapse, whatever the touch point or direction.
        return true;
    }
    class GroupViewHolder extends AbstractExpandableItemViewHolder{
        TextView title;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title=(TextView)itemView.findViewById(R.id.title);
        }
    }
    class ChildViewHolder extends AbstractExpandableItemViewHolder{
        TextView title;

        public ChildViewHolder(View itemView) {
            super(itemView);
            title=(TextView)itemView.findViewById(R.id.title);
        }
    }
}
