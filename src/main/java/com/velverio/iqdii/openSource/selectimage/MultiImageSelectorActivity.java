/*
 * Lists device images from MediaStore, newest first, in a grid and returns the chosen file paths
 * to the caller through setResult. In multi mode taps toggle selection up to mMaxCount and the
 * commit button returns the list. In any other mode the first tap returns a single path at once.
 * The grid adapter reads mImages and mResultList directly, so each selection change calls
 * notifyDataSetChanged to refresh the checkmarks.
 */
package com.velverio.iqdii.openSource.selectimage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.util.ImageLoaderUtil;
import com.velverio.iqdii.util.JToast;

import java.util.ArrayList;

/**
 * 从相册中选择图片: 多选模式最多选 maxCount 张, 点完成后通过 "select_result" 返回所选图片的路径;
 * 单选模式选中一张即返回
 */
public class MultiImageSelectorActivity extends BaseActivity {

    public static final int REQUEST_IMAGE = 2;
    public static final String EXTRA_RESULT = "select_result";
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** 多选 */
    public static final int MODE_MULTI = 1;

    private ArrayList<String> mImages = new ArrayList<String>();
    private ArrayList<String> mResultList;
    private int mMaxCount;
    private int mMode;
    private Button mBtnCommit;
    private ImageAdapter mAdapter;

    /**
     * @param showCamera   是否显示拍照入口(本页只从相册选择)
     * @param maxCount     最多选择的张数
     * @param mode         1 多选, 0 单选
     * @param defaultList  已选中的图片路径
     */
    public static void startActivity(Activity activity, boolean showCamera, int maxCount, int mode, ArrayList<String> defaultList) {
        // The result comes back to the caller's onActivityResult with request code REQUEST_IMAGE.
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, defaultList);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectimage_activity_selector);
        Intent intent = getIntent();
        // Without extras the screen allows up to 9 images in multi mode.
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // A null default list becomes an empty one, so later contains/add/remove calls never need
        // a null check.
        mResultList = defaultList == null ? new ArrayList<String>() : new ArrayList<String>(defaultList);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        // Single mode hides the commit button, because a tap already returns the result.
        mBtnCommit.setVisibility(mMode == MODE_MULTI ? View.VISIBLE : View.GONE);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        // Runs after mBtnCommit and mResultList are set up, since it reads both. The label starts
        // as, for example, "完成(2/9)" when two images are preselected.
        updateCommitText();

        // Images are loaded before the adapter is attached, so the grid's first layout already
        // sees every path.
        loadImages();
        GridView grid = (GridView) findViewById(R.id.grid);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectImage(mImages.get(position));
            }
        });
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        // Each row holds only the file path column. A null cursor leaves the grid empty.
        while (cursor.moveToNext()) {
            mImages.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void selectImage(String path) {
        // Any mode other than MODE_MULTI replaces the selection with the tapped path and finishes
        // at once.
        if (mMode != MODE_MULTI) {
            mResultList.clear();
            mResultList.add(path);
            returnResult();
            return;
        }
        // Tapping a selected image always unselects it, even when the limit is reached. With 9 of
        // 9 chosen, tapping a new image only shows the toast, while tapping a chosen one drops the
        // count to 8.
        if (mResultList.contains(path)) {
            mResultList.remove(path);
        } else if (mResultList.size() >= mMaxCount) {
            JToast.toast(this, "最多只能选择" + mMaxCount + "张图片");
            return;
        } else {
            mResultList.add(path);
        }
        updateCommitText();
        mAdapter.notifyDataSetChanged();
    }

    private void updateCommitText() {
        mBtnCommit.setText("完成(" + mResultList.size() + "/" + mMaxCount + ")");
    }

    /**
     * Returns the live selection list. The back button instead finishes with RESULT_CANCELED and
     * no data.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, mResultList);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled grid cells are reused. Only a missing cell is inflated.
                convertView = View.inflate(MultiImageSelectorActivity.this, R.layout.selectimage_item_image, null);
            }
            String path = mImages.get(position);
            ImageLoaderUtil.loadImageFile(path, (ImageView) convertView.findViewById(R.id.image), R.drawable.selectimage_default);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.checkmark);
            check.setVisibility(mMode == MODE_MULTI ? View.VISIBLE : View.GONE);
            // The checkmark is set on every bind, so recycled cells never keep another image's
            // check state.
            check.setChecked(mResultList.contains(path));
            return convertView;
        }
    }
}
