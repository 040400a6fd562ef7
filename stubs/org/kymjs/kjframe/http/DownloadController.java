// Stand-in for KJFrame's org.kymjs.kjframe.http.DownloadController: one file download of KJHttp.
package org.kymjs.kjframe.http;

public class DownloadController {

    private final Request<byte[]> request;

    public DownloadController(Request<byte[]> request) {
        this.request = request;
    }

    public Request<byte[]> getRequest() {
        return request;
    }

    public boolean equals(String storeFilePath, String url) {
        return storeFilePath.equals(request.getStoreFilePath()) && url.equals(request.getUrl());
    }
}
