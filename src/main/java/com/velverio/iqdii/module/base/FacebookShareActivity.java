/*
 * Takes one encoded image from the "photos" extra, decodes it, and presents the Facebook photo
 * share dialog. The returned PendingCall is kept so onActivityResult can pass the dialog's result
 * back to the SDK before the activity closes.
 */
package com.velverio.iqdii.module.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;
import com.velverio.iqdii.util.JToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 "photos" 中的图片交给 Facebook 的分享对话框, 分享结束后关闭
 */
public class FacebookShareActivity extends Activity {

    private FacebookDialog.PendingCall mPendingCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] bytes = getIntent().getByteArrayExtra("photos");
        // A missing extra or a device that cannot show the photo share dialog ends the activity
        // with a toast, before any decoding.
        if (bytes == null || !FacebookDialog.canPresentShareDialog(this, FacebookDialog.ShareDialogFeature.PHOTOS)) {
            JToast.toast(this, "请先安装Facebook客户端");
            finish();
            return;
        }
        List<Bitmap> photos = new ArrayList<Bitmap>();
        photos.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        mPendingCall = new FacebookDialog.PhotoShareDialogBuilder(this).addPhotos(photos).build().present();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK needs the same PendingCall that present returned to match this result.
        FacebookDialog.handleActivityResult(this, mPendingCall, requestCode, data, null);
        // Finishes whatever the result code, including a cancelled share.
        finish();
    }
}
