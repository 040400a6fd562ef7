/*
 * Lists Shanghanlun entries as a flat, non-expandable list on top of BaseHeaderAdapter. Each row
 * reuses the item_catalogue_group layout, stretched to full width with a right arrow drawable, and
 * shows the entry's name. The base adapter gets counts, ids and view types from the getAdvance
 * methods and delegates creation and binding to the onAdvance methods.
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
import com.rennevan.read.classic.domain.Shanghanlun;

import java.util.ArrayList;
import java.util.List;

public class ShanghanlunYuanwenAdapter extends BaseHeaderAdapter<ShanghanlunYuanwenAdapter.ItemView> {

    /**
     * Never null after the constructor, so a null argument yields zero rows.
     */
    private List<Shanghanlun> list;

    public ShanghanlunYuanwenAdapter(List<Shanghanlun> list) {
        this.list = null == list ? new ArrayList<Shanghanlun>() : list;
    }

    class ItemView extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemView(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    @Override
    public int getAdvanceViewType(int position) {
        return 0;
    }

    @Override
    protected int getAdvanceItemId(int position) {
        // The int hash code is returned as the row id, so entries with equal hash codes share an
        // id.
        return list.get(position).hashCode();
    }

    @Override
    protected int getAdvanceCount() {
        return list.size();
    }

    @Override
    protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires the title's parent in item_catalogue_group to be a FrameLayout. Width
        // is forced to MATCH_PARENT on the existing params so the arrow sits at the row's right
        // edge.
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) ((ItemView) holder).textView.getLayoutParams();
        lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
        Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((ItemView) holder).textView.setCompoundDrawables(null, null, drawable, null);        // 设置右边的图标
        ((ItemView) holder).textView.setText(list.get(position).name);
    }

    @Override
    protected ItemView onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_group, parent, false));
    }

}
