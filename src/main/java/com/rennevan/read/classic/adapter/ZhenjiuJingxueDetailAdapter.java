/*
 * Lists ZhenjiuVO entries as plain title rows through BaseHeaderAdapter's content hooks. Each row
 * is inflated from item_catalogue_group, and bind writes only the entry's name.
 */
package com.rennevan.read.classic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.ZhenjiuVO;

import java.util.ArrayList;
import java.util.List;

public class ZhenjiuJingxueDetailAdapter extends BaseHeaderAdapter<ZhenjiuJingxueDetailAdapter.ItemView> {
    private List<ZhenjiuVO> list;

    public ZhenjiuJingxueDetailAdapter(List<ZhenjiuVO> list){
        this.list = list == null ? new ArrayList<ZhenjiuVO>() :list;
        // Declares that an item's id identifies it across data changes. Here ids are element hash
        // codes, so elements with equal hash codes would share one id.
        setHasStableIds(true);
    }


    @Override
    public int getAdvanceViewType(int position) {
        return 0;
    }

    @Override
    protected int getAdvanceItemId(int position) {
        // Position must lie in 0..size-1.
        return list.get(position).hashCode();
    }

    @Override
    protected int getAdvanceCount() {
        return list.size();
    }

    @Override
    protected ItemView onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_group,parent,false));
    }

    @Override
    protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemView)holder).textView.setText(list.get(position).name);
    }

    class ItemView extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemView(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
