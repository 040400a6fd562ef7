package com.rennevan.read.classic.ui.widget.expandable;

/**
 * The interface used to store expanding state flags.
 */
public interface ExpandableItemViewHolder {
    /**
     * Flags combine STATE_FLAG_* bits from ExpandableItemConstants with bitwise OR.
     */
    void setExpandStateFlags(int flags);
    int getExpandStateFlags();
}
