/*
 * Binds SishengxinyuanVO entries as indented catalogue rows through BaseHeaderAdapter's content
 * hooks, inflating item_catalogue_child for every row. During bind, the entry's typeSts picks the
 * title's left margin and layout gravity. The name and a right arrow are then set.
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
import com.rennevan.read.classic.domain.SishengxinyuanVO;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class SishengxinyuanAdapter extends BaseHeaderAdapter<SishengxinyuanAdapter.ItemView> {

    private List<SishengxinyuanVO> list;

    public SishengxinyuanAdapter(List<SishengxinyuanVO> list) {
        // A null argument becomes an empty list, so getAdvanceCount returns 0 instead of throwing.
        // A non-null list is kept by reference.
        this.list = list == null ? new ArrayList<SishengxinyuanVO>() :list;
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
    protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemView itemView=(ItemView) holder;
        // Requires the title's parent to be a FrameLayout. The margin and gravity are written
        // straight into this params object.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemView.textView.getLayoutParams();
        SishengxinyuanVO s=list.get(position);
        // typeSts 0 indents 15 dp and typeSts 1 indents 40 dp, both with no gravity; typeSts 2
        // centres the title with zero margin. For example, at density 2.0 case 1 gives about 80
        // px. Any other value leaves whatever margin and gravity this recycled holder last had.
        switch (s.typeSts) {
            case 0:
                lp.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 15);
                lp.gravity = Gravity.NO_GRAVITY;
                break;
            case 1:
                lp.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 40);
                lp.gravity = Gravity.NO_GRAVITY;
                 break;
            case 2:
                lp.leftMargin = 0;
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                break;
        }

        itemView.textView.setText(s.sName);
        Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
        // Bounds must be set because setCompoundDrawables sizes the icon from them, unlike the
        // intrinsic-bounds variant.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        itemView.textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected ItemView onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_child,parent,false));
    }

    class ItemView extends RecyclerView.ViewHolder{
        TextView textView;
        public ItemView(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
