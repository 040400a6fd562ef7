/*
 * Supplies an expandable list where each ShanghanlunFangjiVO becomes a group row with the same
 * fixed title and an expand indicator. Each entry of its fjArticle list becomes a child row
 * showing fjContent as selectable text. Group binding reads the holder's expand state flags to set
 * the indicator. Child rows carry no arrow and no click listener, so nothing is reported to
 * onChildItemClickListener.
 */
package com.rennevan.read.classic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.ShanghanlunFangjiVO;
import com.rennevan.read.classic.ui.widget.expandable.AbstractExpandableItemViewHolder;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.ExpandableItemConstants;

import java.util.ArrayList;
import java.util.List;

public class ShanghanlunFangjiDetailAdapter extends BaseExpandableItemAdapter<ShanghanlunFangjiDetailAdapter.GroupViewHolder,ShanghanlunFangjiDetailAdapter.ChildViewHolder> {
    private List<ShanghanlunFangjiVO> list;

    public ShanghanlunFangjiDetailAdapter(List<ShanghanlunFangjiVO> list) {
        // A null argument becomes an empty list, giving 0 groups.
        this.list=list==null? new ArrayList<ShanghanlunFangjiVO>() : list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // fjArticle must be non-null for each group, and its size is the number of child rows.
        return list.get(groupPosition).fjArticle.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return list.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the article object's hashCode widened to long, so equal hash codes give
        // equal ids.
        return list.get(groupPosition).fjArticle.get(childPosition).hashCode();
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
        // The title is the same literal for every group, and groupPosition is not used for text,
        // so groups are told apart only by their children.
        holder.title.setText("所在条文");
        // The indicator is made visible on each bind before its selected state is set from the
        // flags below.
        holder.indicator.setVisibility(View.VISIBLE);

        // once the state flags are set, the indicator shows whether the group is expanded
        final int expandState = holder.getExpandStateFlags();
        // Without the updated flag the indicator keeps its previous selected state, which on a
        // reused holder may belong to another group.
        if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0) {
                holder.indicator.setSelected(true);
            } else {
                holder.indicator.setSelected(false);
            }

        }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        holder.title.setText(list.get(groupPosition).fjArticle.get(childPosition).fjContent);
        // Making the text selectable lets the reader select and copy the article text from the
        // row.
        holder.title.setTextIsSelectable(true);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Every group may be toggled regardless of touch point or direction.
        return true;
    }
    class GroupViewHolder extends AbstractExpandableItemViewHolder{
          TextView title;
          ImageView indicator;

          public GroupViewHolder(View itemView) {
            super(itemView);
            title=(TextView)itemView.findViewById(R.id.title);
            indicator=(ImageView)itemView.findViewById(R.id.indicator);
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
