// Stand-in for the SMS code SDK's cn.smssdk.SMSSDK: no SMS is sent; a code request is reported as sent.
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** Tells every registered handler that the code for phone went out. listener is not used. */
    public static void getVerificationCode(String country, String phone, Object listener) {
        List<EventHandler> now;
        synchronized (SMSSDK.class) {
            now = new ArrayList<EventHandler>(handlers);
        }
        for (EventHandler handler : now) {
            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
        }
    }
}
