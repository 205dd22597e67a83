/*
 * Lets the user see and replace their avatar, and opens nickname editing. Tapping the avatar row
 * builds a chooser dialog whose entries route back through onClick: take a photo into a
 * timestamped PNG under MyAvatarDir, pick from the gallery, or cancel. Both picture results arrive
 * in onActivityResult, which starts a 200x200 square crop. The crop result reaches saveCropAvator,
 * which gets the bitmap, rejects small images, uploads a file as a multipart POST and, on success,
 * caches the bitmap that onResume shows later. filePath, isFromCamera and isFromDisk are set
 * before each launch and read again when its result returns.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.service.JYB_Account.RequestUploadUserHeadImg;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.StringUtils;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;
import com.velverio.iqdii.view.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像和昵称
 */
public class FaviconAndNickActivity extends BasePersonalActivity implements View.OnClickListener {
    // views
    private TextView mTvStatusBar;
    private ImageButton mIbBack;
    private RelativeLayout mRlTx;
    private RelativeLayout mRlNc;
    private CircleImageView mCiFavicon;
    private TextView mTvNickName;
    /**
     * A new dialog is built on each clickFavicon call. The camera, gallery and cancel branches of
     * onClick dismiss it, so those clicks expect the dialog to have been shown first.
     */
    private CleanCacheDialog mChooseDialog;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private Handler mHandler = new Handler();
    // variables

    /**
     * 启动相机照相 CODE
     */
    public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;

    /**
     * 启动相册 CODE
     */
    public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;

    /**
     * 启动截取图片界面 CODE
     */
    public static final int REQUESTCODE_UPLOADAVATAR_CROP = 3;

    /**
     * 上传头像时，图片的存放路径
     */
    public static String adress = "/tradebook/pictrue/";
    private String imagePath = "";
    /**
     * 上传头像时，用户选择DIALOG中，照相模式 标识
     */
    public static final int REQUESTCODE_TAKE_CAMERA = 0x000001;
    public static final int REQUESTCODE_TAKE_LOCATION = 0x000003;

