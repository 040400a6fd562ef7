/*
 * Binds SixiaojingdianVO entries as catalogue rows through BaseHeaderAdapter's content hooks,
 * using item_catalogue_child for every row. During bind, typeSts sets the title's indentation and
 * alignment. clickSts then decides whether the row shows a right arrow, so both an entry's level
 * and its arrow are read from the data.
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
import com.rennevan.read.classic.domain.SixiaojingdianVO;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class SixiaojingdianAdapter extends BaseHeaderAdapter<SixiaojingdianAdapter.ItemView> {

    private List<SixiaojingdianVO> list;

    public SixiaojingdianAdapter(List<SixiaojingdianVO> list) {
        // Null becomes an empty list, so the count is 0. Any given list is held by reference and
        // read again on each bind.
        this.list = list == null ? new ArrayList<SixiaojingdianVO>() : list;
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
        ItemView itemView = (ItemView) holder;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemView.textView.getLayoutParams();
        SixiaojingdianVO s = list.get(position);
        // typeSts 0 gives a 15 dp margin and typeSts 1 gives 30 dp, both left-aligned; typeSts 2
        // centres the title with zero margin. At density 2.0, case 1 is about 60 px. Other values
        // keep the holder's previous settings.
        switch (s.typeSts) {
            case 0:
                lp.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 15);
                lp.gravity = Gravity.NO_GRAVITY;
                itemView.textView.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                lp.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 30);
                lp.gravity = Gravity.NO_GRAVITY;
                break;
            case 2:
                lp.leftMargin = 0;
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                break;
        }
        itemView.textView.setText(s.sName);
        // clickSts 0 shows the arrow, and any other value clears the compound drawables. Both
        // branches write, so a recycled holder never keeps an arrow from a row bound earlier. This
        // step runs after the switch, so it decides the final drawables for every typeSts.
        if (s.clickSts==0) {
            Drawable drawable = itemView.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
            // setCompoundDrawables uses these bounds, so without them the icon would have zero
            // size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemView.textView.setCompoundDrawables(null, null, drawable, null);
        }else{
            itemView.textView.setCompoundDrawables(null, null, null, null);
        }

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
