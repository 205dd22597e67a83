// Stands in for Bugly's com.tencent.bugly.crashreport.CrashReport: no crash reports are collected or sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
