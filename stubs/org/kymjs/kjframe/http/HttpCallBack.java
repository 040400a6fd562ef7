// Stand-in for KJFrame's org.kymjs.kjframe.http.HttpCallBack: the reply of a request, told on the main thread.
package org.kymjs.kjframe.http;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class HttpCallBack {

    /** before the request starts */
    public void onPreStart() {
    }

    public void onSuccess(Map<String, String> headers, byte[] t) {
        onSuccess(t);
    }

    public void onSuccess(byte[] t) {
        if (t != null) {
            onSuccess(new String(t, StandardCharsets.UTF_8));
        }
    }

    public void onSuccess(String t) {
    }

    /** errorNo is the HTTP status, or -1 when no reply came */
    public void onFailure(int errorNo, String strMsg) {
    }

    /** after onSuccess or onFailure */
    public void onFinish() {
    }

    /** download progress: count bytes in all (-1 unknown), current so far */
    public void onLoading(long count, long current) {
    }
}
