/*
 * Shared helpers for the service classes: turning a bean into JSON, building the avatar URL for a
 * user id and loading it into an image view, and uploading a screenshot to get a share link. The
 * avatar methods all write the uid into the caller's RequestSmart and build the same URL on the
 * host given by the ServerManager singleton. getShareUrl first writes the bitmap to a JPEG on
 * external storage, then posts that file with OkHttpUtils.
 */
package com.velverio.iqdii.service.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.home.utils.PicassoUtils;
import com.velverio.iqdii.module.personal.activity.FaviconAndNickActivity;
import com.velverio.iqdii.service.home.response.ResponseShareUrl;
import com.velverio.iqdii.util.ImageLoaderUtil;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.velverio.iqdii.view.image.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 基类
 */
public class BaseService {
    /**
     * Taken once from ServerManager.getInstance() in the constructor; the avatar URL methods read
     * their host through it.
     */
    public ServerManager mServerM;

    public BaseService() {
        super();
        this.mServerM = ServerManager.getInstance();
    }

    /**
     * A new Gson is made on every call; the result is Gson's default field serialization of the
     * bean.
     */
    public String beanToJson(Object bean) {
        Gson gson = new Gson();
        String jsonstr = gson.toJson(bean);
        return jsonstr;
    }

    /**
     * 显示个人头像(通过http协议获取图片)
     *
     * @param smart    request smart
     * @param uid      用户id
     * @param imgFrame imageView
     */
    public void showUseIcon(RequestSmart smart, String uid, ImageView imgFrame) {
        // This changes the caller's object before it is appended to the URL, so the uid stays on
        // smart after the call returns.
        smart.m_userId = uid;
        UrlBuilder urlBuilder = new UrlBuilder();
        String urlStr = urlBuilder.setHost(this.mServerM.getJYBServer()).setPath("/jybapp/user-settings/headimg").append(smart).build();

        ImageLoaderUtil.loadCircleImage(urlStr, imgFrame, R.drawable.other_grade_icon);
    }

    /**
     * 显示个人头像(通过http协议获取图片)
     *
     * @param smart    request smart
     * @param uid      用户id
     * @param imgFrame imageView
     */
    public void showUseIcon(RequestSmart smart, Context context, String uid, CircleImageView imgFrame) {
        smart.m_userId = uid;
        UrlBuilder urlBuilder = new UrlBuilder();
        String urlStr = urlBuilder.setHost(this.mServerM.getJYBServer()).setPath("/jybapp/user-settings/headimg").append(smart).build();

        // fit() scales the image to the view's size; other_grade_icon is shown while loading and
        // again if loading fails.
        PicassoUtils.getPicasso(context).load(urlStr).fit()
                .error(R.drawable.other_grade_icon)
                .placeholder(R.drawable.other_grade_icon)
                .into(imgFrame);
    }

    /**
     * 获取个人头像的url
     *
     * @param smart 请求参数,主要是Sid参数
     * @param uid   用户id
     */
    public String getUseIconUrl(RequestSmart smart, String uid) {
        // Builds the same URL as both showUseIcon overloads, for callers that load the image
        // themselves.
        smart.m_userId = uid;
        UrlBuilder urlBuilder = new UrlBuilder();
        String urlStr = urlBuilder.setHost(this.mServerM.getJYBServer()).setPath("/jybapp/user-settings/headimg").append(smart).build();

        return urlStr;
    }


    /**
     * @param smart    请求头
     * @param bitmap   分享的截图
     * @param title    分享的标题
     * @param type     分享的类型
     * @param callback 请求的回调
     */
    public void getShareUrl(RequestSmart smart, Bitmap bitmap, String title, String type, BaseCallBack<ResponseShareUrl> callback) {
        File saveFile = null;
        try {
            // The folder is the external storage root plus FaviconAndNickActivity.adress; mkdirs
            // creates any missing parent folders as well.
            String my_folder = Environment.getExternalStorageDirectory().getAbsolutePath() + FaviconAndNickActivity.adress;
            File myfile = new File(my_folder);
            if (!myfile.exists()) myfile.mkdirs();
            // The file name is fixed, so each call overwrites the screenshot saved by the call
            // before it.
            saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + FaviconAndNickActivity.adress, "getshareurl.jpg");
            if (!saveFile.exists())
                try {
                    saveFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));
                // JPEG at quality 100, the top of the 0 to 100 range.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The share endpoint is on the price server, not on the JYB server used for avatars.
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/h5service/share")
                .append(smart).build();
        LogUtil.e("分享请求url", url);

        // A multipart POST: the JPEG goes in the part named "file", title and type go as form
        // fields, and callback gets the ResponseShareUrl result.
        OkHttpUtils.post()
                .addFile("file", "getshareurl.jpg", saveFile)
                .url(url)
                .addParams("title", title)
                .addParams("type", type)
                .build()
                .execute(callback);
    }
}
