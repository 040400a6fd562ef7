/*
 * Lists FangyaoVO search hits as single-line RecyclerView rows through BaseHeaderAdapter's
 * getAdvance* hooks, reusing the item_catalogue_group layout and showing each hit's fyName. A null
 * list is replaced by an empty one, so the adapter shows no rows instead of failing.
 */
package com.rennevan.read.classic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.FangyaoVO;

import java.util.ArrayList;
import java.util.List;

public class FangyaoSearchAdapter extends BaseHeaderAdapter<FangyaoSearchAdapter.ItemView> {

	private List<FangyaoVO> list;

	public FangyaoSearchAdapter(List<FangyaoVO> list) {
		this.list = list == null ? new ArrayList<FangyaoVO>() : list;
	}

	@Override
	public int getAdvanceViewType(int position) {
		return 0;
	}

	@Override
	protected int getAdvanceItemId(int position) {
		// Ids are each FangyaoVO's hashCode, so hits with equal hashCode share an id.
		return list.get(position).hashCode();
	}

	@Override
	protected int getAdvanceCount() {
		return list.size();
	}

	@Override
	protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, final int i) {
		((ItemView) holder).textView.setText(list.get(i).fyName);
	}

	@Override
	protected ItemView onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
		return new ItemView(LayoutInflater.from((parent.getContext())).inflate(R.layout.item_catalogue_group, parent, false));
	}

	/**
	 * Caches the title TextView looked up once per inflated row.
	 */
	class ItemView extends RecyclerView.ViewHolder {

		TextView textView;

		public ItemView(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.title);
		}

	}
}
