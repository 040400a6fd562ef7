/*
 * Presents a two-level catalogue of FangyaoVO entries: each entry is a collapsible group titled by
 * fyName, and its fyChildren list supplies the child rows, each with a right-arrow icon. Tapping a
 * group expands or collapses it, and onBindGroupViewHolder reads the holder's expand-state flags
 * to mark the indicator selected while the group is open. Tapping a child passes its group and
 * child positions to onChildItemClickListener.
 */
package com.rennevan.read.classic.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.FangyaoVO;
import com.rennevan.read.classic.ui.widget.expandable.AbstractExpandableItemViewHolder;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.ExpandableItemConstants;

import java.util.ArrayList;
import java.util.List;

public class FangyaoMultiCatalogueAdapter
		extends BaseExpandableItemAdapter<FangyaoMultiCatalogueAdapter.GroupViewHolder, FangyaoMultiCatalogueAdapter.ChildViewHolder> {

	private List<FangyaoVO> list;

	public FangyaoMultiCatalogueAdapter(List<FangyaoVO> list) {
		this.list = list == null ? new ArrayList<FangyaoVO>() : list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildCount(int groupPosition) {
		// A group's fyChildren must be non-null; an empty list gives a group that opens to
		// nothing.
		return list.get(groupPosition).fyChildren.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return list.get(groupPosition).hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return list.get(groupPosition).fyChildren.get(childPosition).hashCode();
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
	public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
		// Returning true lets any tap on a group header toggle it.
		return true;
	}

	@Override
	public void onBindChildViewHolder(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
		Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
		// setCompoundDrawables draws a drawable at its own bounds, so they are set to its minimum
		// size first or the arrow would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.title.setCompoundDrawables(null, null, drawable, null);
		holder.title.setText(list.get(groupPosition).fyChildren.get(childPosition).fyName);
		// The listener is looked up when clicked, so it may be set after rows are bound.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onChildItemClickListener != null) {
					onChildItemClickListener.onChildClick(groupPosition, childPosition);
				}
			}
		});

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
	public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
		holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.group_item_bg));
		holder.title.setText(list.get(groupPosition).fyName);
		// The indicator stays visible for every group; only its selected state follows expansion.
		holder.indicator.setVisibility(View.VISIBLE);
		final int expandState = holder.getExpandStateFlags();
		// The selected state is rewritten only when the STATE_FLAG_IS_UPDATED bit is set;
		// otherwise the indicator keeps whatever state the recycled holder last had.
		if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
			boolean isExpanded;

			// For example, flags with both IS_UPDATED and IS_EXPANDED set give isExpanded true and
			// a selected indicator.
			if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0) {
				isExpanded = true;
			} else {
				isExpanded = false;
			}

			if (isExpanded) {
				holder.indicator.setSelected(true);
			} else {
				holder.indicator.setSelected(false);
			}
		}
	}

}
