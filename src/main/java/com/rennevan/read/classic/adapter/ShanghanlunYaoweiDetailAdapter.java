/*
 * Shows each ShanghanlunYaoweiVO as an expandable group whose children are its shFjList entries,
 * displayed by fjName. Every header carries the same fixed label rather than text from the data,
 * plus an indicator that follows the expand state. Counts and ids read shFjList by position.
 * Tapping a child forwards its group and child positions to the inherited
 * onChildItemClickListener, and every group may be toggled by tap.
 */
package com.rennevan.read.classic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiVO;
import com.rennevan.read.classic.ui.widget.expandable.AbstractExpandableItemViewHolder;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.ExpandableItemConstants;

import java.util.ArrayList;
import java.util.List;

public class ShanghanlunYaoweiDetailAdapter extends BaseExpandableItemAdapter<ShanghanlunYaoweiDetailAdapter.GroupViewHolder, ShanghanlunYaoweiDetailAdapter.ChildViewHolder> {


    /**
     * Never null after the constructor, so an absent list gives zero groups.
     */
    private List<ShanghanlunYaoweiVO> list;
    public ShanghanlunYaoweiDetailAdapter(List<ShanghanlunYaoweiVO> list) {
        super();
        this.list = null == list ? new ArrayList<ShanghanlunYaoweiVO>() : list;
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
        // The child count is the size of shFjList for that group.
        return list.get(groupPosition).shFjList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return list.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The hash code is widened to long; entries with equal hash codes share an id.
        return list.get(groupPosition).shFjList.get(childPosition).hashCode();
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
        holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.group_item_bg));
        // The header text is the same literal for every group. Only the indicator varies, through
        // the expand state.
        holder.title.setText("所在方剂");
        holder.indicator.setVisibility(View.VISIBLE);
        final int expandState = holder.getExpandStateFlags();
        // The indicator is updated only when STATE_FLAG_IS_UPDATED is present. It is then selected
        // exactly while the group is expanded.
        if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0) {
                holder.indicator.setSelected(true);
            } else {
                holder.indicator.setSelected(false);
            }
        }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        holder.title.setText(list.get(groupPosition).shFjList.get(childPosition).fjName);
        // Selection is switched off explicitly, so the row takes taps as clicks rather than text
        // selection.
        holder.title.setTextIsSelectable(false);
        // A new listener captures the current positions on each bind. Taps are ignored while no
        // onChildItemClickListener is set.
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
        return true;
    }
}
