/*
 * Shows up to two match report entries on the home screen, with nicknames and stock names inside
 * them made clickable. initData registers for EventBus, gathers the two rows' views into
 * index-aligned lists, shows any cached response at once and then requests fresh data. A
 * successful request redraws the rows and replaces the cache. setReportView sends entries whose
 * text holds "##" placeholders through getReplaceContent, which substitutes the values and then
 * calls getClickableSpan to attach Clickable spans. A pull-to-refresh event, or a push event of
 * type "matchreport", repeats the request, and onDestroy unregisters from EventBus.
 */
package com.velverio.iqdii.module.home.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseJYBFragment;
import com.velverio.iqdii.module.base.event.HomePullToRefreshEvent;
import com.velverio.iqdii.module.base.event.PushEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchReport;
import com.velverio.iqdii.util.ACache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 群雄并起
 */

public class HomeGameReportFragment extends BaseJYBFragment {

    private TextView reportTimeTv01;
    private TextView reportContentTv01;
    private TextView reportTimeTv02;
    private TextView reportContentTv02;
    private RelativeLayout reportLl01;
    private RelativeLayout reportLl02;
    //接口调用参数
    private int page = 1;
    /**
     * Passed to getMatchReport as the number of records to request, although only the first two
     * are displayed.
     */
    private int count = 20;//默认20条记录

    private ACache acache;
    /**
     * Overwritten on every getReplaceContent call, so it holds the ids of the last entry with
     * placeholders; index j pairs an id with the nickname at index j in unms.
     */
    private List<String> uids;//用户id集合
    private List<String> unms;//用户昵称集合

