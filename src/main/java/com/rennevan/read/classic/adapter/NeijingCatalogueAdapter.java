/*
 * Lists NeijingCatalogueVO chapters as RecyclerView rows through BaseHeaderAdapter's getAdvance*
 * hooks, each showing njName with a right-arrow icon on the item_catalogue_group layout. Ids come
 * from each entry's hashCode and are declared stable; a null list becomes an empty one.
 */
package com.rennevan.read.classic.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.NeijingCatalogueVO;

import java.util.ArrayList;
import java.util.List;

public class NeijingCatalogueAdapter extends BaseHeaderAdapter<NeijingCatalogueAdapter.ItemView> {

	private List<NeijingCatalogueVO> list;

	public NeijingCatalogueAdapter(List<NeijingCatalogueVO> list) {
		this.list = list == null ? new ArrayList<NeijingCatalogueVO>() : list;
		setHasStableIds(true);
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
	protected ItemView onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
		return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_group, parent, false));
	}

	@Override
	protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, final int i) {
		((FrameLayout.LayoutParams) ((ItemView) holder).textView.getLayoutParams()).width = FrameLayout.LayoutParams.MATCH_PARENT;
		Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
		// setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
		// before it is attached.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		((ItemView) holder).textView.setCompoundDrawables(null, null, drawable, null);
		((ItemView) holder).textView.setText(list.get(i).njName);
	}

	class ItemView extends RecyclerView.ViewHolder {

		TextView textView;

		public ItemView(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.title);
		}

	}
}
