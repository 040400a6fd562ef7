// Stand-in for the SMS code SDK's cn.smssdk.EventHandler: told when an SMS code event ends.
package cn.smssdk;

public class EventHandler {

    /** result is SMSSDK.RESULT_COMPLETE on success; otherwise data is the Throwable */
    public void afterEvent(int event, int result, Object data) {
    }
}
