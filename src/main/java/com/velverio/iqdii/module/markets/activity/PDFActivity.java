/*
 * Shows an announcement's title and time, downloads its attached PDF into a folder on external
 * storage, and then opens it in PDFReadActivity. A click on the download button starts a worker
 * thread that calls SaveData. SaveData picks a file name from the URL, prunes the folder once it
 * holds 15 files, fetches the body with getEntity and writes it with sava. The worker changes
 * views only by posting to mHandler: 0 shows the loading animation, 1 restores the button, and 3
 * marks a failure. Other screens open this page through intentMe, which passes the announcement as
 * the "stock" extra.
 */
package com.velverio.iqdii.module.markets.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.service.newsService.NoticeInList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @Description PDF文件展示
 */
public class PDFActivity extends BaseActivity implements View.OnClickListener {


	private TextView mTvStatusBar;

	private ImageButton mButtonBack;
	private Button mButtonDowload;
	private TextView mTextViewTitle;
	private TextView mTextViewTime;
	
	private ImageView mImageView;

	private RelativeLayout mRelativeLayoutDownload;//下载动画

	private NoticeInList mStockNews;//公告对象

	private Thread mThread;
	private File file;
	/**
	 * Resolved once, when the activity object is built; SaveData and sava both store files under
	 * this folder.
	 */
	private String fileDir = Environment.getExternalStorageDirectory() + "/iqdiiDown";
	private String pdfname = "";

