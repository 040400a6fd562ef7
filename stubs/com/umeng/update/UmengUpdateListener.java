// Stand-in for Umeng's com.umeng.update.UmengUpdateListener: told the result of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

    /** updateStatus: 0 a newer version (updateInfo), 1 none, 3 timed out */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
