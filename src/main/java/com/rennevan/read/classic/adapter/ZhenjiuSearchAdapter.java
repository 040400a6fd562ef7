/*
 * Shows ZhenjiuSearchVO entries as single-type title rows through BaseHeaderAdapter's content
 * hooks, inflating item_catalogue_group and writing each entry's name on bind.
 */
package com.rennevan.read.classic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.ZhenjiuSearchVO;

import java.util.ArrayList;
import java.util.List;

public class ZhenjiuSearchAdapter extends BaseHeaderAdapter<ZhenjiuSearchAdapter.ItemView> {
    private List<ZhenjiuSearchVO> list;

    public ZhenjiuSearchAdapter(List<ZhenjiuSearchVO> list) {
        // A null list becomes empty, so the count is 0 rather than a crash. A given list is kept
        // by reference, so changes to it appear on later binds.
        this.list = list == null ? new ArrayList<ZhenjiuSearchVO>() : list;
    }

    @Override
    public int getAdvanceViewType(int position) {
        return 0;
    }

    @Override
    protected int getAdvanceItemId(int position) {
        // The id is the element's hashCode, so equal hash codes give equal ids.
        return list.get(position).hashCode();
    }

    @Override
    protected int getAdvanceCount() {
        return list.size();
    }

    @Override
    protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemView) holder).textView.setText(list.get(position).name);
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
