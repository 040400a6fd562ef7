/*
 * Binds a list of JinkuiYaolueVO entries into single-type RecyclerView rows through the content
 * hooks of BaseHeaderAdapter. The count and per-position ids come from the list, and each holder
 * is inflated from item_catalogue_group. Each bind writes the entry's jkTitle beside a right arrow
 * icon.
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
import com.rennevan.read.classic.domain.JinkuiYaolueVO;

import java.util.ArrayList;
import java.util.List;

public class ShanghanlunjinkuiAdapter extends BaseHeaderAdapter<ShanghanlunjinkuiAdapter.ItemView> {

    /**
     * Never null after construction. A caller-supplied list is stored by reference, not copied, so
     * later edits to it are what the next bind reads.
     */
    private List<JinkuiYaolueVO> list;

    public ShanghanlunjinkuiAdapter(List<JinkuiYaolueVO> list) {
        this.list = list == null ? new ArrayList<JinkuiYaolueVO>() :list;
    }

    @Override
    public int getAdvanceViewType(int position) {
        return 0;
    }

    @Override
    protected int getAdvanceItemId(int position) {
        // The id is the element's hashCode, so two elements are told apart only as far as the VO's
        // hashCode distinguishes them. A position outside 0..size-1 makes get throw.
        return list.get(position).hashCode();
    }

    @Override
    protected int getAdvanceCount() {
        return list.size();
    }

    @Override
    protected void onBindAdvanceViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires the title's parent in item_catalogue_group to be a FrameLayout. The
        // params object is edited in place rather than replaced.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((ItemView) holder).textView.getLayoutParams();
        // The title spans the row, so the arrow sits at the right edge.
        lp.width=FrameLayout.LayoutParams.MATCH_PARENT;
        Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
        // setCompoundDrawables draws the icon using its current bounds, so they are set to the
        // drawable's minimum size first. With empty bounds the arrow would take no space and not
        // show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((ItemView) holder).textView.setCompoundDrawables(null, null, drawable, null);
        ((ItemView) holder).textView.setText(list.get(position).getJkTitle());
    }

    @Override
    protected ItemView onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_group,parent,false));
    }

    /**
     * Looks up the title view once per inflated row, so binds reuse it instead of searching the
     * view tree again.
     */
    class ItemView extends RecyclerView.ViewHolder{
        TextView textView;
        public ItemView(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
