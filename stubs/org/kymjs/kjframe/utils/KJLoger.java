// Stand-in for KJFrame's org.kymjs.kjframe.utils.KJLoger: debug lines to android.util.Log.
package org.kymjs.kjframe.utils;

import android.util.Log;

public class KJLoger {

    private static final String TAG = "debug";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
