/*
 * Wraps a single KJHttp instance in static methods, so requests, downloads and cache lookups all
 * go through one client. The static block runs once on first use, before any wrapper method. It
 * points the shared disk cache at CACHEPATH and creates the client with a cache time of 0. Most
 * methods pass their arguments unchanged to the matching KJHttp call and return its Request, queue
 * or cached data. Two checks read network state from the application context, and one of them also
 * shows a short toast.
 */
package com.rennevan.read.classic.http;

import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.utils.ToastUtil;

import java.io.File;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.DiskCache;
import org.kymjs.kjframe.http.DownloadController;
import org.kymjs.kjframe.http.DownloadTaskQueue;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.http.Request;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class HttpHelper {

    /** 缓存到硬盘的路径 */
    public static String CACHEPATH = "tcm.read.classic/cache";

    /**
     * Private constructor: the class is used only through its static members.
     */
    private HttpHelper() {
        super();
    }

    /**
     * Assigned only in the static block, and every wrapper dereferences it; destroy does not
     * replace it.
     */
    private static KJHttp kjh = null;

    static {
        // 修改默认读取缓存路径
        File file = FileUtils.getSaveFolder(CACHEPATH);
        // HttpBitmapHelper assigns this same static field to its image subfolder, so the last
        // class initialized decides which folder both use.
        HttpConfig.mCache = new DiskCache(file, HttpConfig.DISK_CACHE_SIZE);
        // 修改默认读取缓存时间
        HttpConfig config = new HttpConfig();
        // Kept apart from the image builder's config, which uses 30; this value applies only to
        // requests sent through kjh.
        config.cacheTime = 0;
        kjh = new KJHttp(config);
    }

    public static Request<byte[]> get(String url, HttpCallBack callBack) {
        return kjh.get(url, callBack);
    }

    public static Request<byte[]> get(String url, HttpParams params, HttpCallBack callBack) {
        return kjh.get(url, params, callBack);
    }

    public static Request<byte[]> get(String url, HttpParams params, boolean useCache,
            HttpCallBack callBack) {
        return kjh.get(url, params, useCache, callBack);
    }

    public static Request<byte[]> post(String url, HttpParams params, HttpCallBack callBack) {
        return kjh.post(url, params, callBack);
    }

    public static Request<byte[]> post(String url, HttpParams params, boolean useCache,
            HttpCallBack callBack) {
        return kjh.post(url, params, useCache, callBack);
    }

    public static Request<byte[]> jsonPost(String url, HttpParams params,
            HttpCallBack callBack) {
        return kjh.jsonPost(url, params, callBack);
    }

    public static Request<byte[]> jsonPost(String url, HttpParams params, boolean useCache,
            HttpCallBack callBack) {
        return kjh.jsonPost(url, params, useCache, callBack);
    }

    public static Request<byte[]> jsonGet(String url, HttpParams params,
            HttpCallBack callBack) {
        return kjh.jsonGet(url, params, callBack);
    }

    public static Request<byte[]> jsonGet(String url, HttpParams params, boolean useCache,
            HttpCallBack callBack) {
        return kjh.jsonGet(url, params, useCache, callBack);
    }

    public static DownloadTaskQueue download(String storeFilePath, String url,
            HttpCallBack callBack) {
        return kjh.download(storeFilePath, url, callBack);
    }

    public static DownloadController getDownloadController(String savePath, String url) {
        return kjh.getDownloadController(savePath, url);
    }

    /**
     * Forwards to KJHttp's cancleAll spelling; cancelAll below forwards to the other KJHttp
     * method.
     */
    public static void cancleAll() {
        kjh.cancleAll();
    }

    public static void doRequest(Request<?> request) {
        kjh.doRequest(request);
    }

    public static byte[] getCache(String url) {
        return kjh.getCache(url);
    }

    public static byte[] getCache(String url, HttpParams params) {
        return kjh.getCache(url, params);
    }

    public static String getStringCache(String url, HttpParams params) {
        return kjh.getStringCache(url, params);
    }

    public static String getStringCache(String url) {
        return kjh.getStringCache(url);
    }

    public static void removeCache(String url) {
        kjh.removeCache(url);
    }

    /** 清除所有缓存 */
    public static void cleanCache() {
        // Clears through the static HttpConfig.mCache rather than kjh, so it empties whichever
        // disk cache was assigned last, which may be the one HttpBitmapHelper set.
        HttpConfig.mCache.clean();
    }

    public static HttpConfig getConfig() {
        return kjh.getConfig();
    }

    public static void setConfig(HttpConfig mConfig) {
        kjh.setConfig(mConfig);
    }

    public static void cancel(String url) {
        kjh.cancel(url);
    }

    public static void cancelAll() {
        kjh.cancelAll();
    }

    public static <T> Request<T> add(Request<T> request) {
        return kjh.add(request);
    }

    public static void finish(Request<?> request) {
        kjh.finish(request);
    }

    /**
     * The static block runs only once, so after destroy the same kjh stays referenced and no new
     * client is built.
     */
    public static void destroy() {
        kjh.destroy();
    }

    public static boolean checkNetwork() {
        // Returns false and shows a toast when SystemTool reports no connection, letting callers
        // skip the request.
        if (!SystemTool.checkNet(AppContext.getInstance())) {
				ToastUtil.showShortToast(AppContext.getInstance(),
						"无网络连接， 请检查网络");
            return false;
        }
        return true;
    }

    /**
     * Same check as checkNetwork without the toast, for callers that handle the offline case
     * themselves.
     */
    public static boolean checkNetworkWithoutToast() {
        if (!SystemTool.checkNet(AppContext.getInstance())) {
            return false;
        }
        return true;
    }
}
