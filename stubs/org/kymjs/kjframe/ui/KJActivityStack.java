// Stand-in for KJFrame's org.kymjs.kjframe.ui.KJActivityStack: the list of open activities.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KJActivityStack {

    private static final KJActivityStack instance = new KJActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    private KJActivityStack() {
    }

    public static KJActivityStack create() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity. */
    public void AppExit(Context context) {
        // Only the activities are finished here and the process keeps running, unlike KJFrame,
        // whose AppExit also ends the process.
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
