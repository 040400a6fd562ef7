// Stand-in for KJFrame's org.kymjs.kjframe.http.DownloadTaskQueue: the downloads of KJHttp under way.
package org.kymjs.kjframe.http;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskQueue {

    private final List<DownloadController> controllers = new ArrayList<DownloadController>();

    public synchronized void add(DownloadController controller) {
        controllers.add(controller);
    }

    /** The download of url into storeFilePath under way, or null. */
    public synchronized DownloadController get(String storeFilePath, String url) {
        for (DownloadController c : controllers) {
            if (c.equals(storeFilePath, url)) {
                return c;
            }
        }
        return null;
    }

    public synchronized void remove(Request<?> request) {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (controllers.get(i).getRequest() == request) {
                controllers.remove(i);
            }
        }
    }
}
