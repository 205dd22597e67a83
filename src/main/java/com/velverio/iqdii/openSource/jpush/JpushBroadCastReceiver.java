/*
 * Receives push broadcasts from the JPush SDK and, for the three actions it handles, decides what
 * to do with the payload. Every path reads the JSON in the bundle's extras and checks its "tp"
 * field. isShowNotification runs first. It turns three match types into EventBus events and stops
 * there. Otherwise impactMessage acts on tp. When a notification arrives, the payload is added to
 * a capped list in ACache. When the user opens the notification, the matching screen is started.
 * Before either, impactMessage reports a push set-up number back to the server if the payload
 * carries one.
 */
package com.velverio.iqdii.openSource.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.event.PushAwardEvent;
import com.velverio.iqdii.module.base.event.PushEvent;
import com.velverio.iqdii.module.markets.activity.StockDiscussActivity;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.news.activity.NewsListActivity;
import com.velverio.iqdii.module.personal.activity.StockAnnouncementActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.stockselection.activity.SubjectActivity;
import com.velverio.iqdii.openSource.jpush.bean.BeanJPushRoadShow;
import com.velverio.iqdii.openSource.jpush.bean.BeanJPushStockPrice;
import com.velverio.iqdii.openSource.jpush.bean.BeanJPushSubject;
import com.velverio.iqdii.openSource.jpush.bean.BeanStockNotice;
import com.velverio.iqdii.service.JYB_Account.RequestPushBack;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android may create a new instance for each broadcast, so the fields below are set per instance
 * and are not shared state between broadcasts.
 */
public class JpushBroadCastReceiver extends BroadcastReceiver {
    public static final String TAG = "极光推送";
    private Context context;
    private NotificationManager nNotificationManager;

