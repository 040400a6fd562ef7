/*
 * Declares distinct single-bit state flags, so any combination fits in one int and each can be
 * tested with bitwise AND.
 */
package com.rennevan.read.classic.ui.widget.expandable;

/**
 * State flags for expandable item views.
 */
public interface ExpandableItemConstants {
    int STATE_FLAG_IS_GROUP = 0x00000001;
    int STATE_FLAG_IS_CHILD = 0x00000002;
    int STATE_FLAG_IS_EXPANDED = 0x00000004;
    int STATE_FLAG_HAS_EXPANDED_STATE_CHANGED = 0x00000008;
    /**
     * This is the int sign bit, so any flags value containing it is negative.
     */
    int STATE_FLAG_IS_UPDATED = 0x80000000;
}
