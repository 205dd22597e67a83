/*
 * Initialization entry point that takes the application; its body is empty.
 */
package com.velverio.iqdii.module.base.http;

import android.app.Application;

public class MyOkHttpUtils {
    public static void initOkhttpUtils(Application application) {
    }
}
