// Stand-in for KJFrame's org.kymjs.kjframe.http.HttpParams: the text and file fields of a request.
package org.kymjs.kjframe.http;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public void put(String key, int value) {
        urlParams.put(key, String.valueOf(value));
    }

    /** A file field makes the POST multipart. */
    public void put(String key, File file) {
        fileParams.put(key, file);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    /** The text fields as "a=1&b=2", UTF-8 url-encoded; a null value is sent empty. */
    public String getUrlParamsString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = e.getValue() == null ? "" : e.getValue();
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /** The text fields as one JSON object. */
    public String getJsonParams() {
        return new JSONObject(urlParams).toString();
    }
}