	boolean isFinish = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The worker thread cannot touch views, so it sends these codes instead. Any other
			// code is ignored.
			switch (msg.what) {
			case 0:
				mButtonDowload.setVisibility(View.GONE);
				mRelativeLayoutDownload.setVisibility(View.VISIBLE);
				break;
			case 1:
				mButtonDowload.setVisibility(View.VISIBLE);
				mRelativeLayoutDownload.setVisibility(View.GONE);
				break;
			case 3:
				mButtonDowload.setVisibility(View.VISIBLE);
				// The button keeps this retry label even after a later message 1 makes it visible
				// again.
				mButtonDowload.setText("下载失败点击重试");
				mRelativeLayoutDownload.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity_stock_notice_detail);
		findViews();
		init();
		setListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fires each time the page comes back, for example after the reader closes, so the spinner
		// is hidden and the button returns.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 返回
		if (R.id.ib_back == id) {
			if (mThread != null) {
				try {
					// Thread.stop is unsupported; the download goes on, and the thread opens no
					// reader once this page is finishing.
					mThread.interrupt();
				} catch (Exception e) {
				}
			}
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.right_out);
		}
		// 下载
		else if (R.id.tv_stock_notice_detail_download == id) {
			mHandler.sendEmptyMessage(0);

			// 方法加入线程里
			mThread = new Thread(new Runnable() {

				public void run() {
					String urlStr = mStockNews.m_atta_url;

					// A URL that does not start with "http" sends no message, so the loading
					// animation stays on screen.
					if (urlStr.startsWith("http")) {
						if (SaveData(urlStr)) {
							// If the user pressed back during the download, the reader is not
							// opened over a closing page.
							if (isFinishing()) {
								return;
							}
							Intent intent = new Intent(PDFActivity.this, PDFReadActivity.class);
							intent.putExtra("pdf", pdfname);
							isFinish = false;

							startActivity(intent);
						} else {
							mHandler.sendEmptyMessage(3);
						}
					}
				}
			});

			mThread.start();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void init() {
		mStockNews = (NoticeInList)getIntent().getSerializableExtra("stock");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
		try {
			df.parse(mStockNews.m_time);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}

		mTextViewTime.setText(mStockNews.m_time);
		mTextViewTitle.setText("" + mStockNews.m_title);

		// 设置动画
		mImageView.setBackgroundResource(R.drawable.loading_rotate);
		// The cast works only if loading_rotate is an animation-list drawable; otherwise it throws
		// here during onCreate.
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageView.getBackground();
		// 开始动画
		mAnimationDrawable.start();
	}

	private void findViews() {
		mTvStatusBar = (TextView)findViewById(R.id.tv_status_bar);
		// mTranslucent comes from BaseActivity. When it is set, the spacer view is sized to the
		// status bar so the content does not slide under it; otherwise the spacer is hidden.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mButtonBack = (ImageButton) findViewById(R.id.ib_back);

		mButtonDowload = (Button) findViewById(R.id.tv_stock_notice_detail_download);
		mTextViewTitle = (TextView) findViewById(R.id.tv_stock_notice_detail_title);
		mTextViewTime = (TextView) findViewById(R.id.tv_stock_notice_detail_time);


		mImageView = (ImageView) findViewById(R.id.iv_loading);
		mRelativeLayoutDownload = (RelativeLayout) findViewById(R.id.rl_downloading);
	}

	private void setListeners() {
		mButtonBack.setOnClickListener(this);
		mButtonDowload.setOnClickListener(this);
	}

	/**
	 * 保存数据 到sd卡
	 * 
	 * @param urlStr
	 */
	public boolean SaveData(String urlStr) {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sdcard是否存在
				// 存储文件名称

				if (urlStr.endsWith(".pdf") || urlStr.endsWith(".PDF")) {
					// For example, ".../files/report.pdf" gives "report.pdf".
					pdfname = urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.length());// pdf文件名称
				} else {
					// Uses the last 9 characters plus ".PDF", so ".../get?id=123456789" gives
					// "123456789.PDF". A shorter URL throws, and the catch below returns false.
					pdfname = urlStr.substring(urlStr.length() - 9, urlStr.length()) + ".PDF";// pdf文件名称
				}

				file = new File(fileDir + "/" + pdfname);// 新建一个空文件
				File f = new File(fileDir);

				Log.i("info===", f.exists() + "===" + pdfname);
				if (file.getParentFile().exists()) {// 判断父类文件夹是否存在
					// A non-empty file with the same name acts as a cache, so no request is made.
					if (file.length() == 0) {
						if (f.exists()) {// 判断文件夹是否存在
							File fileNames[] = getFilePathName(f);
							Log.i("info", fileNames.length + "---");
							// tm is ordered by lastModified, so firstKey is the oldest file. Only
							// one file is removed per download, so the folder stays at about 15
							// files.
							if (fileNames.length >= 15) {
								delete(tm.get(tm.firstKey()).getPath());// 删除集合里面key最小的文件
								// 也就是最早修改的文件
							}

						}
						// getEntity returns null on failure, so getContent throws here and
						// SaveData returns false.
						HttpEntity entity = getEntity(urlStr);// 下载
						InputStream is = entity.getContent();

						sava(file, is);
						is.close();
					}

				} else {
					if (f.exists()) {
						File fileNames[] = getFilePathName(f);
						Log.i("info", fileNames.length + "---");
						if (fileNames.length >= 15) {
							delete(tm.get(tm.firstKey()).getPath());
						}

					}
					// The folder does not exist yet in this branch; sava creates it before
					// writing.
					HttpEntity entity = getEntity(urlStr);
					InputStream is = entity.getContent();

					sava(file, is);
					is.close();
				}
				// Also true when the cached file was reused; false when nothing was saved.
				return file.length() != 0;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 得到所有文件的路径名
	private TreeMap<Long, File> tm;

	private File[] getFilePathName(File file) {
		// Rebuilt on every call. Files that share a lastModified value overwrite each other, so
		// only one of them can be picked for deletion.
		tm = new TreeMap<Long, File>();
		File[] fileNames = file.listFiles();

		int fileNums = fileNames.length;
		for (int i = 0; i < fileNums; i++) {
			Long tempLong = new Long(fileNames[i].lastModified());
			tm.put(tempLong, fileNames[i]);
		}
		// 测试
		Set<Long> set = tm.keySet();
		// This loop only prints the sorted entries; it changes nothing.
		Iterator it = set.iterator();
		while (it.hasNext()) {
			Long key = (Long) it.next();
			File tem = tm.get(key);

			System.out.println(tem.getPath() + "\t======" + key);
		}

		return fileNames;
	}

	/**
	 * 删除方法 这里的path是传进来的参数
	 */
	private void delete(String path) {

		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 输入流写入到一个文件里面
	 * 
	 * @param file
	 * @param is
	 */
	private void sava(File file, InputStream is) {

		// With a null stream or file, nothing is written and the caller sees an empty file.
		if (is != null && file != null) {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();// 如果不存在父文件夹则创建文件夹
			} else if (file.getParentFile().exists()) {
				// Keeps the existing copy, matching the cache check in SaveData.
				if (file.length() != 0) {// 如果已经存在同名文件而且不为空则不继续执行
					isFinish = true;
					return;
				}
			}

			try {

				// Copies in 512-byte chunks and flushes after each one until read returns -1.
				FileOutputStream bos = new FileOutputStream(file);
				byte[] buf = new byte[512];
				int len = 0;
				while ((len = is.read(buf)) != -1) {
					bos.write(buf, 0, len);
					bos.flush();
				}
				bos.close();
				isFinish = true;
				Log.i("info", "下载完成");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// The partial file is removed so that its non-zero length is not later mistaken
				// for a complete cached copy.
				file.delete();
			}
		}
	}

	/**
	 * 利用HttpGet,获取url对应的HttpEntity
	 * 
	 * @param path
	 */
	public HttpEntity getEntity(String path) {

		// A new client is created for each call, and only an HTTP 200 response yields an entity.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpUriRequest req = new HttpGet(path);
		// Stays null if execute throws, because the exception is swallowed here, or if the status
		// is not 200.
		HttpEntity entity = null;
		try {

			HttpResponse res = client.execute(req);
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = res.getEntity();
			}
			if (entity != null) {
				entity.getContentLength();
			}

		} catch (Exception e) {

		}
		return entity;
	}

	/**
	 * Builds a VIEW intent for the PDF at this path, so an external viewer can handle it; NEW_TASK
	 * is added so the intent can start from any context.
	 */
	public Intent getPdfFileIntent(String param) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/pdf");
		return intent;
	}
	
	/**
	 * 
	 * @param context
	 * @param noticeInList
	 * @return void
	 * @Description 跳转公告详情页
	 */
	public static void intentMe(Context context, NoticeInList noticeInList) {
		Intent mIntent = new Intent();
		mIntent.putExtra("stock", noticeInList);
		// The announcement must be Serializable, because init reads it back with
		// getSerializableExtra("stock").
		mIntent.setClass(context, PDFActivity.class);
		context.startActivity(mIntent);
		// The slide-in transition applies only when the caller is a BaseActivity; other contexts
		// get the default transition.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		
	}
}
