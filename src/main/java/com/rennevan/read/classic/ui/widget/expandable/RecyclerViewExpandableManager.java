/*
 * Flattens a two-level adapter into one list of rows for a RecyclerView. attachRecyclerView
 * installs the inner WrapperAdapter, which maps each flat position through locate to a header, a
 * group or a child. That mapping uses the childCounts and expanded arrays that recount fills from
 * the given adapter. Expanding or collapsing flips one entry of expanded and sends range
 * notifications to the wrapper, so the counts must match the data. An onChanged from the given
 * adapter triggers a full recount and refresh. Taps seen by an item touch listener become toggles
 * when the adapter agrees.
 */
package com.rennevan.read.classic.ui.widget.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Shows a BaseExpandableItemAdapter in a RecyclerView. The manager puts its own adapter on the
 * view; each row of it is a group or a child of an expanded group. Groups start collapsed.
 */
@SuppressWarnings("unchecked")
public class RecyclerViewExpandableManager implements ExpandableItemConstants {
    /**
     * ORed into group view types to keep them apart from child types. Group types must leave this
     * bit clear, and child types must not set it, or onCreateViewHolder routes them wrongly.
     */
    private static final int VIEW_TYPE_FLAG_GROUP = 0x40000000;
    /**
     * Type of the header row, and of any position locate cannot place.
     */
    private static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;

    /**
     * The adapter the RecyclerView actually holds; the given adapter is only queried through it.
     */
    private final WrapperAdapter wrapperAdapter = new WrapperAdapter();
    private BaseExpandableItemAdapter adapter;
    private OnGroupExpandListener onGroupExpandListener;
    private boolean expandable = true;

    // Counts as of the last recount; the wrapper's rows are built from these.
    private View header;
    /**
     * Cached counts, so flat positions match what the wrapper last reported until the next
     * recount.
     */
    private int[] childCounts = new int[0];
    private boolean[] expanded = new boolean[0];

    /**
     * Largest finger travel on either axis between down and up that still counts as a tap.
     */
    private int touchSlop;
    private float downX, downY;

