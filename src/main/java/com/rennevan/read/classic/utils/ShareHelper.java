package com.rennevan.read.classic.utils;

import android.app.Activity;
import android.content.Intent;

import com.rennevan.read.classic.http.ApiConstant;

/**
 * 分享: sends title, text and a link through the platform's share sheet. platform and
 * showContentEdit are kept from the callers' signature and not used.
 */
public class ShareHelper {

    /**
     * Shares the page that key names: ApiConstant.SHARE_URL filled with the encoded key and the key.
     */
    public static void showShare(Activity activity, String platform, boolean showContentEdit,
                                 String key, String title, String text) {
        String url;
        try {
            url = String.format(ApiConstant.SHARE_URL, SecurityCheckUtil.encode(key).replace("\n", ""), key);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        share(activity, url, title, text);
    }

    public static void showDefiniteUrlShare(Activity activity, String platform, boolean showContentEdit,
                                            String url, String title, String text) {
        share(activity, url, title, text);
    }

    private static void share(Activity activity, String url, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (text == null || text.length() == 0) ? url : text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
