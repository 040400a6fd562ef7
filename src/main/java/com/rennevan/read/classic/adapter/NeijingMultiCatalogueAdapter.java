/*
 * Supplies a two-level expandable list: each NeijingMultiCatalogueVO is a group titled by
 * njbbName, and each entry of its njbbDetail list is a child row titled by njName. Counts, ids and
 * view types are answered by position, and holders are built from the shared group and child
 * layouts. Binding reads from the list by those same positions. A tapped child passes its group
 * and child position to the inherited onChildItemClickListener when one is set.
 */
package com.rennevan.read.classic.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.NeijingMultiCatalogueVO;
import com.rennevan.read.classic.ui.widget.expandable.AbstractExpandableItemViewHolder;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.ExpandableItemConstants;

import java.util.ArrayList;
import java.util.List;

public class NeijingMultiCatalogueAdapter extends BaseExpandableItemAdapter<NeijingMultiCatalogueAdapter.GroupViewHolder, NeijingMultiCatalogueAdapter.ChildViewHolder> {
    /**
     * Never null after construction, and kept by reference, so later changes to the caller's list
     * are read on the next lookup.
     */
    private List<NeijingMultiCatalogueVO> list;

    public NeijingMultiCatalogueAdapter(List<NeijingMultiCatalogueVO> list) {
        // A null argument becomes an empty list, so getGroupCount returns 0 instead of throwing.
        this.list =  list==null? new ArrayList<NeijingMultiCatalogueVO>() : list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Expects njbbDetail to be non-null for every group; a group with an empty detail list has
        // 0 children.
        return list.get(groupPosition).njbbDetail.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the group object's int hashCode widened to long, so groups whose hash codes
        // are equal get the same id.
        return list.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return list.get(groupPosition).njbbDetail.get(childPosition).hashCode();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // One view type, 0, is used for every group and child, matching the single group layout
        // and single child layout.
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
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // True for every group, touch point and direction, so no expand or collapse request is
        // refused here.
        return true;
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        Drawable drawable=holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum size; with empty bounds the arrow would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.title.setCompoundDrawables(null, null, drawable, null);

        holder.title.setText(list.get(groupPosition).njbbDetail.get(childPosition).njName);
        // The listener captures the positions from this bind, and a new listener replaces it each
        // time the holder is rebound.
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
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.group_item_bg));
        holder.title.setText(list.get(groupPosition).njbbName);
        holder.indicator.setVisibility(View.VISIBLE);

        // once the state flags are set, the indicator shows whether the group is expanded
        final int expandState = holder.getExpandStateFlags();
        // If the updated flag is not set, the selected state is left as it was, which on a reused
        // holder is the state from its previous group.
        if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0) {
                holder.indicator.setSelected(true);
            } else {

                holder.indicator.setSelected(false);
            }

        }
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
