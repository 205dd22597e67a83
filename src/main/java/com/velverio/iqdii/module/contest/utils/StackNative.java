/*
 * Loads the native genius_blur library once at class load and declares two native blur calls, one
 * for a Bitmap and one for a pixel array.
 */
package com.velverio.iqdii.module.contest.utils;

import android.graphics.Bitmap;

public class StackNative {
	static
	{
		System.loadLibrary("genius_blur");
	}

	protected static native void blurBitmap(Bitmap bitmap, int radius);
	protected static native void blurPixels(int[] pixels, int w, int h, int radius);
}
