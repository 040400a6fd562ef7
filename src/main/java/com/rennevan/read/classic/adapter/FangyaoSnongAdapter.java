/*
 * Renders a flat list of FangyaoShenNongO entries as an indented outline: a pId of -1 marks a
 * top-level entry and any other pId a nested one, and each row's margins, gravity and right arrow
 * are chosen from that and the children count before snTitle is shown. Rows reuse
 * item_catalogue_child, whose title must sit in a FrameLayout for the layout-params cast to work.
 */
package com.rennevan.read.classic.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.FangyaoShenNongO;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class FangyaoSnongAdapter extends BaseHeaderAdapter<FangyaoSnongAdapter.ItemView> {

	private List<FangyaoShenNongO> list;

	public FangyaoSnongAdapter(List<FangyaoShenNongO> list) {
		this.list = list == null ? new ArrayList<FangyaoShenNongO>() : list;
	}

	@Override
	public int getAdvanceViewType(int position) {
		return 0;
	}

	@Override
	protected int getAdvanceItemId(int position) {
		return list.get(position).hashCode();
	}

	@Override
	protected int getAdvanceCount() {
		return list.size();
	}

	@Override
	protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, final int i) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((ItemView) holder).textView.getLayoutParams();
		FangyaoShenNongO f = list.get(i);
		// Every branch resets margins, gravity and the drawable because holders are recycled; a
		// row bound after a differently styled one would otherwise keep its look.
		if (f.pId == -1) {
			// A top-level entry with no children is a leaf: 15dp margins, left-aligned, with an
			// arrow.
			if (f.children == 0) {
				lp.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 15f);
				lp.rightMargin = lp.leftMargin;
				((ItemView) holder).textView.setGravity(Gravity.NO_GRAVITY);
				Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				((ItemView) holder).textView.setCompoundDrawables(null, null, drawable, null);
			} else {
				// A top-level entry with children acts as a centred heading with no margins and no
				// arrow.
				lp.leftMargin = 0;
				lp.rightMargin = lp.leftMargin;
				((ItemView) holder).textView.setGravity(Gravity.CENTER_HORIZONTAL);
				((ItemView) holder).textView.setCompoundDrawables(null, null, null, null);
			}
		} else {
			// Nested entries get 30dp margins, twice a top-level leaf's, so they appear indented
			// beneath it.
			lp.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 30f);
			lp.rightMargin = lp.leftMargin;
			((ItemView) holder).textView.setGravity(Gravity.NO_GRAVITY);
			Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			((ItemView) holder).textView.setCompoundDrawables(null, null, drawable, null);
		}
		((ItemView) holder).textView.setLayoutParams(lp);
		((ItemView) holder).textView.setText(f.snTitle);
	}

	@Override
	protected ItemView onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
		return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_child, parent, false));
	}

	class ItemView extends RecyclerView.ViewHolder {

		TextView textView;

		public ItemView(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.title);
		}
	}

}
