/*
 * Two image helpers. One cuts a strip off the top of a bitmap. The other decodes an image file,
 * shrinks it with JImageUtil.comp, and writes it as a JPEG into the app cache directory, returning
 * the new path.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {

	/**
	 * 去掉顶部 topDp 高度(如标题栏)
	 */
	public static Bitmap cropBitmap(Context context, Bitmap bitmap, int topDp) {
		// The top strip is capped at the height minus one, so at least one row remains. For
		// example, 50 dp at density 3 is 150 px, and on a 100 px bitmap top becomes 99, leaving a
		// 1-row result.
		int top = Math.min(DensityUtil.dip2px(context, topDp), bitmap.getHeight() - 1);
		return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top);
	}

	/**
	 * 把选中的图片缩小压缩后存成缓存目录下的新文件, 返回新文件路径
	 */
	public static String Bitmap2NewFile(Context context, String srcPath, String name) {
		Bitmap bitmap = JImageUtil.comp(BitmapFactory.decodeFile(srcPath));
		// The same name always maps to the same file, so a second call overwrites the first.
		File file = new File(context.getCacheDir(), name + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The path is returned even if writing failed, because the exception is only printed.
		return file.getAbsolutePath();
	}
}
