package com.rennevan.read.classic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the tab screens (R.id.viewPager in their layouts). setOffscreenPageLimit(0) is
 * taken as 1 by the support ViewPager: the pages next to the current one are created too.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
