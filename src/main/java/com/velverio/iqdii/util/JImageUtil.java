/*
 * Bitmap helpers for sharing and upload. They draw a view into a bitmap, shrink an image by JPEG
 * quality and then by power-of-two sampling, make a small thumbnail, and write JPEG or PNG bytes.
 * comp is the step used before files are stored, and suoxiao is the step that makes a share
 * thumbnail.
 */
package com.velverio.iqdii.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.velverio.iqdii.module.personal.activity.FaviconAndNickActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JImageUtil {

	/** 微信缩略图不能超过 32K */
	private static final int THUMB_SIZE = 120;

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 截取当前 Activity 的整个窗口
	 */
	public static Bitmap captureActivityScreen(Activity activity) {
		return screenCapture(activity.getWindow().getDecorView());
	}

	/**
	 * 把 View 画到一张同样大小的图上
	 */
	public static Bitmap screenCapture(View view) {
		// A size of at least 1 keeps createBitmap from throwing when the view has not been laid
		// out yet and reports 0.
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Painting white first means transparent parts of the view come out white in the bitmap.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 质量压缩到 100K 以内, 再按不超过 800x480 的比例缩小
	 */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops by 10 until the size, in whole KB, is 100 or less, or quality reaches 10.
		// Because of integer division, up to 103423 bytes passes as 100 KB.
		while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] data = baos.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass reads only the width and height from the compressed bytes.
		BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
		int sample = 1;
		// The sample size doubles until both edges fit within 480 by 800. For 1080x1920, sample 2
		// gives 540 wide, which is still too large, and sample 4 gives 270x480, which fits.
		while (options.outWidth / sample > 480 || options.outHeight / sample > 800) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// The result is decoded from the JPEG bytes, so it carries the quality loss from the loop
		// above.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
	}

	/**
	 * 缩小成分享用的缩略图
	 */
	public static Bitmap suoxiao(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The scale fits the longest edge to 120 and never enlarges: 1000x500 gives 0.12, which
		// yields 120x60.
		float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
		// createScaledBitmap hands back the picture itself at its own size; the caller recycles the thumbnail.
		if (scale == 1f) {
			return bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		// The Math.max guards keep very thin images from scaling to a zero-size edge.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
	}

	/**
	 * 保存到 SD 卡的图片目录
	 */
	public static void savePic(Bitmap bitmap, String fileName) {
		// The folder comes from a static field on another class, appended straight after the
		// external storage path.
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + FaviconAndNickActivity.adress);
		dir.mkdirs();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(dir, fileName));
			// Write errors are only printed, so a caller cannot tell whether the file was saved.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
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
	}
}
