// Stand-in for KJFrame's org.kymjs.kjframe.utils.PreferenceHelper: strings in SharedPreferences by file name.
package org.kymjs.kjframe.utils;

import android.content.Context;

public class PreferenceHelper {

    public static void write(Context context, String fileName, String k, String v) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(k, v).apply();
    }

    /** The stored string, or null when there is none. */
    public static String readString(Context context, String fileName, String k) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(k, null);
    }

    public static void remove(Context context, String fileName, String k) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(k).apply();
    }
}
