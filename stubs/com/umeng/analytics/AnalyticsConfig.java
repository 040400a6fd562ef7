// Stand-in for Umeng's com.umeng.analytics.AnalyticsConfig: analytics settings, which change nothing here.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
