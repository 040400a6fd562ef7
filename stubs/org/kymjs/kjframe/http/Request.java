// Stand-in for KJFrame's org.kymjs.kjframe.http.Request: one request of KJHttp, and its cancel flag.
package org.kymjs.kjframe.http;

public class Request<T> {

    public static final int GET = 0;
    /** form POST; multipart when the params hold a file */
    public static final int POST = 1;
    public static final int JSON_GET = 2;
    public static final int JSON_POST = 3;
    /** GET whose reply is written to a file */
    public static final int DOWNLOAD = 4;

    private final int method;
    private final String url;
    private final HttpParams params;
    private final boolean shouldCache;
    private final HttpCallBack callback;
    private final String storeFilePath;
    private volatile boolean canceled;

    public Request(int method, String url, HttpParams params, boolean shouldCache,
            HttpCallBack callback, String storeFilePath) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.shouldCache = shouldCache;
        this.callback = callback;
        this.storeFilePath = storeFilePath;
    }

    public int getMethod() {
        return method;
    }

    /** the url as given, without the params */
    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public HttpCallBack getCallback() {
        return callback;
    }

    public String getStoreFilePath() {
        return storeFilePath;
    }

    /** No callback is told anything after this. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