    public void attachRecyclerView(RecyclerView recyclerView, BaseExpandableItemAdapter adapter) {
        this.adapter = adapter;
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        // Counts are filled before the wrapper is set, so its first getItemCount is already right.
        recount();
        // the given adapter has no flat rows of its own, so any change means: count again
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is handled here, so the given adapter has to report changes with
                // notifyDataSetChanged; its finer range notifications do nothing.
                dataSetChanged();
            }
        });
        // looks at taps without taking them, so the rows' own click listeners still fire
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                onTouch(rv, e);
                return false;
            }
        });
        recyclerView.setAdapter(wrapperAdapter);
    }

    public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener) {
        this.onGroupExpandListener = onGroupExpandListener;
    }

    /**
     * false stops taps from expanding or collapsing groups; expandGroup and collapseGroup still work.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    public void collapseGroup(int groupPosition) {
        // Out of range or already collapsed: nothing is notified.
        if (groupPosition < 0 || groupPosition >= expanded.length || !expanded[groupPosition]) {
            return;
        }
        expanded[groupPosition] = false;
        // The flat position depends only on earlier groups, so clearing the flag first does not
        // change it.
        int position = getGroupFlatPosition(groupPosition);
        wrapperAdapter.notifyItemChanged(position);
        if (childCounts[groupPosition] > 0) {
            // Children follow the group row directly. With a header and group 0 expanded with 3
            // children, collapsing group 0 (row 1) removes rows 2 to 4.
            wrapperAdapter.notifyItemRangeRemoved(position + 1, childCounts[groupPosition]);
        }
    }

    /**
     * @param position a row of the RecyclerView
     * @return whether that row shows a group
     */
    public boolean isGroup(int position) {
        int[] item = locate(position);
        return item[0] >= 0 && item[1] < 0;
    }

    /**
     * The view shown above the groups, or null; read at each recount.
     */
    protected View findHeaderView(BaseExpandableItemAdapter adapter) {
        return null;
    }

    void dataSetChanged() {
        recount();
        wrapperAdapter.notifyDataSetChanged();
    }

    private void expandGroup(int groupPosition, boolean fromUser) {
        // Out of range or already expanded: nothing is notified and the listener is not called.
        if (groupPosition < 0 || groupPosition >= expanded.length || expanded[groupPosition]) {
            return;
        }
        expanded[groupPosition] = true;
        int position = getGroupFlatPosition(groupPosition);
        wrapperAdapter.notifyItemChanged(position);
        if (childCounts[groupPosition] > 0) {
            wrapperAdapter.notifyItemRangeInserted(position + 1, childCounts[groupPosition]);
        }
        if (onGroupExpandListener != null) {
            // The listener is called on expand only; collapsing has no callback.
            onGroupExpandListener.onGroupExpand(groupPosition, fromUser);
        }
    }

    /**
     * Groups that still exist keep their expanded state.
     */
    private void recount() {
        int groupCount = adapter.getGroupCount();
        boolean[] oldExpanded = expanded;
        childCounts = new int[groupCount];
        expanded = new boolean[groupCount];
        // State is kept by index, not identity. Old {false, true} with a new count of 3 gives
        // {false, true, false}, even if a group was inserted in front.
        for (int i = 0; i < groupCount; i++) {
            childCounts[i] = adapter.getChildCount(i);
            expanded[i] = i < oldExpanded.length && oldExpanded[i];
        }
        // The header is read again at each recount, so adding one takes effect at the next
        // dataSetChanged.
        header = findHeaderView(adapter);
    }

    private int getHeaderCount() {
        return header == null ? 0 : 1;
    }

    private int getGroupFlatPosition(int groupPosition) {
        int position = getHeaderCount();
        for (int i = 0; i < groupPosition; i++) {
            // Each earlier group takes one row plus its children if expanded. With a header and
            // group 0 expanded with 2 children, group 1 sits at 1 + 3 = 4.
            position += 1 + (expanded[i] ? childCounts[i] : 0);
        }
        return position;
    }

    /**
     * @return {group, child}: child is -1 on a group row; both are -1 on the header or out of range
     */
    private int[] locate(int position) {
        // Walks the groups, taking one row per group and its visible children. With no header and
        // group 0 expanded with 2 children, position 2 gives {0, 1} and position 3 gives {1, -1}.
        int p = position - getHeaderCount();
        if (p >= 0) {
            for (int i = 0; i < expanded.length; i++) {
                if (p == 0) {
                    return new int[]{i, -1};
                }
                p--;
                if (expanded[i]) {
                    if (p < childCounts[i]) {
                        return new int[]{i, p};
                    }
                    p -= childCounts[i];
                }
            }
        }
        return new int[]{-1, -1};
    }

    private void onTouch(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down point is kept to measure how far the finger moved by the up.
            downX = e.getX();
            downY = e.getY();
            return;
        }
        // Anything but an up within the slop on both axes, while taps are enabled, is ignored.
        if (e.getActionMasked() != MotionEvent.ACTION_UP || !expandable
                || Math.abs(e.getX() - downX) > touchSlop || Math.abs(e.getY() - downY) > touchSlop) {
            return;
        }
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        // An adapter position is used, so a row with a pending update yields NO_POSITION and is
        // skipped.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || !isGroup(position)) {
            return;
        }
        int groupPosition = locate(position)[0];
        boolean expand = !expanded[groupPosition];
        // Tap point relative to the row, with translation removed, so the adapter can check which
        // part of the row was hit.
        int x = (int) (e.getX() - child.getLeft() - child.getTranslationX());
        int y = (int) (e.getY() - child.getTop() - child.getTranslationY());
        // The adapter can refuse before any state changes.
        if (!adapter.onCheckCanExpandOrCollapseGroup(holder, groupPosition, x, y, expand)) {
            return;
        }
        if (expand) {
            expandGroup(groupPosition, true);
        } else {
            collapseGroup(groupPosition);
        }
    }

    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Same row arithmetic as getGroupFlatPosition, run over all groups.
            int count = getHeaderCount();
            for (int i = 0; i < expanded.length; i++) {
                count += 1 + (expanded[i] ? childCounts[i] : 0);
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int[] item = locate(position);
            if (item[0] < 0) {
                return VIEW_TYPE_HEADER;
            }
            if (item[1] < 0) {
                return VIEW_TYPE_FLAG_GROUP | adapter.getGroupItemViewType(item[0]);
            }
            return adapter.getChildItemViewType(item[0], item[1]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_HEADER) {
                // one header view: take it back from a holder RecyclerView has let go of
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // Anonymous subclass because ViewHolder is abstract.
                return new RecyclerView.ViewHolder(header) {
                };
            }
            if ((viewType & VIEW_TYPE_FLAG_GROUP) != 0) {
                // The flag is stripped so the given adapter gets back its own type.
                return adapter.onCreateGroupViewHolder(parent, viewType & ~VIEW_TYPE_FLAG_GROUP);
            }
            return adapter.onCreateChildViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int[] item = locate(position);
            if (item[0] < 0) {
                return;
            }
            boolean isGroup = item[1] < 0;
            if (holder instanceof ExpandableItemViewHolder) {
                ExpandableItemViewHolder h = (ExpandableItemViewHolder) holder;
                int flags = isGroup
                        ? STATE_FLAG_IS_GROUP | (expanded[item[0]] ? STATE_FLAG_IS_EXPANDED : 0)
                        : STATE_FLAG_IS_CHILD;
                // UPDATED is added only when the group, child or expanded bits differ from the
                // holder's last flags, so bind code can tell a state change from a plain rebind.
                if ((h.getExpandStateFlags() & ~STATE_FLAG_IS_UPDATED) != flags) {
                    flags |= STATE_FLAG_IS_UPDATED;
                }
                h.setExpandStateFlags(flags);
            }
            if (isGroup) {
                // The group type is passed as the given adapter reports it, without the group bit.
                adapter.onBindGroupViewHolder(holder, item[0], adapter.getGroupItemViewType(item[0]));
            } else {
                adapter.onBindChildViewHolder(holder, item[0], item[1],
                        adapter.getChildItemViewType(item[0], item[1]));
            }
        }
    }

    public interface OnGroupExpandListener {
        /**
         * @param fromUser true when a tap expanded the group, false for expandGroup
         */
        void onGroupExpand(int groupPosition, boolean fromUser);
    }
}
