/*
 * Opens a PDF named by the "pdf" extra from a folder on external storage and renders one page at a
 * time into an ImageView at screen size. The previous and next buttons move the shared page index
 * i, re-render the page and show or hide themselves at the first and last page. If the document
 * cannot be opened, the file is offered to other installed PDF viewers through a chooser and this
 * activity finishes. Touches not consumed by a view pan and pinch-zoom the image through a Matrix,
 * and keepInSight limits that matrix after each move.
 */
package com.velverio.iqdii.module.markets.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.org.vudroid.pdfdroid.codec.PdfContext;
import com.velverio.iqdii.module.markets.org.vudroid.pdfdroid.codec.PdfDocument;
import com.velverio.iqdii.module.markets.org.vudroid.pdfdroid.codec.PdfPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFReadActivity extends Activity {
	/**
	 * Set only when opening succeeds in onCreate, and read by both button listeners and for the
	 * page count.
	 */
	private PdfDocument d;
	private PdfContext pdf_conext;
	private ImageView view;
	/**
	 * Zero-based index of the page on screen, shared by both listeners; the label shows i + 1, so
	 * page 0 of 5 reads "1/5".
	 */
	private int i = 0;
	private int pageCount = 0;
	private TextView tv;
	private Button btn1, btn2;
	private float screen_width, screen_height;
	/**
	 * The document path is built as fileDir + "/" + the "pdf" extra.
	 */
	private String fileDir = Environment.getExternalStorageDirectory() + "/iqdiiDown";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.market_pdf);

		String pdfname = getIntent().getStringExtra("pdf");

		Display localDisplay = getWindowManager().getDefaultDisplay(); // 屏幕宽高
		// Pixel size of the display, used both as the bitmap size for each rendered page and as
		// the bounds in keepInSight.
		screen_width = localDisplay.getWidth();
		screen_height = localDisplay.getHeight();

		view = (ImageView) findViewById(R.id.imageView1);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		tv = (TextView) findViewById(R.id.text);

		pdf_conext = new PdfContext();
		PdfPage vuPage;
		// 打开pdf文件流并读出第一页信息。
		try {
			// When storage is not mounted, the activity shows a toast and returns, staying open
			// with no page loaded.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				d = pdf_conext.openDocument(fileDir + "/" + pdfname);
				vuPage = d.getPage(i);
			} else {
				Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {

			// 打开文件流失败则尝试第三方应用打开PDF文件
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				// Builds a PDF VIEW intent, lists every activity that accepts it, skips any whose
				// package or class name contains "qq", and opens a chooser with the first
				// remaining target as its main intent and the rest as initial intents.
				try {
					Intent resultIntent = null;

					Intent webPdfReadActivity = getPdfFileIntent(fileDir + "/" + pdfname);
					@SuppressWarnings("deprecation")
					List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(webPdfReadActivity, 0);
					if (!resInfo.isEmpty()) {
						List<Intent> targetedShareIntents = new ArrayList<Intent>();
						for (ResolveInfo info : resInfo) {
							ActivityInfo activityInfo = info.activityInfo;
							if (activityInfo.packageName.contains("qq") || activityInfo.name.contains("qq")) {
								continue;
							}
							Intent targetedIntent = new Intent(webPdfReadActivity);
							targetedIntent.setPackage(activityInfo.packageName);
							targetedShareIntents.add(targetedIntent);
						}

						// If every match was skipped, remove(0) throws and the catch below shows
						// the toast asking the user to install a reader.
						resultIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
						resultIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
					}
					startActivity(resultIntent);

					e.printStackTrace();
				} catch (Exception ex) {
					Toast.makeText(this, "此文件请先下载 (福昕 或 adobe) PDF 阅读器 ", Toast.LENGTH_LONG).show();
				} finally {
					// Runs whether or not the chooser started, so this activity never stays open
					// after a failed open.
					finish();
				}

			} else {
				Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			}

			// Leaves onCreate here because vuPage and d are not usable below after a failure.
			return;
		}
		pageCount = d.getPageCount();// 总页数
		// btn1 steps back and btn2 steps forward; each is hidden at its end of the document,
		// including both for a one-page file.
		if (i == 0)
			btn1.setVisibility(View.INVISIBLE);// 当前为第一页的情况
		if (pageCount == 1)
			btn2.setVisibility(View.INVISIBLE);
		tv.setText(i + 1 + "/" + pageCount);
		Log.i("info", "" + d.getPageCount());
		// Unit rectangle from (0,0) to (1,1), passed as the page region to render.
		RectF rf = new RectF();
		rf.right = 1;
		rf.bottom = 1;
		// pdf文件按比例加载
		Bitmap bitmap = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);
		// 显示pdf文件
		view.setImageBitmap(bitmap);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Pre-increments i before fetching; with 3 pages i goes 0 to 1 to 2, and at 2
					// (pageCount - 1) this button hides, which keeps it from reaching pageCount.
					if (i < pageCount) {
						PdfPage vuPage = d.getPage(++i);

						RectF rf = new RectF();
						rf.right = 1;
						rf.bottom = 1;
						Bitmap bitmap = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);
						view.setImageBitmap(bitmap);
						tv.setText(i + 1 + "/" + pageCount);
						view.invalidate();

						if (i == pageCount - 1)
							btn2.setVisibility(View.INVISIBLE);

						if (i > 0)
							btn1.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Pre-decrements i; since this button hides once i is 0, a visible click
					// normally starts from i of at least 1.
					if (i > -1) {
						PdfPage vuPage = d.getPage(--i);

						RectF rf = new RectF();
						rf.right = 1;
						rf.bottom = 1;
						Bitmap bitmap = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);
						view.setImageBitmap(bitmap);
						tv.setText(i + 1 + "/" + pageCount);
						view.invalidate();

						if (i == 0)
							btn1.setVisibility(View.INVISIBLE);

						if (i < pageCount)
							btn2.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 生成用外部应用查看PDF文件的Intent
	 * @param param 文件路径
	 * @return
	 */
	public Intent getPdfFileIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// NEW_TASK lets the external viewer start in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/pdf");

		return intent;
	}

	/**
	 * Gesture state: DRAG after one finger goes down, ZOOM after a second finger lands far enough
	 * away, NONE once any finger lifts.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * matrix is the transform applied to the image; savedMatrix is its snapshot at the start of a
	 * gesture, so each move rebuilds from that snapshot instead of adding to the last move.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int mode = NONE;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN :
				// Starts from the view's current image matrix so a new gesture continues from the
				// previous pan and zoom.
				matrix.set(view.getImageMatrix());
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN :
				oldDist = spacing(event);
				// Fingers closer than 10 pixels are ignored so the zoom ratio is never divided by
				// a near-zero distance.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_POINTER_UP :
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE :
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); // 平移
					keepInSight(matrix);
				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// Ratio of current to starting finger spacing; spacing going from 100 to
						// 150 scales by 1.5 around the midpoint stored at pointer down.
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, mid.x, mid.y); // 缩放
						keepInSight(matrix);
					}
				}
				break;
		}
		// Applied after every event, including up events, which leave the matrix unchanged.
		view.setImageMatrix(matrix);
		return true;
	}

	/**
	 * Straight-line distance between the first two pointers; callers use it only when a second
	 * pointer is down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Reads the matrix values, where 0 and 4 are the x and y scale and 2 and 5 the x and y
	 * translation, raises each scale to at least 1, and keeps each translation between 0 and
	 * screen size times (1 - scale). With a width of 1080 and scale 2, x translation is held in
	 * [-1080, 0]. The vertical limit uses the x scale f[0].
	 */
	private void keepInSight(Matrix m) {
		float[] f = new float[9];
		m.getValues(f);
		if (f[0] < 1) { // 控制最小缩放大小为手机屏幕大小 f[0]为x轴缩放比例，f[4]为y轴缩放比例
			f[0] = 1;
		}
		if (f[4] < 1) {
			f[4] = 1;
		}
		if (f[2] > 0) {
			f[2] = 0;
		}
		if (f[5] > 0) {
			f[5] = 0;
		}
		float l = screen_width - screen_width * f[0];
		if (f[2] < l) {
			f[2] = l;
		}
		float t = screen_height - screen_height * f[0];
		if (f[5] < t) {
			f[5] = t;
		}
		m.setValues(f);
	}
}
