/*
 * Collects a feedback text and up to three images and posts them through
 * mPersonalLogic.feedbackPost. mSelectPath feeds the grid adapter: it holds the picked image
 * paths, plus an empty string that the grid maps to the add-image tile while fewer than three
 * images are picked. On submit with images, each path is compressed into a new file whose path
 * goes into newSelected, and that list is uploaded with the text. The result then shows one of
 * three panels: rlN1 for missing text, rlN2 for failure, rlY3 for success. Failure and success
 * both delete the compressed files.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.personal.adapter.AddImageAdapter;
import com.velverio.iqdii.module.personal.adapter.GridViewImageAdapter;
import com.velverio.iqdii.module.personal.adapter.ImageSelectTypeBuilder;
import com.velverio.iqdii.openSource.selectimage.MultiImageSelectorActivity;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.util.BitmapHelper;
import com.velverio.iqdii.util.DialogUtils;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.TopTitleView;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity3 extends BasePersonalActivity implements View.OnClickListener, ViewEventListener<String> {

	private TopTitleView topTitleview;
	private RelativeLayout rlN1;
	private ImageView iv1;
	private RelativeLayout rlN2;
	private ImageView iv2;
	private RelativeLayout rlY3;
	private ImageView iv3;
	private EditText etInput;
	private Button btNext;

	private static final int MAX_SELECT_NUM = 3;
	private static final String SELECTED_PATH = "selected_path";
	private ArrayList<String> mSelectPath = new ArrayList<>();
	private ArrayList<String> newSelected = new ArrayList<>();
	private GridView gridview;
	private MultiAdapter multiAdapter;
	private int count = 0;

	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_feedback2);
		initViews();
		init();
		if (savedInstanceState != null) {
			// The restored list already holds the placeholder, because onSaveInstanceState saves
			// mSelectPath as it stands.
			mSelectPath = savedInstanceState.getStringArrayList(SELECTED_PATH);
			multiAdapter.setItems(mSelectPath);
		}
	}

	private void initViews() {
		topTitleview = (TopTitleView) findViewById(R.id.top_titleview);
		rlN1 = (RelativeLayout) findViewById(R.id.rl_n1);
		iv1 = (ImageView) findViewById(R.id.iv_1);
		rlN2 = (RelativeLayout) findViewById(R.id.rl_n2);
		iv2 = (ImageView) findViewById(R.id.iv_2);
		rlY3 = (RelativeLayout) findViewById(R.id.rl_y3);
		iv3 = (ImageView) findViewById(R.id.iv_3);
		etInput = (EditText) findViewById(R.id.et_input);
		btNext = (Button) findViewById(R.id.bt_next);
		gridview = (GridView) findViewById(R.id.gridview);
		btNext.setOnClickListener(this);
	}

	private void init() {
		loading = new LoadingDialog(this);
		topTitleview.ib_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Empty text brings back the no-input panel. Any text hides rlN1 with INVISIBLE,
				// so its layout space is kept.
				if (TextUtils.isEmpty(charSequence)) {
					noInput();
				} else {
					rlN1.setVisibility(View.INVISIBLE);
				}

				// Only a toast appears; the text is not cut, and the toast repeats on every change
				// while the length stays above 200.
				if (charSequence.toString().length() > 200) {
					JToast.toast(FeedbackActivity3.this, "字数不能超过200");
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		// The placeholder is added before the adapter is built, so the grid first shows only the
		// add tile.
		mSelectPath.add("");
		multiAdapter = SmartAdapter.items(mSelectPath).map(String.class, GridViewImageAdapter.class).map(String.class, AddImageAdapter.class).builder(new ImageSelectTypeBuilder()).into(gridview);
		multiAdapter.setViewEventListener(this);
	}

	private void addImageView() {

		// Example: the selector returns two paths, so a placeholder makes three tiles. It returns
		// three, so none is added and the grid is full.
		if (mSelectPath.size() < 3) {
			mSelectPath.add("");
		}
		LogUtils.d(mSelectPath);
		multiAdapter.setItems(mSelectPath);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList(SELECTED_PATH, mSelectPath);
	}

	/**
	 * 提交建议
	 */
	private void submitAdvice() {
		// This runs from the no-image path and after compression. loading was already shown in
		// both, so the empty branch must dismiss it.
		String advice = etInput.getText().toString().trim();
		if (TextUtils.isEmpty(advice)) {
			rlN1.setVisibility(View.VISIBLE);
			loading.dismiss();
		} else {
			RequestSmart req = new RequestSmart();
			req = putSession(req);
			// newSelected is empty when no images were picked, so only the text is sent.
			mPersonalLogic.feedbackPost(newSelected, req, advice, null, new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					loading.dismiss();
					// failure() runs before clear() because deletTempFile reads newSelected to
					// find the files to delete.
					failure();
					newSelected.clear();
				}

				@Override
				public void onResponse(String response, int id) {
					LogUtil.i("response", response);
					loading.dismiss();
					try {
						JSONObject jobj = new JSONObject(response);
						// optInt gives 0 and optString gives an empty string when a key is
						// missing, so a reply without "result" is handled as a failure.
						int result = jobj.optInt("result");
						String msg = jobj.optString("msg");
						if (result == 1) {
							JToast.toast(FeedbackActivity3.this, getString(R.string.submit_advice_success));
							// success() still runs after finish(): it switches panels and deletes
							// the compressed files.
							finish();
							success();
						} else {
							JToast.toast(FeedbackActivity3.this, msg);
							failure();
							newSelected.clear();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						failure();
						newSelected.clear();
					}

				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				mSelectPath = data.getStringArrayListExtra("select_result");
				addImageView();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (R.id.bt_next == view.getId()) {
			// One entry or fewer counts as no images. Example: two images plus the placeholder
			// give size 3, which takes the compression path.
			if (mSelectPath.size() <= 1) {
				loading.show();
				submitAdvice();
			} else {
				submitImage();
			}
		}

	}

	/**
	 * 提交图片
	 */
	private void submitImage() {
		String advice = etInput.getText().toString().trim();
		if (TextUtils.isEmpty(advice)) {
			rlN1.setVisibility(View.VISIBLE);
		} else {
			loading.show();
			// Each thread is joined before the next starts, so compression runs one image at a
			// time. newSelected is filled in list order before the upload.
			for (int i = 0; i < mSelectPath.size(); i++) {
				if (mSelectPath.get(i) != "") {
					try {
						Thread thread = new Thread(new CoressImageRunnner(mSelectPath.get(i), i));
						thread.start();
						thread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
			// This runs only after every join has returned, so the upload sees all compressed
			// paths.
			submitAdvice();
		}

	}

	/**
	 * 压缩图片的线程
	 */
	public class CoressImageRunnner implements Runnable {

		/**
		 * This is the source image path that is read and compressed.
		 */
		private String selectPath;
		/**
		 * The slot position is appended to "adviceimage", so each image gets its own output file
		 * name.
		 */
		private int index;

		public CoressImageRunnner(String selectPath, int index) {
			this.selectPath = selectPath;
			this.index = index;
		}

		@Override
		public void run() {
			String targetPath = BitmapHelper.Bitmap2NewFile(FeedbackActivity3.this, selectPath, "adviceimage" + index);
			// The upload and deletTempFile both read this list.
			newSelected.add(targetPath);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This puts the placeholder back when the list has none and is not full. Example: the
		// placeholder was removed before opening the selector and the user cancelled, so
		// onActivityResult changed nothing.
		if (mSelectPath != null && !mSelectPath.contains("") && mSelectPath.size() != 3) {
			mSelectPath.add("");
		}
	}

	@Override
	public void onViewEvent(int actionId, String path, int position, View view) {
		LogUtils.d("i" + actionId + "i1" + position + "posiotion" + multiAdapter.getItemId(position));
		if (actionId == 10) {
			// The full-grid check is made before deleting, while the list still lacks a
			// placeholder.
			if (mSelectPath.size() == 3 && !mSelectPath.contains("")) {//已满3张时，删除后补回“+”按钮
				multiAdapter.delItem(path);
				multiAdapter.addItem("");
			} else {
				multiAdapter.delItem(path);
			}
		} else if (actionId == 20) {
			if (mSelectPath.size() <= 3) {
				if (mSelectPath.contains("")) {
					// The placeholder is always the last entry, so removing the last item leaves
					// only real paths for the selector.
					mSelectPath.remove(mSelectPath.size() - 1);
				}
				LogUtils.d(mSelectPath);
				MultiImageSelectorActivity.startActivity(FeedbackActivity3.this, false, MAX_SELECT_NUM, 1, mSelectPath);
			} else {
				DialogUtils.showConfirmDialog(this, getString(R.string.most_three_photo));
			}
		}
	}

	/**
	 * 什么都没有填写的情况下的页面
	 */
	private void noInput() {
		// Only one of the three panels is visible at a time; each of the three panel methods sets
		// all of them.
		rlN2.setVisibility(View.GONE);
		rlY3.setVisibility(View.GONE);
		rlN1.setVisibility(View.VISIBLE);
	}

	/**
	 * 提交失败情况下的页面
	 */
	private void failure() {
		rlN1.setVisibility(View.GONE);
		rlY3.setVisibility(View.GONE);
		rlN2.setVisibility(View.VISIBLE);
		// 删除临时文件
		deletTempFile();
	}

	/**
	 * 删除临时文件
	 */
	private void deletTempFile() {
		File file;
		// File.delete returns false rather than throwing when a file is missing, so paths that
		// were never written do no harm.
		for (String url : newSelected) {
			file = new File(url);
			file.delete();
		}
	}

	/**
	 * 提交成功页面
	 */
	private void success() {
		rlN1.setVisibility(View.GONE);
		rlN2.setVisibility(View.GONE);
		rlY3.setVisibility(View.VISIBLE);
		deletTempFile();

	}

}
