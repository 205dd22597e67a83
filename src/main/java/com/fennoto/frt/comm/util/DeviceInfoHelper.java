/*
 * Holds screen size and density in static fields. These keep their default values until
 * initDeviceInfo is called with an Activity, which overwrites them with that Activity's default
 * display metrics.
 */
package com.fennoto.frt.comm.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DeviceInfoHelper{
	public static int screenWidth = 720;
	public static int screenHeight = 1080;
	public static float screenDensity = 2f;
	public static int screenDPI = 320;
	
	public static void initDeviceInfo(Activity context){
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // Fills the DisplayMetrics object read from resources with the default display's values
        // before they are copied.
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
		screenHeight = metric.heightPixels;   // 屏幕高度（像素）
	    screenDensity = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5 / 2.0）
	    screenDPI = metric.densityDpi;      // 屏幕密度DPI（120 / 160 / 240 / 320 ）
	}
}
