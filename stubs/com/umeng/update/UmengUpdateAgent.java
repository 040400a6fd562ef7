// Stand-in for Umeng's com.umeng.update.UmengUpdateAgent: the update check, which always finds no newer version.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;
    private static UmengDownloadListener downloadListener;

    /** Back to the default settings: no listeners. */
    public static void setDefault() {
        updateListener = null;
        downloadListener = null;
    }

    public static void setUpdateUIStyle(int style) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    /** Tells the update listener, on the main thread, that there is no newer version. */
    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }

    /** There is never a newer version here, so there is no dialog to show. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
