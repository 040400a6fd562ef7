/*
 * Adapts a list of ZhenjiuVO entries to a RecyclerView through the BaseHeaderAdapter hooks. The
 * count and the item ids come from the list, and every row uses one view type. Each bound row
 * shows the entry's name with a right-arrow drawable at its end. Rows are inflated from
 * item_catalogue_group and keep their title TextView in an ItemView.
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
import com.rennevan.read.classic.domain.ZhenjiuVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 针灸目录列表的适配器
 *
 */
public class ZhenjiuSimpleAdatper extends BaseHeaderAdapter<ZhenjiuSimpleAdatper.ItemView> {

    private List<ZhenjiuVO> list;

    public ZhenjiuSimpleAdatper(List<ZhenjiuVO> list) {
        // A null list becomes an empty one, so getAdvanceCount returns 0 instead of failing. A
        // non-null list is kept by reference, so later changes the caller makes to it are seen
        // here.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getAdvanceViewType(int position) {
        return 0;
    }

    @Override
    protected int getAdvanceItemId(int position) {
        // The id is the entry's hashCode, so it depends on how ZhenjiuVO defines hashCode.
        return list.get(position).hashCode();
    }

    @Override
    protected int getAdvanceCount() {
        return list.size();
    }

    @Override
    protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemView itemView = (ItemView) holder;
        ((FrameLayout.LayoutParams) itemView.textView.getLayoutParams()).width = FrameLayout.LayoutParams.MATCH_PARENT;
        ZhenjiuVO zhenjiu = list.get(position);
        itemView.textView.setText(zhenjiu.name);
        Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
        // setCompoundDrawables draws nothing without bounds, so the arrow is first sized to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        itemView.textView.setCompoundDrawables(null, null, drawable, null);

    }

    @Override
    protected ItemView onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_group, parent, false));
    }


    class ItemView extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemView(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
