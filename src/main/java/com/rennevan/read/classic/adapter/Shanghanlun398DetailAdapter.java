/*
 * Shows a flat list of selectable text rows, one per ShanghuanlunNextContentVO, through
 * BaseHeaderAdapter's advance hooks. Each row reuses the catalogue group layout, and its title is
 * filled with getFjContent().
 */
package com.rennevan.read.classic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.ShanghuanlunNextContentVO;

import java.util.ArrayList;
import java.util.List;

public class Shanghanlun398DetailAdapter extends BaseHeaderAdapter<Shanghanlun398DetailAdapter.ItemView> {
    private List<ShanghuanlunNextContentVO> list;

    public Shanghanlun398DetailAdapter(List<ShanghuanlunNextContentVO> list) {
        // A null argument becomes an empty list, so getAdvanceCount returns 0.
        this.list=list==null? new ArrayList<ShanghuanlunNextContentVO>() :  list;
    }

    @Override
    public int getAdvanceViewType(int position) {
        return 0;
    }

    @Override
    protected int getAdvanceItemId(int position) {
        // The item id is the entry's hashCode, so entries with equal hash codes share an id.
        return list.get(position).hashCode();
    }

    @Override
    protected int getAdvanceCount() {
        return list.size();
    }

    @Override
    protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs the title's layout params to be FrameLayout.LayoutParams, which holds
        // only if its parent in item_catalogue_group is a FrameLayout; otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)((ItemView)holder).textView.getLayoutParams();
        layoutParams.width= FrameLayout.LayoutParams.MATCH_PARENT;
        ((ItemView)holder).textView.setText(list.get(position).getFjContent());
        ((ItemView)holder).textView.setTextIsSelectable(true);
    }

    @Override
    protected ItemView onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one holder type, created from the group layout whatever viewType is.
        return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_group, parent, false));
    }
    class ItemView extends RecyclerView.ViewHolder{
        TextView textView;

        public ItemView(View itemView) {
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.title);
        }
    }
}
