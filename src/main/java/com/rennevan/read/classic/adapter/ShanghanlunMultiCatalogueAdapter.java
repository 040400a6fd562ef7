/*
 * Feeds an expandable list whose groups are the Shanghanlun objects in the list and whose children
 * are each group's shllist entries. The flag chosen at construction fixes which catalogue subtype
 * every group is cast to before its name and shllist are read. The base expandable adapter asks
 * for counts and ids, creates holders from item_catalogue_group and item_catalogue_child, then
 * binds titles into them. Child rows forward taps to the inherited onChildItemClickListener with
 * their group and child positions. The flag has to match the runtime type of every element, or the
 * casts throw ClassCastException.
 */
package com.rennevan.read.classic.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.Shanghanlun;
import com.rennevan.read.classic.domain.ShanghanlunFangjiCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunNextCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiCatalogue;
import com.rennevan.read.classic.ui.widget.expandable.AbstractExpandableItemViewHolder;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.ExpandableItemConstants;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class ShanghanlunMultiCatalogueAdapter extends BaseExpandableItemAdapter<ShanghanlunMultiCatalogueAdapter.GroupViewHolder,
        ShanghanlunMultiCatalogueAdapter.ChildViewHolder> {

    /**
     * Groups in display order; never null after the constructor, and read by position in every
     * count, id and bind method.
     */
    private List<Shanghanlun> list;
    /**
     * Chooses the cast for every group: 1 ShanghanlunFangjiCatalogue, 2
     * ShanghanlunYaoweiCatalogue, 3 ShanghanlunNextCatalogue, and any other value reads the plain
     * Shanghanlun fields.
     */
    private int flag;

    public ShanghanlunMultiCatalogueAdapter(List<Shanghanlun> list, int flag) {
        super();
        // A null list becomes an empty one, so getGroupCount returns 0 instead of throwing.
        this.list = null == list ? new ArrayList<Shanghanlun>() : list;
        this.flag = flag;
    }

    /**
     * Caches the header title and expand indicator, looked up once for each inflated
     * item_catalogue_group view.
     */
    class GroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView title;
        ImageView indicator;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            indicator = (ImageView) itemView.findViewById(R.id.indicator);
        }
    }

    class ChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView title;

        public ChildViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // The cast decides which declared shllist field is read. For example, flag 2 reads
        // ShanghanlunYaoweiCatalogue.shllist, while flag 0 or 7 falls through to
        // Shanghanlun.shllist.
        return 1 == flag ? ((ShanghanlunFangjiCatalogue) list.get(groupPosition)).shllist.size() : 2 == flag ? ((ShanghanlunYaoweiCatalogue) list.get
                (groupPosition)).shllist.size() : 3 == flag ? ((ShanghanlunNextCatalogue) list.get(groupPosition)).shllist.size() : list
                .get(groupPosition).shllist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The int hashCode is widened to long, so two groups with equal hash codes share an id.
        return list.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 1 == flag ? ((ShanghanlunFangjiCatalogue) list.get(groupPosition)).shllist.get(childPosition).hashCode() : 2 == flag ? ((ShanghanlunYaoweiCatalogue) list.get
                (groupPosition)).shllist.get(childPosition).hashCode() : 3 == flag ? ((ShanghanlunNextCatalogue) list.get(groupPosition)).shllist.get
                (childPosition).hashCode() : list.get(groupPosition).shllist.get(childPosition).hashCode();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_group, parent, false));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_child, parent, false));
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        // setCompoundDrawables draws with whatever bounds the drawable already has, so they are
        // first sized to its minimum width and height.
        Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.arrow_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.title.setCompoundDrawables(null, null, drawable, null);        // 设置右边的图标
        if (1 == this.flag) {
            holder.title.setText(((ShanghanlunFangjiCatalogue) list.get(groupPosition)).shllist.get(childPosition).name);
        } else if (2 == this.flag) {
            holder.title.setText(((ShanghanlunYaoweiCatalogue) list.get(groupPosition)).shllist.get(childPosition).name);
        } else if (3 == this.flag) {
            // Only flag 3 appends the character 条 to the child name.
            holder.title.setText(((ShanghanlunNextCatalogue) list.get(groupPosition)).shllist.get(childPosition).name+"条");
        } else {
            holder.title.setText(list.get(groupPosition).shllist.get(childPosition).name);
        }
        // A new listener is attached on every bind, so a recycled holder reports the positions it
        // now shows. Taps are dropped while no onChildItemClickListener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onChildItemClickListener) {
                    onChildItemClickListener.onChildClick(groupPosition, childPosition);
                }
            }
        });
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.tab_background));
        if (1 == this.flag) {
            holder.title.setText(((ShanghanlunFangjiCatalogue) list.get(groupPosition)).name);
            holder.indicator.setVisibility(View.VISIBLE);
        } else if (2 == this.flag) {
            holder.title.setText(((ShanghanlunYaoweiCatalogue) list.get(groupPosition)).name);
            // For flag 2 the indicator's existing layout params are changed in place, giving a
            // left margin of 130dp converted to pixels for the screen density.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.indicator.getLayoutParams();
            lp.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 130.0F);
            holder.indicator.setVisibility(View.VISIBLE);
        } else if (3 == this.flag) {
            holder.title.setText(((ShanghanlunNextCatalogue) list.get(groupPosition)).name);
            // Flag 3 hides the indicator. The fall-through branch leaves its visibility as
            // inflated.
            holder.indicator.setVisibility(View.GONE);
        } else {
            holder.title.setText(list.get(groupPosition).name);
        }

        final int expandState = holder.getExpandStateFlags();

        // The selected state changes only when the expand flags carry STATE_FLAG_IS_UPDATED. It is
        // then selected exactly when the group is expanded; otherwise the holder keeps its
        // previous state.
        if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0) {
                holder.indicator.setSelected(true);
            } else {
                holder.indicator.setSelected(false);
            }
        }
    }


}
