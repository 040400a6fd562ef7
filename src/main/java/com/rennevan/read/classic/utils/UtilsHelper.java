package com.rennevan.read.classic.utils;

import android.content.res.Resources;

public class UtilsHelper {

    /**
     * dp to px with the system display metrics, for callers without a Context.
     */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