    /**
     * 上传头像时，用户选择DIALOG中，本地图片模式 标识
     */
    public static final int REQUESTCODE_TAKE_LOCAL = 0x000002;
    private static final String TAG = null;
    /**
     * Set true only on a camera result. startImageAction reads it to point the crop output back at
     * the photo's own URI.
     */
    boolean isFromCamera = false;// 区分拍照旋转
    int degree = 0;
    /**
     * Assigned in init as the external storage root joined with adress. The camera branch of
     * onClick creates the directory if it is missing.
     */
    public static String MyAvatarDir;
    /**
     * Absolute path of the latest camera photo. It starts empty and is set only when the camera is
     * launched. It is read on the camera result and in saveCropAvator, where it is the upload file
     * unless the image came from the gallery.
     */
    public String filePath = "";
    /**
     * True after a gallery pick. saveCropAvator then writes the bitmap to a cache file, uploads
     * that file instead of filePath, and resets the flag.
     */
    private boolean isFromDisk = false;
    String path;
    Bitmap newBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_activity_faviconandnick);

        // Views must be found before setListeners attaches to them. init sets MyAvatarDir before
        // any click can use it.
        setViews();

        setListeners();

        init();

    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

        // The status bar spacer takes the system bar height only when mTranslucent is set.
        // Otherwise it is removed from the layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mRlTx = (RelativeLayout) findViewById(R.id.rl_tx);
        mRlNc = (RelativeLayout) findViewById(R.id.rl_nc);
        mCiFavicon = (CircleImageView) findViewById(R.id.ci_favicon);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mRlTx.setOnClickListener(this);
        mRlNc.setOnClickListener(this);
    }

    private void init() {
        try {
            MyAvatarDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + adress;
            // Decodes the stored u_icon path into a bitmap, and any exception is printed and
            // swallowed. onResume always runs after this and sets the image again, either from the
            // cache or from the default drawable.
            Bitmap bit = StringUtils.getLoacalBitmap(
                    JYB_User.getInstance(FaviconAndNickActivity.this).getString("u_icon", ""));
            if (bit != null) {
                mCiFavicon.setImageBitmap(bit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The nickname is reread on every resume, so a name changed in NickActivity shows up on
        // return.
        mTvNickName.setText(mUserContext.getString("u_unn", ""));
        //获取缓存的图片更换头像
        Bitmap bitmap = ACache.get(FaviconAndNickActivity.this, "Favicon").getAsBitmap("haveFavicon");
        // The bitmap cached after a successful upload wins. Without it the default drawable is
        // shown, even if init had loaded a local icon.
        if (bitmap != null) {
            mCiFavicon.setImageBitmap(bitmap);
        } else {
            mCiFavicon.setImageResource(R.drawable.personal_defualt_login_userpic);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ib_back) {// 返回切换
            finish();
            // Reverse slide animation for going back. onKeyDown uses the same pair.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        } else if (vId == R.id.rl_tx) {// 修改头像
            clickFavicon();

        } else if (vId == R.id.rl_nc) {// 修改昵称
            Intent intent = new Intent();
            intent.setClass(this, NickActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);

        } else if (vId == R.id.tv_1) {//照相
            // Clearing isFromDisk makes saveCropAvator upload the photo file at filePath rather
            // than a cache copy.
            isFromDisk = false;
            File f = new File(MyAvatarDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                JToast.toast(this, "SD卡不可用");
            } else {

                // The name is a twelve-digit yyMMddHHmmss timestamp, so captures in different
                // seconds get different files. Two captures within one second share a name.
                File file = new File(f, new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + ".png");
                filePath = file.getAbsolutePath();// 获取相片的保存路径
                Uri imageUri = Uri.fromFile(file);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the photo to this file. The camera case in
                // onActivityResult therefore rebuilds the URI from filePath and does not read the
                // result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUESTCODE_UPLOADAVATAR_CAMERA);
                mChooseDialog.dismiss();
            }
        } else if (vId == R.id.tv_2) {//本地相册
            isFromDisk = true;
            Intent getImage = new Intent(Intent.ACTION_PICK, null);
            getImage.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // REQUESTCODE_TAKE_LOCAL is 0x000002, which equals 2, the value of
            // REQUESTCODE_UPLOADAVATAR_LOCATION. So this result is handled by that case in
            // onActivityResult.
            startActivityForResult(getImage, REQUESTCODE_TAKE_LOCAL);
            mChooseDialog.dismiss();
        } else if (vId == R.id.tv_3) {//取消

            mChooseDialog.dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is consumed here so the screen finishes with the slide-out animation. Other keys
        // fall through to the default handling and return its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 修改头像
     */
    private void clickFavicon() {
        // A fresh dialog view is inflated each time. Its three entries use this activity as their
        // listener, so tv_1 (camera), tv_2 (gallery) and tv_3 (cancel) are handled by the matching
        // branches of onClick.
        View view = View.inflate(FaviconAndNickActivity.this, R.layout.personal_dialog_pic_bg, null);
        mChooseDialog = new CleanCacheDialog(this, view, R.style.mydialog);
        mChooseDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = mChooseDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);
        mChooseDialog.show();

        TextView altPhoTx = (TextView) view.findViewById(R.id.tv_1);
        TextView camerTx = (TextView) view.findViewById(R.id.tv_2);
        TextView cancleTx = (TextView) view.findViewById(R.id.tv_3);

        altPhoTx.setOnClickListener(this);
        camerTx.setOnClickListener(this);
        cancleTx.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Requests 1 and 2 both lead to crop request 3, and its result feeds saveCropAvator. Any
        // other request code is ignored.
        switch (requestCode) {
            case REQUESTCODE_UPLOADAVATAR_CAMERA: {
                // A cancelled camera does nothing. The photo is read back from filePath, which was
                // set when the camera was launched.
                if (resultCode == RESULT_OK) {

                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        isFromCamera = true;
                        File file = new File(filePath);// 保存在本地的uri
                        startImageAction(Uri.fromFile(file), 200, 200,
                                REQUESTCODE_UPLOADAVATAR_CROP, true);

                    } else {
                        JToast.toast(FaviconAndNickActivity.this, "SD不可用");
                    }
                }
            }
            break;

            case REQUESTCODE_UPLOADAVATAR_LOCATION: {
                // A null result intent is ignored without a message. A non-null intent with a code
                // other than RESULT_OK shows a failure toast.
                if (intent != null) {
                    if (resultCode == RESULT_OK) {
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            isFromCamera = false;
                            Uri originalUri = intent.getData();
                            LogUtil.e(TAG, "Dev@test@uri" + originalUri);
                            startImageAction(originalUri, 200, 200,
                                    REQUESTCODE_UPLOADAVATAR_CROP, true);
                        } else {
                            JToast.toast(FaviconAndNickActivity.this, "SD不可用");
                        }
                    } else {
                        JToast.toast(FaviconAndNickActivity.this, "照片获取失败");

                    }
                }
            }
            break;

            case REQUESTCODE_UPLOADAVATAR_CROP: {
                // Crop results are processed whenever the intent is non-null; resultCode is not
                // checked here.
                if (intent != null) {
                    saveCropAvator(intent);
                }
            }
            break;
        }
    }

    /**
     * 处理裁剪后的头像并上传
     */
    private void saveCropAvator(Intent intent) {
        // The bitmap comes from the extras' data parcelable when extras exist, otherwise from
        // decoding the stream at the result URI. Either route returns early when no URI or no
        // bitmap is obtained.
        Bundle extras = intent.getExtras();
        Bitmap bitmap;
        if (extras == null) {
            Uri nutImageUri = null;
            Uri uri = intent.getData();
            if (uri != null) {
                nutImageUri = uri;
            }
            if (nutImageUri == null) {
                return;
            }
            try {
                //这里也需要另外查询IO流中的bitmap
                InputStream inputStream = getContentResolver().openInputStream(nutImageUri);
                // The stream is closed only after a decode that does not throw. Any exception here
                // ends the method before the upload.
                bitmap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            bitmap = (Bitmap) extras.getParcelable("data");
        }
        Log.i("life", "avatar - bitmap = " + bitmap);
        if (bitmap == null) {
            return;
        }
        // Images under 50 px on either side are rejected. A null bitmap returns before this check.
        if (bitmap != null && (bitmap.getWidth() < 50 || bitmap.getHeight() < 50)) {
            JToast.toast(FaviconAndNickActivity.this, "图片过小");
        } else {
            // The default upload file is the camera photo at filePath. For a gallery image that
            // path may be empty or belong to an earlier photo, so the isFromDisk branch replaces
            // it with a fresh PNG in the cache directory.
            File f = new File(filePath);// 保存在本地的uri
            try {
                String path = Environment.getExternalStorageDirectory().getPath();
                path = path + "/P.jpg";

                LogUtil.e(TAG, "Dev@test@file" + filePath);
                f.exists();
                if (isFromDisk) {
                    f = saveBitmap(bitmap, "tempIcon");
                    isFromDisk = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestUploadUserHeadImg req = new RequestUploadUserHeadImg();
            // putSession fills in the session fields, and the request is then appended to the
            // upload URL through UrlBuilder.append.
            req = (RequestUploadUserHeadImg) putSession(req);

            String url = new UrlBuilder()
                    .setHost(ServerManager.getInstance().getPriceServer())
                    .setPath("/jybapp/user-settings/up-userhead").append(req)
                    .build();


            // Multipart POST with the image under the form field profile_picture. The connect,
            // read and write timeouts are 20000 ms each.
            OkHttpUtils.post()//
                    .addFile("profile_picture", "profile_picture.jpg", f)//
                    .url(url)
                    .addParams("username", "sample user")
                    .addParams("password", "PASSWORD_PLACEHOLDER")//
                    .addParams("email", "user@mail.example")//
                    .build()//
                    .connTimeOut(20000l)
                    .readTimeOut(20000l)
                    .writeTimeOut(20000l)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("", "onFailure");
                            // On a network error only a toast is shown; nothing is cached and the
                            // displayed avatar is unchanged.
                            JToast.toast(FaviconAndNickActivity.this, "保存头像失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            //上传结束
                            LogUtil.i("response", response);
                            LogUtil.i("Dev@Test", "Dev@Test结果" + response);
                            // 结果1 成功
                            try {
                                JSONObject jobj = new JSONObject(response);
                                int result = jobj.optInt("result");
                                String msg = jobj.optString("msg");
                                // Success requires result 1. Any other value shows the code
                                // followed by msg (result 0 with msg "x" toasts "0x") and stops. A
                                // JSONException is printed, and processing continues to the
                                // caching step.
                                if (result != 1) {
                                    JToast.toast(FaviconAndNickActivity.this, result + msg);
                                    return;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //缓存图片,退出重新进入显示头像
                            ACache mACache = ACache.get(FaviconAndNickActivity.this, "Favicon");
                            mACache.put("haveFavicon", bitmap);
                            mCiFavicon.setImageBitmap(bitmap);

                            String filename = new SimpleDateFormat("yyMMddHHmmss")
                                    .format(new Date()) + ".png";
                            path = MyAvatarDir + filename;
                            if (bitmap != null && bitmap.isRecycled()) {
                                bitmap.recycle();
                            }

                        }
                    });

        }

    }

    /**
     * Writes bm as a PNG named picName in the external cache directory, deleting any earlier file
     * first. PNG is lossless, so the quality value 90 has no effect. Write errors are printed, and
     * the File is returned either way.
     */
    private File saveBitmap(Bitmap bm, String picName) {
        Log.e(TAG, "保存图片");
        File f = new File(getExternalCacheDir(), picName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return f;
    }

    private String getBitmapName(String picName) {
        // Only composes a path under the external cache directory's cache/namecard folder; no file
        // or folder is created.
        return getExternalCacheDir() + "/" + "cache/namecard/" + picName;
    }

    /**
     * 裁剪图片
     *
     * @param originalUri       原始图片的路径
     * @param outputX           输出的宽
     * @param outputY           输出的高
     * @param requestCode       启动裁剪操作的标识
     * @param isCustomizeCrop 是否采用系统裁剪
     */
    private void startImageAction(Uri originalUri, int outputX, int outputY,
                                  int requestCode, boolean isCustomizeCrop) {
        Intent intent = null;
        // Both the CROP action and GET_CONTENT receive the same crop extras. The two callers in
        // this class both pass true with a 200 by 200 output.
        if (isCustomizeCrop) {
            intent = new Intent("com.android.camera.action.CROP");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        intent.setDataAndType(originalUri, "image/*");
        // crop=true together with return-data below asks the crop screen to put the image itself
        // in the result, which saveCropAvator reads from extras first.
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // For a camera photo, output goes back to the input URI. Because return-data is also set, the result can carry
        // the bitmap in extras, and saveCropAvator reads extras first.
        if (isFromCamera) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
        }
        intent.putExtra("return-data", true);
        // JPEG is requested by name as the output format, while saveBitmap later stores gallery
        // crops as PNG.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, requestCode);
    }
}
