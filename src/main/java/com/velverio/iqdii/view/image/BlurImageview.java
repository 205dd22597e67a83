/*
 * Makes a blurred Drawable from a bitmap by shrinking it to a quarter of its size, then
 * box-blurring along rows and down columns.
 */
package com.velverio.iqdii.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 生成图片的模糊背景
 */
public class BlurImageview {

	private static final int RADIUS = 8;

	/**
	 * 缩小后做盒式模糊, 返回可作背景的 Drawable
	 */
	public static Drawable BlurImages(Bitmap bitmap, Context context) {
		// Quarter size with a minimum of 1px: 400x300 becomes 100x75. The Drawable stays small and
		// is stretched wherever it is drawn larger.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4),
				Math.max(1, bitmap.getHeight() / 4), true);
		int w = small.getWidth();
		int h = small.getHeight();
		int[] pix = new int[w * h];
		small.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxBlur(pix, tmp, w, h, 1, w);
		// The second pass swaps the roles to run down columns: step w moves one row, and lineStep
		// 1 moves one column.
		boxBlur(tmp, pix, h, w, w, 1);
		Bitmap out = Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
		return new BitmapDrawable(context.getResources(), out);
	}

	/**
	 * 沿一个方向求 (2 * RADIUS + 1) 个像素的平均; step 为该方向相邻像素的下标差, lineStep 为相邻行的下标差
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, and n counts only the pixels used: i=2
				// averages 0 to 10, which is 11 pixels.
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
					int c = in[base + k * step];
					// The unsigned shift keeps alpha non-negative; each channel is averaged on its
					// own and then repacked.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
