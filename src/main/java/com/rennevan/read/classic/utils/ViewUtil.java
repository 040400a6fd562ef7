package com.rennevan.read.classic.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * The size a view measures to before layout: a fixed size from its LayoutParams, otherwise the
 * size it wants with no limit.
 */
public class ViewUtil {

    public static int getViewWidth(View view) {
        measure(view);
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        measure(view);
        return view.getMeasuredHeight();
    }

    private static void measure(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = lp != null ? lp.width : 0;
        int height = lp != null ? lp.height : 0;
        view.measure(spec(width), spec(height));
    }

    private static int spec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
