/*
 * Shows search results as expandable groups, where each ShanghanlunSuperSearchVO's type decides
 * what its children are and how they behave. Type 0 groups list shanghanluns entries by name, and
 * tapping one forwards the group and child positions to onChildItemClickListener. Type 1 groups
 * list contentVOs as selectable fjContent text with no tap handling. Counts, ids and both bind
 * methods switch on the same type, so a group of any other type has no children and is not filled
 * in by these binds. Expanding by tap is refused only for a type 0 group at position 0.
 */
package com.rennevan.read.classic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.ShanghanlunSuperSearchVO;
import com.rennevan.read.classic.ui.widget.expandable.AbstractExpandableItemViewHolder;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.ExpandableItemConstants;

import java.util.ArrayList;
import java.util.List;

public class ShanghanlunSearchAdapter extends BaseExpandableItemAdapter<ShanghanlunSearchAdapter.GroupViewHolder, ShanghanlunSearchAdapter.ChildViewHolder> {


    /**
     * Search result groups; never null after the constructor.
     */
    private List<ShanghanlunSuperSearchVO> list;

    public ShanghanlunSearchAdapter(List<ShanghanlunSuperSearchVO> list) {
        super();
        this.list = null == list ? new ArrayList<ShanghanlunSuperSearchVO>() : list;
    }

    class GroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView title;
        ImageView indicator;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            indicator = (ImageView) itemView.findViewById(R.id.indicator);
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
        int count = 0;
        // Type 0 counts matched entries and type 1 counts content records. Any other type leaves
        // the count at 0, so the group shows no children.
        switch (list.get(groupPosition).type) {
            case 0:
                count = list.get(groupPosition).shanghanluns.size();
                break;
            case 1:
                count = list.get(groupPosition).contentVOs.size();
                break;
        }
        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The int hashCode is widened to long, so groups with equal hash codes share an id.
        return list.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Stays NO_ID when the type is neither 0 nor 1.
        long childId = RecyclerView.NO_ID;
        switch (list.get(groupPosition).type) {
            case 0:
                childId = list.get(groupPosition).shanghanluns.get(childPosition).hashCode();
                break;
            case 1:
                childId = list.get(groupPosition).contentVOs.get(childPosition).hashCode();
                break;
        }
        return childId;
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
    public void onBindGroupViewHolder(GroupViewHolder holder, final int groupPosition, int viewType) {
        // Every header gets the light_gray background before the type decides the title and
        // indicator.
        holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.light_gray));
        switch (list.get(groupPosition).type) {
            case 0:
                holder.title.setText(list.get(groupPosition).title);
                // Type 0 headers hide the indicator. Type 1 headers show it and, when
                // STATE_FLAG_IS_UPDATED is set, mark it selected exactly while the group is
                // expanded.
                holder.indicator.setVisibility(View.GONE);
                break;
            case 1:
                holder.title.setText(list.get(groupPosition).title);
                holder.indicator.setVisibility(View.VISIBLE);
                final int expandState = holder.getExpandStateFlags();
                if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
                    if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0) {
                        holder.indicator.setSelected(true);
                    } else {
                        holder.indicator.setSelected(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        switch (list.get(groupPosition).type) {
            case 0:
                // Selectability and the click listener are set in both branches because a recycled
                // holder may last have shown the other type. Type 0 turns selection off and
                // forwards taps.
                holder.title.setTextIsSelectable(false);
                holder.title.setText(list.get(groupPosition).shanghanluns.get(childPosition).name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onChildItemClickListener) {
                            onChildItemClickListener.onChildClick(groupPosition, childPosition);
                        }
                    }
                });
                break;
            case 1:
                holder.title.setTextIsSelectable(true);
                holder.title.setText(list.get(groupPosition).contentVOs.get(childPosition).fjContent);
                // Type 1 rows carry selectable text, so the listener left over from a type 0
                // binding is removed.
                holder.itemView.setOnClickListener(null);
                break;
        }

    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Only a type 0 group at position 0 refuses to toggle. Group 0 of type 0 gives false,
        // group 2 of type 0 gives true, and any type 1 group gives true.
        return list.get(groupPosition).type != 0 || 0 != groupPosition;
    }
}
