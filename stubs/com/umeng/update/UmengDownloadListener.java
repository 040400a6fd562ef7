// Stand-in for Umeng's com.umeng.update.UmengDownloadListener: told the progress of an update download.
package com.umeng.update;

public interface UmengDownloadListener {

    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
