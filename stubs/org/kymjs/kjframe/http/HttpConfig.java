// Stand-in for KJFrame's org.kymjs.kjframe.http.HttpConfig: the cache settings of KJHttp and KJBitmap.
package org.kymjs.kjframe.http;

import org.kymjs.kjframe.utils.FileUtils;

public class HttpConfig {

    /** folder of the default disk cache, used when mCache is not set */
    public static String CACHEPATH = "KJLibrary/cache";
    public static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;
    /** the disk cache shared by every KJHttp and KJBitmap */
    public static DiskCache mCache;

    /** minutes a cached reply stays fresh; 0 caches nothing */
    public int cacheTime = 5;

    public static synchronized DiskCache getCache() {
        if (mCache == null) {
            mCache = new DiskCache(FileUtils.getSaveFolder(CACHEPATH), DISK_CACHE_SIZE);
        }
        return mCache;
    }
}
