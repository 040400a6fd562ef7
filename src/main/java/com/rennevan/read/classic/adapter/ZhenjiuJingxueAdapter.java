/*
 * Drives a two-level expandable list in which each ZhenjiuVO is a group and its zjjxlist entries
 * are the children, counted and addressed by position. The groupClickable flag, fixed at
 * construction, switches both bind methods between two looks. In clickable mode, groups are
 * centred headers that forward taps to onGroupItemClickListener and children get alternating
 * backgrounds. Otherwise, groups show an expand indicator that tracks the expanded state, and
 * children are left-aligned. Child taps go to onChildItemClickListener in both modes.
 */
package com.rennevan.read.classic.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.ZhenjiuVO;
import com.rennevan.read.classic.ui.widget.expandable.AbstractExpandableItemViewHolder;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.ExpandableItemConstants;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class ZhenjiuJingxueAdapter extends BaseExpandableItemAdapter<ZhenjiuJingxueAdapter.GroupViewHolder,ZhenjiuJingxueAdapter.ChildViewHolder> {
    private List<ZhenjiuVO> list;
    /**
     * Set only in the constructor in the shown code, so every holder this adapter binds uses the
     * same mode. Neither branch has to undo the other's settings.
     */
    private boolean groupClickable;

    public ZhenjiuJingxueAdapter(List<ZhenjiuVO> list,boolean groupClickable) {
        this.list = list == null ? new ArrayList<ZhenjiuVO>() : list;
		this.groupClickable=groupClickable;
    }
    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Each group's zjjxlist must be non-null, or counting its children throws.
        return list.get(groupPosition).zjjxlist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return list.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the child element's hashCode widened to long, so it does not include the
        // group position.
        return list.get(groupPosition).zjjxlist.get(childPosition).hashCode();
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
        return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_child, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, final int groupPosition, int viewType) {
        // Clickable mode: shows both dividers, tints the title, appends "  >" and centres the
        // title in its FrameLayout parent.
        if(groupClickable){
        	holder.topDivier.setVisibility(View.VISIBLE);
        	holder.bottomDivider.setVisibility(View.VISIBLE);
            holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.tab_indicator_color));
            holder.title.setText(list.get(groupPosition).name + "  >");
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.title.getLayoutParams();
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			// A new listener is attached on every bind and captures this bind's groupPosition. The
			// null check lets the adapter run with no group listener set.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onGroupItemClickListener!=null){
						onGroupItemClickListener.onGroupClick(groupPosition);
					}
				}
			});
		}else{
			holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.tab_background));
			holder.title.setText(list.get(groupPosition).name);
			holder.indicator.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.indicator.getLayoutParams();
			// Pushes the indicator 130 dp from the left, about 260 px at density 2.0.
			lp.leftMargin= DensityUtils.dip2px(holder.itemView.getContext(), 130);
			final int expandState = holder.getExpandStateFlags();
			// The indicator's selected state changes only when the holder's flags carry
			// STATE_FLAG_IS_UPDATED. It then mirrors STATE_FLAG_IS_EXPANDED: selected when
			// expanded, unselected when collapsed.
			if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
				if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0) {
					holder.indicator.setSelected(true);
				} else {
					holder.indicator.setSelected(false);
				}
			}
		}
	}

	@Override
	public void onBindChildViewHolder(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
		if(groupClickable){
			int color;
			// col is the position's parity and row flips every four children. Positions 0–3 get
			// white, group_item_bg, white, group_item_bg, and 4–7 get the reverse; position 6
			// gives col 0, row 1, so group_item_bg. The pattern repeats from 8.
			final int col=childPosition%2;
			final int row=(childPosition/4)%2;
			if(col==0&&row==0){
				color=holder.itemView.getResources().getColor(R.color.white);
			}else if(col==0&&row==1){
				color=holder.itemView.getResources().getColor(R.color.group_item_bg);
			}else if(col==1&&row==1){
				color=holder.itemView.getResources().getColor(R.color.white);
			}else
				color=holder.itemView.getResources().getColor(R.color.group_item_bg);
			holder.title.setBackgroundColor(color);
		}else{
			// Non-clickable mode shrinks the title to its text and pins it to the left, 20 dp in.
			FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) holder.title.getLayoutParams();
			lp.width=FrameLayout.LayoutParams.WRAP_CONTENT;
			lp.leftMargin=DensityUtils.dip2px(holder.itemView.getContext(), 20);
			lp.gravity=Gravity.LEFT;
		}
		holder.title.setText(list.get(groupPosition).zjjxlist.get(childPosition).name);
		// Set on every bind in both modes, so the captured positions always match the child
		// currently bound.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onChildItemClickListener!=null){
					onChildItemClickListener.onChildClick(groupPosition,childPosition);
				}
			}
		});
	}

	@Override
	public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
		// Accepts the request for every group, whatever the touch point or direction.
		return true;
	}


	/**
	 * Caches the group row's title, indicator and two dividers. Each mode's bind touches only some
	 * of them.
	 */
	class GroupViewHolder extends AbstractExpandableItemViewHolder {
		TextView title;
		ImageView indicator;
		View topDivier;
		View bottomDivider;


		public GroupViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			indicator=(ImageView) itemView.findViewById(R.id.indicator);
			topDivier=itemView.findViewById(R.id.top_divider);
			bottomDivider=itemView.findViewById(R.id.bottom_divider);
		}
	}

	class ChildViewHolder extends AbstractExpandableItemViewHolder{
		TextView title;

		public ChildViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
		}
	}
}
