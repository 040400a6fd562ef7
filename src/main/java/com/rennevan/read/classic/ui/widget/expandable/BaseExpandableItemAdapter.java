package com.rennevan.read.classic.ui.widget.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstract RecyclerView.Adapter class for expandable item views, with an optional header view.
 * @param <GVH> The group ViewHolder type, which extends RecyclerView.ViewHolder.
 * @param <CVH> The child ViewHolder type, which extends RecyclerView.ViewHolder.
 */
public abstract class BaseExpandableItemAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Protected so subclasses can notify these listeners; either may be null until a setter is
     * called.
     */
    protected OnGroupItemClickListener onGroupItemClickListener;
    protected OnChildItemClickListener onChildItemClickListener;
    /**
     * Holds at most one header view; null means no header has been set.
     */
    View headerView;

    /**
     * @param position group position
     * @return group item ID
     */
    public abstract long getGroupId(int position);

    /**
     * @param groupPosition group position
     * @param childPosition child position
     * @return child item ID
     */
    public abstract long getChildId(int groupPosition, int childPosition);

    /**
     * @return group item count
     */
    public abstract int getGroupCount();

    /**
     * @param groupPosition group position
     * @return group child item count
     */
    public abstract int getChildCount(int groupPosition);

    /**
     * create ViewHolder for group items
     * @param parent view parent
     * @param viewType viewType value from getGroupItemViewType()
     * @return Created ViewHolder
     */
    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    /**
     * create ViewHolder for child items
     * @param parent view parent
     * @param viewType viewType value from getChildItemViewType()
     * @return Created ViewHolder
     */
    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * bind data to views in ViewHolder
     * @param holder group ViewHolder
     * @param groupPosition group position
     * @param viewType group view type
     */
    public abstract void onBindGroupViewHolder(GVH holder, int groupPosition, int viewType);

    /**
     * bind data to views in ViewHolder
     * @param holder child ViewHolder
     * @param groupPosition group position
     * @param childPosition child position
     * @param viewType child view type
     */
    public abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition, int viewType);

    /**
     * @param groupPosition group position
     * @return group item view type
     */
    public abstract int getGroupItemViewType(int groupPosition);


    /**
     * @param groupPosition group position
     * @param childPosition child position
     * @return child item view type
     */
    public abstract int getChildItemViewType(int groupPosition, int childPosition);

    /**
     * Perform a deeper check to determine if the given group can be collapsed/expanded by user action.
     */
    public abstract boolean onCheckCanExpandOrCollapseGroup(GVH holder, int groupPosition, int x, int y, boolean expand);

    /**
     * Sets the listener that receives clicks to items in this adapter.
     *
     * @param onChildItemClickListener The child item click listener.
     */
    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        // Overwrites any earlier listener; passing null clears it.
        this.onChildItemClickListener = onChildItemClickListener;
    }

    /**
     * Sets the listener that receives clicks to items in this adapter.
     *
     * @param onGroupItemClickListener The group item click listener.
     */
    public void setOnGroupItemClickListener(OnGroupItemClickListener onGroupItemClickListener) {
        // Same single-listener rule as the child listener: a new call replaces the old one.
        this.onGroupItemClickListener = onGroupItemClickListener;
    }

    /**
     * Despite the name, this keeps only the latest view, so a second call replaces the first
     * header.
     */
    public void addHeaderView(View view) {
        headerView = view;
    }


    /**
     * The flat-position adapter methods are final, so subclasses cannot override them and describe
     * their data through the group and child methods above.
     */
    @Override
    public final long getItemId(int position) {
        return RecyclerView.NO_ID;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final int getItemCount() {
        return 0;
    }

    /**
     * A callback interface that used to notify clicks on child items.
     */
    public interface OnChildItemClickListener {

        /**
         * Implement to listen for click events
         *
         * @param groupPosition The position of the clicked item's group within the adapter. The value is from 0 to
         * getGroupCount() - 1.
         * @param childPosition The position of the clicked child within its group. The value is from 0 to
         * getChildCount(groupPosition) - 1.
         */
        void onChildClick(int groupPosition, int childPosition);
    }

    /**
     * A callback interface that used to notify clicks on group items.
     */
    public interface OnGroupItemClickListener {

        /**
         * Implement to listen for click events
         *
         * @param groupPosition The position of the clicked group within the adapter. The value is from 0 to
         * getGroupCount() - 1.
         */
        void onGroupClick(int groupPosition);
    }
}
