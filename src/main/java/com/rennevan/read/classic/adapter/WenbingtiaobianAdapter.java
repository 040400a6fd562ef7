/*
 * Binds WenbingtiaobianVO entries as catalogue rows through BaseHeaderAdapter's content hooks,
 * inflating item_catalogue_child for each. During bind, typeSts sets matching side margins and the
 * text gravity, and clickSts chooses whether a right arrow appears. The edited layout params are
 * applied back before the name is written.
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
import com.rennevan.read.classic.domain.WenbingtiaobianVO;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class WenbingtiaobianAdapter extends BaseHeaderAdapter<WenbingtiaobianAdapter.ItemView> {

    private List<WenbingtiaobianVO> list;

    public WenbingtiaobianAdapter(List<WenbingtiaobianVO> list) {
        // Null becomes an empty list, so counting never fails. A non-null list is kept by
        // reference.
        this.list = list == null ? new ArrayList<WenbingtiaobianVO>() : list;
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
        WenbingtiaobianVO w = list.get(position);
        // Margins are mirrored on both sides: typeSts 0 gives 15 dp each side, typeSts 1 gives 30
        // dp, and typeSts 2 gives none. At density 2.0, typeSts 1 is about 60 px left and right.
        // Alignment here is the text's own gravity inside the TextView, not the view's layout
        // gravity. Other typeSts values leave the previous margins and gravity.
        switch (w.typeSts) {
            case 0:
                lp.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 15);
                lp.rightMargin = lp.leftMargin;
                itemView.textView.setGravity(Gravity.NO_GRAVITY);
                break;
            case 1:
                lp.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 30);
                lp.rightMargin = lp.leftMargin;
                itemView.textView.setGravity(Gravity.NO_GRAVITY);
                break;
            case 2:
                lp.leftMargin = 0;
                lp.rightMargin = lp.leftMargin;
                itemView.textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
        // The arrow appears only when clickSts is 0. The else branch clears the drawables so
        // recycled holders do not carry an arrow over.
        if (w.clickSts==0) {
            Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemView.textView.setCompoundDrawables(null, null, drawable, null);
        }else{
            itemView.textView.setCompoundDrawables(null, null, null, null);
        }
        // Setting the params again makes the view request a new layout, so the changed margins
        // take effect on this pass.
        itemView.textView.setLayoutParams(lp);
        itemView.textView.setText(w.wName);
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
