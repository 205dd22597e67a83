/*
 * Converts a length in dp to pixels using the display density of the given context.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.util.TypedValue;

public class PixelUtil {

	public static float dp2px(Context context, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
				.getDisplayMetrics());
	}
}