    /**
     * Index 0 is the first report row and index 1 the second; setReportView indexes these by list
     * position, which caps the display at two entries.
     */
    private ArrayList<TextView> contentViews = new ArrayList<>(2);
    private ArrayList<TextView> timeViews = new ArrayList<>(2);
    private ArrayList<RelativeLayout> parentLLs = new ArrayList<>(2);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_gamereport;
    }

    @Override
    protected void initData() {
        // The guard skips a second registration if initData runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        acache = getAcache();
        reportTimeTv01 = (TextView) mRootView.findViewById(R.id.report_time_tv01);
        reportContentTv01 = (TextView) mRootView.findViewById(R.id.report_content_tv01);
        reportTimeTv02 = (TextView) mRootView.findViewById(R.id.report_time_tv02);
        reportContentTv02 = (TextView) mRootView.findViewById(R.id.report_content_tv02);
        reportLl01 = (RelativeLayout) mRootView.findViewById(R.id.report_ll01);
        reportLl02 = (RelativeLayout) mRootView.findViewById(R.id.report_ll02);
        // Clearing before adding keeps exactly two entries per list when initData runs again.
        contentViews.clear();
        timeViews.clear();
        parentLLs.clear();
        contentViews.add(reportContentTv01);
        contentViews.add(reportContentTv02);
        timeViews.add(reportTimeTv01);
        timeViews.add(reportTimeTv02);
        parentLLs.add(reportLl01);
        parentLLs.add(reportLl02);

        // Shows the response saved by the last successful request before the network answers, so
        // the rows are not blank while loading.
        ResponseMatchReport res = (ResponseMatchReport) acache.getAsObject(ACache.CACHE_HOME_GAME_REPORT);
        if (res != null) {
            setReportView(res);
        }
        getGameReportData();
    }

    private void getGameReportData() {
        // On failure nothing changes, so whatever the rows already show (cached or empty) stays on
        // screen.
        ContestService.getInstance().getMatchReport(getRequestSmart(), "", count, new BaseCallBack<ResponseMatchReport>() {
            @Override
            public void onSuccess(ResponseMatchReport response) {
                setReportView(response);
                // Saved asynchronously under the key that initData reads on the next start.
                acache.putAsyn(ACache.CACHE_HOME_GAME_REPORT, response);
            }

            @Override
            protected void onFailure(int statusCode, String errorMsg) {

            }
        });
    }

    /**
     * 设置群雄并起内容
     */
    private void setReportView(ResponseMatchReport response) {
        // Rows are only ever made visible here, never hidden, so if a refresh returns one entry
        // the second row keeps its earlier content.
        ResponseMatchReport.DataBean data = response.getData();
        List<ResponseMatchReport.DataBean.ListBean> list = data.getList();
        for (int i = 0; i < list.size(); i++) {
            if (i == 2) break;//只取前2条
            ResponseMatchReport.DataBean.ListBean listBean = list.get(i);
            String tcontent = listBean.getTcontent();
            TextView textView = contentViews.get(i);
            // Sets the background colour of a link while it is being pressed.
            textView.setHighlightColor(context.getResources().getColor(R.color.base_blue_value));
            // Only text with "##" placeholders gets substitution and clickable spans; other text
            // is shown unchanged and has no links.
            if (tcontent.contains("##")) {
                //替换'##'
                textView.setText(getReplaceContent(listBean));
            } else {
                textView.setText(tcontent);
            }
            //textView响应点击事件
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            parentLLs.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 群雄并起--替换占位符
     */
    private SpannableString getReplaceContent(ResponseMatchReport.DataBean.ListBean listBean) {
        String tcontent = listBean.getTcontent();
        SpannableString clickableInfo = null;
        ResponseMatchReport.DataBean.ListBean.ValuesBean values = listBean.getValues();

        uids = values.getUid();
        unms = values.getUnm();
        String matchNo = listBean.getMatchno();

        String filled_hour_min = values.getFilled_hour_min();
        String matchcname = values.getMatchcname();
        List<String> name_code = values.getName_code();
        List<String> code = values.getCode();
        // For empty text clickableInfo stays null and null is returned.
        if (!TextUtils.isEmpty(tcontent)) {
            if (tcontent.contains("##filled_hour_min##")) {
                tcontent = tcontent.replace("##filled_hour_min##", filled_hour_min);
            }
            if (unms != null) {
                // Placeholders are numbered from 0 to match list indexes, and replace swaps every
                // occurrence; for example "##unm0## beat ##unm1##" with unms ["A", "B"] becomes "A
                // beat B".
                for (int j = 0; j < unms.size(); j++) {
                    tcontent = tcontent.replace("##unm" + j + "##", unms.get(j));
                }
            }
            if (tcontent.contains("##matchcname##")) {
                tcontent = tcontent.replace("##matchcname##", matchcname);
            }
            if (name_code != null) {
                for (int j = 0; j < name_code.size(); j++) {
                    tcontent = tcontent.replace("##name_code" + j + "##", name_code.get(j));
                }
            }

            // getClickableSpan finds each link by searching the substituted text for the inserted
            // values, so every replacement above must finish first.
            clickableInfo = getClickableSpan(tcontent, matchcname, unms, uids, matchNo, name_code, code);

        }
        return clickableInfo;
    }

    private SpannableString getClickableSpan(String tcontent, String matchcname, List<String> userUnms, List<String> userIds,
                                             String reportMatchNo, List<String> name_code, List<String> code) {
        SpannableString clickableInfo = new SpannableString(tcontent);
        if (userUnms != null) {
            for (int j = 0; j < userUnms.size(); j++) {
                String unmstr = userUnms.get(j);
                // A nickname missing from the text gets no link. Only its first occurrence
                // becomes a link.
                int unmIndex = tcontent.indexOf(unmstr);
                int unmlen = unmstr.length();
                if (unmIndex >= 0) {
                    clickableInfo.setSpan(new Clickable(2, reportMatchNo, j, userUnms, userIds), unmIndex, (unmIndex + unmlen), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (name_code != null) {
            for (int j = 0; j < name_code.size(); j++) {
                // code must have at least as many entries as name_code, since index j pairs a
                // stock code with its display name; only the first occurrence of each name becomes
                // a link.
                String codeString = code.get(j);
                String namecode = name_code.get(j);
                int indexOf = tcontent.indexOf(namecode);
                int len = namecode.length();
                if (indexOf >= 0) {
                    // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the link
                    // while text inserted at its end does not.
                    clickableInfo.setSpan(new Clickable(1, reportMatchNo, matchcname, codeString, namecode), indexOf, (indexOf + len), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }
        }
        return clickableInfo;
    }

    /**
     * Each instance holds only the data its click type needs; the constructor for one type leaves
     * the other type's fields null or zero.
     */
    class Clickable extends ClickableSpan {
        //1:跳到股票,2:跳到用户成绩
        private int clickType;
        //赛事中的股票代码
        private String stockCode;
        private String nameCode;
        private String matchName;
        private String matchNo;
        private List<String> userIds;
        private List<String> userUnms;
        //用户位置
        private int position;

        public Clickable(int type, String reportMatchNo, String matchcname, String codeString, String namecode) {
            clickType = type;
            matchNo = reportMatchNo;
            matchName = matchcname;
            stockCode = codeString;
            nameCode = namecode;
        }

        public Clickable(int type, String reportMatchNo, int j, List<String> userUnms, List<String> userIds) {
            clickType = type;
            matchNo = reportMatchNo;
            this.userIds = userIds;
            this.userUnms = userUnms;
            position = j;
        }

        @Override
        public void onClick(View v) {
            if (clickType == 1) {
                // Opens the stock detail screen through the base fragment, using the display name
                // and code that this span covers.
                startStockDetailActivity(nameCode, stockCode, "A");
            } else if (clickType == 2) {
                // Looks up the nickname and id at the same position, so userIds must be at least
                // as long as userUnms.
                OtherGradeActivity.startActivity(context, matchNo, userIds.get(position), userUnms.get(position));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.base_blue_value));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * A pull-to-refresh always repeats the request, whether or not the fragment is visible.
     */
    public void onEventMainThread(HomePullToRefreshEvent event) {
        LogUtils.d("gamereport+HomePullToRefreshEvent");
        getGameReportData();
    }

    public void onEventMainThread(PushEvent event) {
        LogUtils.d("gamereport+PushEvent");
        // Other push types are ignored here.
        if (TextUtils.equals(event.getPushType(), "matchreport")) {
            getGameReportData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData so the bus stops delivering events to this fragment
        // once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogUtils.d("取消注册+EventBus");
    }
}
