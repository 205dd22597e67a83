// Stands in for Umeng analytics' com.umeng.analytics.MobclickAgent: events and pages are dropped, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    /**
     * Fetches no online parameters here, unlike Umeng's, which requests them from its server.
     */
    public static void updateOnlineConfig(Context context) {
    }
}
