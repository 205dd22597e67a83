package com.velverio.iqdii.module.news.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.base.http.BaseResponseBean;
import com.velverio.iqdii.module.contest.activity.VideoCommActivity;
import com.velverio.iqdii.module.news.bean.NewsFontSize;
import com.velverio.iqdii.module.news.bean.NewsPraiseBean;
import com.velverio.iqdii.module.news.bean.NewsTagBean;
import com.velverio.iqdii.module.news.bean.ResponseCollectListBean;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.newsService.RequestNewsPraise;
import com.velverio.iqdii.service.newsService.RequestNewsUnPraise;
import com.velverio.iqdii.service.newsService.ResponseNewsPraise;
import com.velverio.iqdii.service.newsService.ResponseNewsUnPraise;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName: com.velverio.iqdii.module.news.activity.NewsDetailActivity.java
 * @Function: 新闻详细信息展示页面
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mIbBack;
    private ImageView mIvTextSize;
    private TextView tv_news_main_backtitle;
    private RadioButton mRbShare, mRbCollect, mRbComment;
    private ProgressBar mProgressBar;
    /**
     * 新闻内容网页
     */
    private static WebView mWebView;

    /**
     * 获取传递过来的参数对象
     */
    public static final String NEWS_ITEM = "NEWS_ITEM";
    /**
     * Replaced by handleIntent; a missing extra falls back to an empty item, so it is not null
     * after that runs.
     */
    private NewsInList mNews = new NewsInList();
    /**
     * Full page address including session parameters, built in setWebContent and loaded in
     * initData.
     */
    private String url = "";
    private String urlShare = "";

    //日志标记
    protected String TAG = "NewsDetailActivity";

    /**
     * True selects size 13 and false size 16 in setTextSize; it starts from the
     * flag_h5_is_small_size preference and the text size button flips it.
     */
    private boolean mTagIsSmallTextSize = false;
    private TextView mTvStatusBar;

    /**
     * Thumbnail used for sharing; it stays null until ImageLoader delivers a bitmap, so a share
     * before then passes null together with the image URL.
     */
    Bitmap newsCachePic;
    //用户收藏的新闻信息
    private LinkedHashMap<String, NewsInList> userCollectedNews = new LinkedHashMap<>();
    //是否被用户收藏
    private boolean isCollected = false;
    /**
     * The server's collect list from the last successful query, scanned for the current news id.
     */
    private List<ResponseCollectListBean.DataBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_main_activity);

        // Order matters: handleIntent fills mNews before setView reads its title, and initData
        // uses the views and listeners set up before it.
        handleIntent();
        setView();
        setListenner();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // must store the new intent unless getIntent() will return the old one
        setIntent(intent);
        // Only mNews is refreshed here; the page URL, loaded page and collect state from initData
        // stay as they were built for the earlier item.
        handleIntent();
    }

    private void handleIntent() {
        // getSerializableExtra gives null when the extra is absent; the fallback lets later reads
        // such as mNews.m_nid run on an empty item instead of throwing.
        mNews = (NewsInList) getIntent().getSerializableExtra(NEWS_ITEM);
        if (mNews == null) {
            mNews = new NewsInList();
        }
    }

    /**
     * Session-bearing request shared by the collect list query and the save and cancel calls;
     * initData creates it, so those calls depend on initData having run.
     */
    private RequestSmart req;

    @Override
    protected void onResume() {
        super.onResume();
        // The field is static and shared by every instance, so it is looked up again here to point
        // back at this screen's own view before resuming it.
        mWebView = (WebView) findViewById(R.id.wb_news_main_webview);
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    private void setView() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent window this placeholder takes the status bar height so the content
        // starts below it; otherwise the placeholder is removed from layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIbBack = (ImageButton) findViewById(R.id.ib_news_main_back);
        //字体大小图标设置
        mIvTextSize = (ImageView) findViewById(R.id.ib_news_main_textsize);

        mRbShare = (RadioButton) findViewById(R.id.rb_news_main_share);
        mRbCollect = (RadioButton) findViewById(R.id.rb_news_main_collect);
        mRbComment = (RadioButton) findViewById(R.id.rb_news_main_comment);
        mWebView = (WebView) findViewById(R.id.wb_news_main_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_news_main_progress);

        // Share and comment are hidden unless MyApplaction.isTradeBook() is true; the collect
        // button shows in both cases.
        if (!MyApplaction.isTradeBook()) {
            mRbShare.setVisibility(View.GONE);
            mRbComment.setVisibility(View.GONE);
        }

        //标题
        tv_news_main_backtitle = (TextView) findViewById(R.id.tv_news_main_backtitle);
        if (mNews != null) {
            String m_fromType = mNews.m_FromType;
            String m_title = mNews.m_title;
            // The header shows the news title only when the item came from VideoCommActivity,
            // matched by its TAG; other sources keep the layout's own text.
            if (TextUtils.equals(m_fromType, VideoCommActivity.TAG)) {
                tv_news_main_backtitle.setText(m_title);
            }
        }


        //收藏按钮
        mCollectedNormal = getResources().getDrawable(R.drawable.subject_collect_normal);
        // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
        // variant, so both icons get bounds from their minimum size here.
        mCollectedNormal.setBounds(0, 0, mCollectedNormal.getMinimumWidth(), mCollectedNormal.getMinimumHeight());
        mCollectedSelected = getResources().getDrawable(R.drawable.subject_collect_focus);
        mCollectedSelected.setBounds(0, 0, mCollectedSelected.getMinimumWidth(), mCollectedSelected.getMinimumHeight());
    }

    private Drawable mCollectedNormal;
    private Drawable mCollectedSelected;

    private void getFavoriteNews() {
        //查询用户收藏
        NewsLogic.getInstance(this).getUserColloectsList(req, new BaseCallBack<ResponseCollectListBean>() {
            @Override
            public void onSuccess(ResponseCollectListBean baseResponseBean) {
                // Checks every entry and sets isHas when any nid equals the current news id; a
                // repeated match only logs again, and the result stays true.
                beans = baseResponseBean.getData();
                boolean isHas = false;
                for (ResponseCollectListBean.DataBean bean : beans) {
                    if (TextUtils.equals(bean.getNid(), mNews.m_nid)) {
                        isHas = true;
                        LogUtils.d("存在" + bean.getNid());
                    }
                }
                checkIsCollected(isHas);
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                // On failure only a toast shows; the button keeps its layout state and isCollected
                // stays at its current value.
                JToast.toast(NewsDetailActivity.this, msg);
            }
        });
    }

    /**
     * Server path counterpart of setIsUserCollected: icon, text and isCollected change together,
     * so onClick picks save or cancel from the same state the user sees.
     */
    private void checkIsCollected(boolean isCollect) {
        if (isCollect) {
            mRbCollect.setCompoundDrawables(null, mCollectedSelected, null, null);
            mRbCollect.setText("已收藏");
            isCollected = true;
        } else {
            mRbCollect.setCompoundDrawables(null, mCollectedNormal, null, null);
            mRbCollect.setText("收藏");
            isCollected = false;
        }
    }

    private void setListenner() {
        mIbBack.setOnClickListener(this);
        mIvTextSize.setOnClickListener(this);
        mRbShare.setOnClickListener(this);
        mRbCollect.setOnClickListener(this);
        mRbComment.setOnClickListener(this);
    }

    private void initData() {
        req = new RequestSmart();
        putSession(req);
        // Same preference key that onClick writes when the text size button is pressed.
        mTagIsSmallTextSize = JPreferences.getInstance(this).getBoolean("flag_h5_is_small_size", false);

        // Logged-out users read collected items from local storage through NewsLogic, keyed by
        // news id, and the button is set at once; logged-in users wait for the asynchronous server
        // query.
        if (!isLogin()) {
            userCollectedNews = NewsLogic.getInstance(this).getNewsCollected();
            if (userCollectedNews == null) {
                userCollectedNews = new LinkedHashMap<String, NewsInList>();
            }
            setIsUserCollected();
        } else {
            getFavoriteNews();
        }

        // setWebContent builds url, so it has to run before loadUrl; cookies, settings and clients
        // are also in place before the first load.
        setWebContent();
        mWebView.loadUrl(url);

        // Starts the thumbnail download now if the item has an image URL; onPageFinished can
        // supply one from the page later.
        getNewsBitMapInThread();
    }

    /**
     * loadImage loads the image off the main thread and delivers it once loaded. The bitmap is kept
     * for the share button and recycled in onDestroy.
     */
    private void getNewsBitMapInThread() {
        // 加载新闻缩略图，供分享使用
        if (!TextUtils.isEmpty(mNews.m_img)) {
            ImageLoader.getInstance().loadImage(mNews.m_img, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    newsCachePic = loadedImage;
                }
            });
        }
    }

    private void setWebContent() {
        //设置cookie
        setCookie();

        // JavaScript and DOM storage are on because the page's DoAppAction and CurrentNews objects
        // are used from native code.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // LOAD_NO_CACHE makes each load fetch the page from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        // 让JavaScript可以自动打开windows
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // WebView背景颜色设置为透明色
        mWebView.setBackgroundColor(0x00);
        // The chrome client copies the page title into mNews.m_title, which the share button later
        // uses.
        mWebView.setWebChromeClient(getJsDebugClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // iqdii links are messages from the page. Each handler returns true, so the
                // WebView never navigates to them, even when the payload is bad. Any other URL
                // returns false and loads in this WebView. UnPraise has its own prefix, so the
                // Praise test does not catch it.
                if (url.startsWith("iqdii://ShowTag")) {
                    return clickWebNewsTag(url);
                } else if (url.startsWith("iqdii://Praise")) {
                    return clickWebPraise(url);
                } else if (url.startsWith("iqdii://UnPraise")) {
                    return clickWebUnPraise(url);
                } else if (url.startsWith("iqdii://ReplyComment")) {
                    return clickWebReply(url);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                // Font size is applied once each page finishes, because DoAppAction is a function
                // of the loaded page.
                setTextSize(mTagIsSmallTextSize);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On KitKat and later this reads CurrentNews.newsimg from the page to find a
                    // thumbnail when the item had none loaded.
                    mWebView.evaluateJavascript("CurrentNews.newsimg", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (newsCachePic != null) {
                            } else if (!TextUtils.isEmpty(value)) {
                                // The value arrives JSON-encoded, so its quotes are stripped. It
                                // is used only when more than 5 characters remain: an undefined
                                // value comes back as null, which has 4 characters and is ignored.
                                String temp = value.replace("\"", "").trim();
                                if (TextUtils.isEmpty(temp) || temp.length() <= 5) {
                                } else {
                                    mNews.m_img = temp;
                                    getNewsBitMapInThread();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.e(TAG, "errorCode: " + errorCode + " failingUrl: " + description + " failingUrl " + failingUrl);
            }
        });
        // A separate local request carries the session fields into the page URL; the req field is
        // left alone.
        RequestSmart req = new RequestSmart();
        putSession(req);
        // Appends the news id and the session parameters as query values to the H5News page on the
        // H5 server.
        url = new UrlBuilder().setHost(ServerManager.getInstance().getH5Server()).setPath("/web/H5News.aspx")
                .append("id", mNews.m_nid).append(req).build();

        LogUtil.e(TAG, "url@:" + url);

        // The share link is the page URL without session parameters, with showDownload=1 added.
        urlShare = new UrlBuilder().setHost(ServerManager.getInstance().getH5Server()).setPath("/web/H5News.aspx")
                .append("id", mNews.m_nid).build() + "&showDownload=1";
    }

    @NonNull
    private WebChromeClient getJsDebugClient() {
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs whenever the page reports its title, so the share title follows the loaded
                // page rather than the list item.
                mNews.m_title = title;
            }
        }
                ;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen instead of stepping back through WebView history, and
        // plays the reverse of the slide that intentMe starts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回事件
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ib_news_main_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (viewId == R.id.ib_news_main_textsize) {
            // Flips the size, saves it for later pages and applies it to the current page at once.
            mTagIsSmallTextSize = !mTagIsSmallTextSize;
            JPreferences.getInstance(this).setBoolean("flag_h5_is_small_size", mTagIsSmallTextSize);
            setTextSize(mTagIsSmallTextSize);

        } else if (viewId == R.id.rb_news_main_share) {
            // Shares urlShare with the page title, the summary and the cached thumbnail, which may
            // still be null if loading has not finished.
            shareAll(3, urlShare, mNews.m_title, mNews.m_summary,newsCachePic, mNews.m_img);

        } else if (viewId == R.id.rb_news_main_collect) {
            // Logged out, the local map is changed right away; logged in, a server request is sent
            // and the button changes only when that request succeeds.
            if (!isLogin()) {
                if (!isCollected) {
                    collectNews();
                } else {
                    cancelCollectNews();
                }
            } else {
                if (!isCollected) {
                    saveNews();
                } else {
                    //取消收藏
                    cancelNews();
                }
            }

        } else if (viewId == R.id.rb_news_main_comment) {
            //点击评论按钮跳转到评论界面
            NewsCommentActivity.intentMe(this, mNews.m_nid);

        }
    }

    private void cancelNews() {
        //取消收藏
        NewsLogic.getInstance(this).saveCollectsId2Server(req, mNews.m_nid, 1, new BaseCallBack<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean baseResponseBean) {
                checkIsCollected(false);
                JToast.toastCenter(NewsDetailActivity.this, "取消收藏");
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                JToast.toastCenter(NewsDetailActivity.this, msg);
            }
        });
    }

    private void saveNews() {
        NewsLogic.getInstance(this).saveCollectsId2Server(req, mNews.m_nid, 0, new BaseCallBack<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean baseResponseBean) {
                checkIsCollected(true);
                JToast.toastCenter(NewsDetailActivity.this, "收藏成功");
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                JToast.toastCenter(NewsDetailActivity.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //代表发表评论成功
        if (resultCode == NewsCommentActivity.RETURN_COMMENT) {
            Gson gson = new Gson();
            String msg = gson.toJson(intent.getSerializableExtra("COMMENT_NEWS"));
            doAppAction("AddComment", msg);
        } else if (resultCode == NewsCommentActivity.RETURN_REPLY) {
            Gson gson = new Gson();
            String msg = gson.toJson(intent.getSerializableExtra("REPLY_COMMENT_NEWS"));
            doAppAction("AddComment", msg);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void doAppAction(String action, String data) {
        // JSONObject.quote turns both arguments into quoted, escaped string literals, so quotes in
        // the JSON data cannot break the call; the page receives the data as a string.
        String script = "DoAppAction(" + JSONObject.quote(action) + "," + JSONObject.quote(data) + ")";
        LogUtil.e(TAG, script);
        // The WebView may already be gone, for example when a late server reply arrives after
        // onDestroy; the call is then dropped.
        if (mWebView == null) {
            return;
        }
        // Before KitKat the script runs through a javascript: URL, where a percent sign is read as
        // an escape, so each % is first encoded as %25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mWebView.loadUrl("javascript:" + script.replace("%", "%25"));
        }
    }

    /**
     * 设置文字大小
     *
     * @param smallSize true 代表设置小字体 false 代表大字体
     */
    private void setTextSize(boolean smallSize) {
        // Only two sizes exist: small sends 13 and large sends 16, and the header icon changes to
        // match.
        if (smallSize) {
            setWebSize(13);
            mIvTextSize.setImageResource(R.drawable.news_main_txtsize_small);

        } else {
            setWebSize(16);
            mIvTextSize.setImageResource(R.drawable.news_main_txtsize_big);

        }
    }

    /**
     * 设置网页文字大小
     *
     * @param textSize
     */
    private void setWebSize(int textSize) {
        // Wraps the size in NewsFontSize and sends it as JSON, so 16 arrives as an object whose
        // fontsize field is 16.
        NewsFontSize item = new NewsFontSize();
        item.fontsize = textSize;
        Gson gson = new Gson();
        String msg = gson.toJson(item);
        doAppAction("ChangeFontSize", msg);
    }

    /**
     * 取消收藏新闻并且更新UI
     */
    private void cancelCollectNews() {
        // Removing an id that is not in the map changes nothing; the whole map is saved back and
        // the button is refreshed from it.
        userCollectedNews.remove(mNews.m_nid);
        NewsLogic.getInstance(this).saveNewsCollected(userCollectedNews);
        setIsUserCollected();
        JToast.toastCenter(this, "取消收藏");
    }

    /**
     * 收藏新闻并且更新UI
     */
    private void collectNews() {
        // put replaces any entry with the same id, so collecting the same news twice still leaves
        // one entry.
        userCollectedNews.put(mNews.m_nid, mNews);
        NewsLogic.getInstance(this).saveNewsCollected(userCollectedNews);
        setIsUserCollected();
        JToast.toastCenter(this, "收藏成功");
    }

    /**
     * 设置是否收藏当前新闻
     */
    private void setIsUserCollected() {
        // Drives the button only from the map's keys, so the local path and the saved map cannot
        // disagree.
        if (userCollectedNews.containsKey(mNews.m_nid)) {
            mRbCollect.setCompoundDrawables(null, mCollectedSelected, null, null);
            mRbCollect.setText("已收藏");
            isCollected = true;
        } else {
            mRbCollect.setCompoundDrawables(null, mCollectedNormal, null, null);
            mRbCollect.setText("收藏");
            isCollected = false;
        }
    }

    /**
     * Takes the text from the first brace to the end as JSON; with no brace the link is still
     * consumed. Values are URL-decoded after parsing, so a + inside a value becomes a space. Bad
     * JSON skips the request.
     */
    private boolean clickWebUnPraise(String url) {
        LogUtil.e(TAG, " " + url);
        int index = url.indexOf("{");
        if (index == -1) {
            return true;
        }
        String substring = url.substring(index);
        try {
            JSONObject jsonObj = new JSONObject(substring);
            String mid = jsonObj.optString("mid");
            String uid = jsonObj.optString("uid");
            String unm = jsonObj.optString("unm");
            final String strDecodeMid = URLDecoder.decode(mid, "utf-8");
            final String strDecodeUid = URLDecoder.decode(uid, "utf-8");
            final String strDecodeUnm = URLDecoder.decode(unm, "utf-8");

            RequestNewsUnPraise req = new RequestNewsUnPraise();
            req.m_mid = strDecodeMid;
            req.m_unm = strDecodeUnm;
            req.m_code = mNews.m_nid;
            putSession(req);
            NewsLogic.getInstance(NewsDetailActivity.this).postUnPraise(req, new ReqCallBack<ResponseNewsUnPraise>() {
                @Override
                public void success(ResponseNewsUnPraise t) {
                    // On success the page is sent the same Praise action that clickWebPraise uses,
                    // carrying the comment's mid.
                    JToast.toast(NewsDetailActivity.this, "取消点赞成功" + t.m_msg);
                    NewsPraiseBean item = new NewsPraiseBean();
                    item.mid = strDecodeMid;
                    Gson gson = new Gson();
                    String msg = gson.toJson(item);
                    doAppAction("Praise", msg);
                }

                @Override
                public void fail(Response t) {
                    JToast.toast(NewsDetailActivity.this, "点赞失败" + t.m_msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 点击回复按钮
     * <p/>
     * //这里注意  iqdii://ReplyComment   {"mid":"","uid":"","unm":""}
     *
     * @param url
     * @return
     */
    private boolean clickWebReply(String url) {
        LogUtil.e(TAG, url + "url");
        int index = url.indexOf("{");
        //如果没有获取到URL信息，那么不走方法
        if (index == -1 || !url.contains("}")) {
            return true;
        }
        String substring = url.substring(index);
        try {
            JSONObject jsonObj = new JSONObject(substring);
            String mid = jsonObj.optString("mid");
            String uid = jsonObj.optString("uid");
            String unm = jsonObj.optString("unm");
            String strDecodeMid = URLDecoder.decode(mid, "utf-8");
            String strDecodeUid = URLDecoder.decode(uid, "utf-8");
            String strDecodeUnm = URLDecoder.decode(unm, "utf-8");
            // Opens the comment screen for this news, passing the decoded mid, uid and unm of the
            // comment being answered.
            NewsCommentActivity.intentMe(this, mNews.m_nid, strDecodeMid, strDecodeUid, strDecodeUnm, true);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 点击点赞
     * <p/>
     * //这里注意  iqdii://Praise   {"mid":"","uid":"","unm":""}
     *
     * @param url
     * @return
     */
    private boolean clickWebPraise(String url) {
        LogUtil.e(TAG, " " + url);
        int index = url.indexOf("{");
        if (index == -1) {
            return true;
        }
        // Same payload handling as clickWebUnPraise: the JSON runs from the first brace to the
        // end, and its values are URL-decoded one by one.
        String substring = url.substring(index);
        try {
            JSONObject jsonObj = new JSONObject(substring);
            String mid = jsonObj.optString("mid");
            String uid = jsonObj.optString("uid");
            String unm = jsonObj.optString("unm");
            final String strDecodeMid = URLDecoder.decode(mid, "utf-8");
            final String strDecodeUid = URLDecoder.decode(uid, "utf-8");
            final String strDecodeUnm = URLDecoder.decode(unm, "utf-8");

            RequestNewsPraise req = new RequestNewsPraise();
            req.m_mid = strDecodeMid;
            req.m_unm = strDecodeUnm;
            req.m_code = mNews.m_nid;
            putSession(req);
            // The request carries the decoded mid and unm, the current news id as m_code, and the
            // session from putSession; on success the page is told which mid was praised.
            NewsLogic.getInstance(NewsDetailActivity.this).postPraise(req, new ReqCallBack<ResponseNewsPraise>() {
                @Override
                public void success(ResponseNewsPraise t) {
                    JToast.toast(NewsDetailActivity.this, "点赞成功" + t.m_msg);
                    NewsPraiseBean item = new NewsPraiseBean();
                    item.mid = strDecodeMid;
                    Gson gson = new Gson();
                    String msg = gson.toJson(item);
                    doAppAction("Praise", msg);
                }

                @Override
                public void fail(Response t) {
                    JToast.toast(NewsDetailActivity.this, "点赞失败" + t.m_msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 点击新闻标签
     * <p/>
     * //这里注意  iqdii://ShowTag   {"id":"","tag":""}
     *
     * @param url
     * @return
     */
    private boolean clickWebNewsTag(String url) {
        LogUtil.e(TAG, "" + url);
        int index = url.indexOf("{");
        if (index == -1) {
            return true;
        }
        String s = url.substring(index);
        try {
            // Here the whole JSON text is URL-decoded before Gson parses it. A bad percent
            // sequence throws IllegalArgumentException and text that is not valid JSON throws
            // JsonParseException; both are caught.
            final String strDecoded = URLDecoder.decode(s, "utf-8");
            Gson gson = new Gson();
            NewsTagBean bean = gson.fromJson(strDecoded, NewsTagBean.class);
            String strDecodeId = bean.id;
            String strDecodeTag = bean.tag;

            // Opens the news list for the tag's id and name taken from the payload.
            NewsListActivity.intentMe(this, strDecodeId, strDecodeTag);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException | JsonParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void intentMe(Context context, NewsInList newsInList) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(NewsDetailActivity.NEWS_ITEM, newsInList);

        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; the slide-in animation is applied only for BaseActivity callers.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Looks up this screen's own view, because the static field may point at another
        // instance's view. The field is cleared only when it points at this one, and then the view
        // is destroyed.
        WebView webView = (WebView) findViewById(R.id.wb_news_main_webview);
        if (mWebView == webView) {
            mWebView = null;
        }
        webView.destroy();
        // 这里一定要回收这个bitmap!!!
        if (newsCachePic != null && !newsCachePic.isRecycled()) {
            newsCachePic.recycle();
            newsCachePic = null;
        }
    }

    /**
     * Static because it only touches the static mWebView, so it has to run after that field is
     * set, as setWebContent does. From Lollipop on, WebView blocks third-party cookies by default,
     * so this view is allowed to accept them.
     */
    public static void setCookie() {
        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
    }
}
