/*
 * Shows search results as an expandable list where each CommonSearchVO is a group and its children
 * come from one of two lists picked by sId: "0" selects fyList, shown by fyName, and "1" selects
 * zjList, shown by name. Groups are drawn as light-gray headers that cannot be collapsed by
 * tapping, and tapping a child forwards its group and child positions to the base adapter's
 * onChildItemClickListener.
 */
package com.rennevan.read.classic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.CommonSearchVO;
import com.rennevan.read.classic.ui.widget.expandable.AbstractExpandableItemViewHolder;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchAdapter
		extends BaseExpandableItemAdapter<CommonSearchAdapter.GroupViewHolder, CommonSearchAdapter.ChildViewHolder> {

	private List<CommonSearchVO> list;

	public CommonSearchAdapter(List<CommonSearchVO> list) {
		this.list = list == null ? new ArrayList<CommonSearchVO>() : list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildCount(int groupPosition) {
		// Any sId other than "0" or "1" yields zero children, which also keeps the child getters
		// and onBindChildViewHolder from being asked about such a group.
		return "0".equals(list.get(groupPosition).sId) ? list.get(groupPosition).fyList.size()
				: "1".equals(list.get(groupPosition).sId) ? list.get(groupPosition).zjList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return list.get(groupPosition).hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Mirrors getChildCount's sId choice; the trailing 0 is only reached for groups that
		// report no children.
		return "0".equals(list.get(groupPosition).sId) ? list.get(groupPosition).fyList.get(childPosition).hashCode()
				: "1".equals(list.get(groupPosition).sId) ? list.get(groupPosition).zjList.get(childPosition).hashCode()
						: 0;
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
		return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_group,
				parent, false));
	}

	@Override
	public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
		return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_child,
				parent, false));
	}

	@Override
	public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
		// Colours are set on every bind because group holders are recycled across positions.
		holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.light_gray));
		holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.tab_indicator_color));
		holder.title.setText(list.get(groupPosition).sName);
	}

	@Override
	public void onBindChildViewHolder(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
		if ("0".equals(list.get(groupPosition).sId)) {
			holder.title.setText(list.get(groupPosition).fyList.get(childPosition).fyName);
		} else if ("1".equals(list.get(groupPosition).sId)) {
			holder.title.setText(list.get(groupPosition).zjList.get(childPosition).name);
		}

		// The listener field is read at click time, so one set after binding still receives
		// clicks; the positions passed are the final values captured at bind time.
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
		return false;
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
}