    /**
     * This is read from the SDK with the application-wide context when the receiver object is
     * built, not when a broadcast arrives.
     */
    private String id = JPushInterface.getRegistrationID(MyApplaction.baseContext);

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is overwritten on every broadcast, so it always holds the context of the broadcast
        // being handled.
        this.context = context;
        // The manager is fetched lazily, at most once per receiver instance.
        if (nNotificationManager == null) {
            nNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Every handler below reads the push payload (title, alert and extras JSON) from this
        // bundle.
        Bundle bundle = intent.getExtras();

        // A custom message only goes through the match-event filter, and its return value is
        // ignored. Nothing is cached and no screen is opened for this action.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.d("自定义消息");
            isShowNotification(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Both notification actions call the same filter and then impactMessage. They differ
            // only in the isClick flag: false on receipt, true on open.
            receivingNotification(context, bundle);
            LogUtils.d("通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            openNotification(context, bundle);
            LogUtils.d("打开通知");

        }
    }

    /**
     * Takes one of two paths depending on isClick. With isClick true (notification opened), it
     * builds a small item from the extras JSON and starts the matching activity. With isClick
     * false (notification received), it appends a bean to a cached list for types that keep a
     * history. Types with no branch, or a payload that fails to parse, do nothing beyond the
     * optional set-up report.
     */
    public void impactMessage(final Context context, Bundle bundle, boolean isClick) {
        // The extras are parsed again in each branch instead of once here, so each try block fails
        // or succeeds on its own.
        String str = bundle.getString(JPushInterface.EXTRA_EXTRA);

        ACache cache = ACache.get(context);

        // tp stays empty when parsing fails, so none of the type branches below match.
        String tp = "";
        try {
            JSONObject jthread = new JSONObject(str);
            tp = jthread.optString("tp");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**
         * 带有推送设置编号时回调推送更新接口
         */

        try {
            // The catch below takes any exception, so a failure while building or sending this
            // report never stops the type handling that follows.
            JSONObject jsy = new JSONObject(str);
            String PushSetUpNo = jsy.optString("PushSetUpNo");
            // optString returns an empty string when the key is missing, so the report is sent
            // only when the payload carries a non-empty PushSetUpNo.
            if (!PushSetUpNo.equals("")) {

                RequestPushBack req = new RequestPushBack();

                req.m_userId = JYB_User.getInstance(context).getString("uid",
                        "");

                req.m_session = JYB_User.getInstance(context).getString("session", "");

                // The broker key string resource is lowercased and given the "org_" prefix. For
                // example, a key of "ABC" gives "org_abc".
                req.m_org = "org_" + context.getString(R.string.broker_key).toLowerCase();

                req.m_version = context.getString(R.string.version_name);

                req.m_network = JNetUtil.getNetType(context);

                // With no stored user id (not logged in), the set-up number is left out and an
                // empty id is sent.
                if (req.m_userId.equals("")) {
                    req.id = "";
                } else {
                    req.id = PushSetUpNo;
                }

                // Success and failure are only shown to the user as a toast. Nothing here depends
                // on the outcome.
                PersonalLogic.getInstance(context).UpdatePushPost(req, new SuccessCallBack() {
                    @Override
                    public void success(Response response) {
                        JToast.toast(context, "推送更新成功");
                    }
                }, new FailedCallBack() {
                    @Override
                    public void failed(Response response) {
                        JToast.toast(context, "推送更新失败");
                    }
                });
            }

        } catch (Exception e) {
            LogUtil.e("回调推送更新接口", "错误");
        }

        // tp is compared exactly and case-sensitively, so "PTS" or "H5 " would match no branch.
        if (tp.equals("pts")) {
            try {
                // Price alerts open the stock detail for the pushed code. The type is fixed to
                // "A", the name is blank and the change is zero, so the detail screen gets only
                // the code.
                if (isClick) {
                    JSONObject jsy = new JSONObject(str);
                    Vector<ItemBaseInfo> stocks = new Vector<ItemBaseInfo>();
                    ItemBaseInfo code1 = new ItemBaseInfo();
                    code1.m_name = "";
                    code1.m_itemcode = jsy.optString("code");
                    code1.m_type = "A";
                    code1.zdf = 0.0f;
                    stocks.add(code1);
                    StockUtil.startStockDetailActivity(context, code1);
                } else {

                    BeanJPushStockPrice bjsp = new BeanJPushStockPrice();
                    JSONObject jsy = new JSONObject(str);
                    bjsp.id = jsy.optString("id");
                    bjsp.code = jsy.optString("code");
                    bjsp.time = jsy.optString("time");
                    bjsp.detail = jsy.optString("detail");
                    ArrayList<BeanJPushStockPrice> beanJPushStockPriceArrayList = new ArrayList<BeanJPushStockPrice>();
                    // The history is loaded from the cache. On a miss, the empty list created
                    // above is used.
                    Object mObject = cache.getAsObject("beanJPushStockPriceArrayList");
                    if (mObject != null) {
                        beanJPushStockPriceArrayList = (ArrayList<BeanJPushStockPrice>) mObject;
                    }
                    // This caps the history at 100 entries by dropping the oldest first. A list of
                    // 100 becomes 99 and then 100 again after the add.
                    if (beanJPushStockPriceArrayList.size() >= 100) {
                        beanJPushStockPriceArrayList.remove(0);
                    }
                    beanJPushStockPriceArrayList.add(bjsp);
                    // The whole list is written back under the same key, with the same third
                    // argument used by every cached type in this method.
                    cache.put("beanJPushStockPriceArrayList", beanJPushStockPriceArrayList, 30000000);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tp.equals("notice")) {


            try {
                if (isClick) {
                    // Opening a notice goes to the announcement screen without passing any of the
                    // payload.
                    StockAnnouncementActivity.intentMe(context);
                } else {
                    BeanStockNotice bsnt = new BeanStockNotice();
                    JSONObject jsy = new JSONObject(str);
                    bsnt.m_id = jsy.optString("id");
                    bsnt.m_code = jsy.optString("code");
                    bsnt.m_time = jsy.optString("time");
                    bsnt.m_nid = jsy.optString("nid");
                    bsnt.m_url = jsy.optString("url");

                    // The alert is the notification's visible text. When it is absent, m_content
                    // keeps whatever default the bean has.
                    String str1 = bundle.getString(JPushInterface.EXTRA_ALERT);
                    if (str1 != null) {
                        bsnt.m_content = str1;
                    }
                    ArrayList<BeanStockNotice> beanStockNoticeArrayList = new ArrayList<BeanStockNotice>();
                    Object mObject = cache.getAsObject("beanStockNoticeArrayList");
                    if (mObject != null) {
                        beanStockNoticeArrayList = (ArrayList<BeanStockNotice>) mObject;
                    }
                    if (beanStockNoticeArrayList.size() >= 100) {
                        beanStockNoticeArrayList.remove(0);
                    }
                    beanStockNoticeArrayList.add(bsnt);
                    cache.put("beanStockNoticeArrayList", beanStockNoticeArrayList, 30000000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tp.equals("subject")) {

            try {
                if (isClick) {

                    JSONObject jsy1 = new JSONObject(str);
                    SubjectInList sInList = new SubjectInList();
                    // The subject screen is keyed by serial number, which the payload sends as
                    // "id".
                    sInList.m_serialno = jsy1.optString("id");
                    SubjectActivity.intentMe(context, sInList);

                } else {
                    BeanJPushSubject bjsp = new BeanJPushSubject();

                    JSONObject jsy = new JSONObject(str);

                    // Each field is copied as-is. Missing keys become empty strings, not nulls.
                    bjsp.id = jsy.optString("id");
                    bjsp.pushconno = jsy.optString("pushconno");
                    bjsp.pushsetupno = jsy.optString("pushsetupno");
                    bjsp.stock = jsy.optString("stock");
                    bjsp.staytime = jsy.optString("staytime");
                    bjsp.pushpic = jsy.optString("pushpic");
                    bjsp.nid = jsy.optString("nid");
                    bjsp.pushconnstock = jsy.optString("pushconnstock");
                    bjsp.transparent = jsy.optString("transparent");
                    bjsp.url = jsy.optString("url");
                    bjsp.time = jsy.optString("time");
                    bjsp.title = jsy.optString("title");

                    String str2 = bundle.getString(JPushInterface.EXTRA_ALERT);
                    if (str2!=null){
                        bjsp.content = str2;
                    }

                    ArrayList<BeanJPushSubject> beanJPushSubjectArrayList = new ArrayList<BeanJPushSubject>();
                    Object mObject = cache.getAsObject("beanJPushSubjectArrayList");
                    if (mObject != null) {
                        beanJPushSubjectArrayList = (ArrayList<BeanJPushSubject>) mObject;
                    }
                    if (beanJPushSubjectArrayList.size() >= 100) {
                        beanJPushSubjectArrayList.remove(0);
                    }
                    beanJPushSubjectArrayList.add(bjsp);
                    cache.put("beanJPushSubjectArrayList", beanJPushSubjectArrayList, 30000000);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tp.equals("rscvideo")) {
            //路演
            try {
                if (isClick) {
                    JSONObject jsy3 = new JSONObject(str);
                    NewsInList item3 = new NewsInList();
                    // Road-show videos open in the news detail screen, using the payload id as the
                    // news id.
                    String id = jsy3.optString("id");
                    item3.m_nid = id;
                    item3.m_time = jsy3.optString("time");
                    item3.m_title = jsy3.optString("title");
                    NewsDetailActivity.intentMe(context, item3);


                } else {

                    BeanJPushRoadShow rshow = new BeanJPushRoadShow();

                    JSONObject jsy = new JSONObject(str);

                    // The road-show bean is filled from the same set of keys as the subject bean,
                    // and it uses its own cache key and 100-entry cap.
                    rshow.id = jsy.optString("id");
                    rshow.pushconno = jsy.optString("pushconno");
                    rshow.pushsetupno = jsy.optString("pushsetupno");
                    rshow.stock = jsy.optString("stock");
                    rshow.staytime = jsy.optString("staytime");
                    rshow.pushpic = jsy.optString("pushpic");
                    rshow.nid = jsy.optString("nid");
                    rshow.pushconnstock = jsy.optString("pushconnstock");
                    rshow.transparent = jsy.optString("transparent");
                    rshow.url = jsy.optString("url");
                    rshow.time = jsy.optString("time");
                    rshow.title = jsy.optString("title");

                    String str2 = bundle.getString(JPushInterface.EXTRA_ALERT);
                    if (str2!=null){
                        rshow.content = str2;
                    }

                    ArrayList<BeanJPushRoadShow> beanJPushRoadShowArrayList = new ArrayList<BeanJPushRoadShow>();
                    Object mObject = cache.getAsObject("beanJPushRoadShowArrayList");
                    if (mObject != null) {
                        beanJPushRoadShowArrayList = (ArrayList<BeanJPushRoadShow>) mObject;
                    }
                    if (beanJPushRoadShowArrayList.size() >= 100) {
                        beanJPushRoadShowArrayList.remove(0);
                    }
                    beanJPushRoadShowArrayList.add(rshow);
                    cache.put("beanJPushRoadShowArrayList", beanJPushRoadShowArrayList, 30000000);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (tp.equals("news")) {
            //贴士资讯

            if (isClick) {
                try {
                    JSONObject jsy3 = new JSONObject(str);
                    NewsInList item3 = new NewsInList();
                    item3.m_nid = jsy3.optString("id");
                    item3.m_time = jsy3.optString("time");
                    item3.m_title = jsy3.optString("title");
                    NewsDetailActivity.intentMe(context, item3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (tp.equals("channel")) {
            //频道
            if (isClick) {
                try {
                    JSONObject jsy3 = new JSONObject(str);

                    NewsInList item3 = new NewsInList();
                    item3.m_nid = jsy3.optString("id");
                    item3.m_time = jsy3.optString("time");
                    item3.m_title = jsy3.optString("title");
                    bundle.getString(JPushInterface.EXTRA_ALERT);
                    // The channel id and title open a news list. The last argument is always 1
                    // here.
                    NewsListActivity.intentMe(context, item3.m_nid, jsy3.optString("title"), 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } else if (tp.equals("H5")) {
            //H5
            if (isClick) {
                // If the payload has no "url" key, the web screen is opened with an empty URL.
                String htmturl = "";
                try {
                    JSONObject jsy3 = new JSONObject(str);
                    String str2 = bundle.getString(JPushInterface.EXTRA_ALERT);
                    if (jsy3.has("url")) {
                        htmturl = jsy3.optString("url");
                    }

                    // A bundled share icon is decoded and converted to bytes, so the web screen
                    // gets image data it can share, not a resource id.
                    Bitmap shareDrawable2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.tradebook_share_icon);

                    String title2 = jsy3.optString("title");

                    byte[] binaryData = JImageUtil.Bitmap2Bytes(shareDrawable2);

                    // The alert text from the bundle is passed first, before the URL and the
                    // payload title.
                    WebViewActivity.intentMe(context, str2, htmturl, title2, binaryData);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else if (tp.equals("commentreply")) {
            //评论回复
            if (isClick) {
                try {
                    JSONObject jsy3 = new JSONObject(str);

                    // sub_type picks the target screen. "stock" opens the stock discussion, "2"
                    // opens a news article and "3" opens a subject. Any other value, including a
                    // missing key, opens nothing.
                    String sub_type = jsy3.optString("sub_type");

                    if ("stock".equals(sub_type)) {//股票股吧回复

                        Vector<ItemBaseInfo> stocks = new Vector<ItemBaseInfo>();
                        ItemBaseInfo code1 = new ItemBaseInfo();
                        code1.m_name = "";
                        code1.m_itemcode = jsy3.optString("code");
                        code1.m_type = "A";
                        code1.zdf = 0.0f;
                        stocks.add(code1);
                        StockDiscussActivity.intentMe(context, code1);


                    } else {
                        if (("2").equals(sub_type)) {//资讯回复
                            NewsInList item3 = new NewsInList();
                            // In reply pushes, the target's id comes from the "code" key, not from
                            // "id" as in the other branches.
                            String id = jsy3.optString("code");
                            item3.m_nid = id;
                            String timeid = jsy3.optString("time");
                            item3.m_time = timeid;
                            item3.m_title = jsy3.optString("title");
                            NewsDetailActivity.intentMe(context, item3);

                        } else if (("3").equals(sub_type)) {//专题回复
                            SubjectInList item3 = new SubjectInList();
                            String id = jsy3.optString("code");
                            item3.m_serialno = id;
                            SubjectActivity.intentMe(context, item3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        } else if (tp.equals("informationtopics")) {//资讯专辑
            if (isClick) {
                try {
                    JSONObject jsy3 = new JSONObject(str);
                    NewsInList iteme3 = new NewsInList();
                    // Album pushes take the article id from "nid" and also pass the "pushpic"
                    // image, unlike the plain news branch, which uses "id".
                    String id = jsy3.optString("nid");
                    iteme3.m_nid = id;
                    iteme3.m_time = jsy3.optString("time");
                    iteme3.m_title = jsy3.optString("title");
                    iteme3.m_img = jsy3.optString("pushpic");

                    NewsDetailActivity.intentMe(context, iteme3);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Logs the title, alert and extras, then records the push through impactMessage with isClick
     * false. Records nothing if the filter has turned it into a match event.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LogUtil.e(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LogUtil.e(TAG, "message : " + message);


        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtil.e(TAG, "extras : " + extras);

        if (isShowNotification(bundle)) {
            impactMessage(context, bundle, false);
        } else {
            LogUtils.d("receivingNotification不需要显示");
        }
    }

    /**
     * Runs the same filter as on receipt. Because the filter posts its event again here, a
     * match-type notification that is received and then opened posts its event twice.
     */
    private void openNotification(Context context, Bundle bundle) {
        if (isShowNotification(bundle)) {
            impactMessage(context, bundle, true);
        } else {
            LogUtils.d("openNotification不需要显示");
        }
    }

    /**
     * Returns false after posting an EventBus event for "matchreport", "matchaward" and
     * "matchdynamic". It returns true for any other tp, for a missing tp and when the extras fail
     * to parse. For example, extras {"tp":"matchaward"} post a PushAwardEvent carrying the message
     * and the raw JSON, and return false, so nothing is cached or opened.
     */
    private boolean isShowNotification(Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        LogUtils.d(message);
        String jChatMsgJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtils.d(jChatMsgJson);
        try {
            JSONObject jsonObject = new JSONObject(jChatMsgJson);
            String tp = jsonObject.optString("tp");
            if (TextUtils.equals(tp, "matchreport")) {
                // The report event carries an empty payload, while the dynamic event below carries
                // the raw extras JSON.
                EventBus.getDefault().post(new PushEvent("matchreport", ""));
                return false;
            } else if (TextUtils.equals(tp, "matchaward")) {
                EventBus.getDefault().post(new PushAwardEvent(message, jChatMsgJson));
                return false;
            } else if (TextUtils.equals(tp, "matchdynamic")) {
                EventBus.getDefault().post(new PushEvent("matchdynamic", jChatMsgJson));
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reaching this line means the push is not a match event, so the callers go on to cache or
        // open it.
        return true;
    }
}
