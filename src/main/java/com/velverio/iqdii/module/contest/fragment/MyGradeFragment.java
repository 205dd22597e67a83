/*
 * Shows the current user's results in one match: rank, total return pfr, position percentage,
 * number of players beaten, peak return, a reference text and a GradeLineView chart. The match
 * number is read from BaseConfig.curMatchInfo when the view is built and is replaced by any
 * MatchEvent. The first load, each pull-down refresh and each MatchEvent all rerun both the
 * performance request and the invitation-link request. The share button scrolls the view, waits
 * 200 ms through the handler, captures the scroll view as a bitmap and uploads it to get a share
 * link before opening the share dialog.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.mapper.ShareTypeMapper;
import com.velverio.iqdii.module.contest.view.GradeLineView;
import com.velverio.iqdii.module.trade.match.model.MatchEvent;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchPerformance;
import com.velverio.iqdii.service.contestService.response.ResponseUserInvite;
import com.velverio.iqdii.service.home.response.ResponseShareUrl;
import com.velverio.iqdii.util.DialogUtils;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.util.JNumber;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class MyGradeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Copied from the last successful response and reused in the share title. Before any load,
     * rank is 0 and pfr is null, which string concatenation renders as null.
     */
    private int rank;
    private String pfr;
    //排名的icon
    private ImageView rankIv;
    //排名的
    private TextView rankTv;
    //总收益
    private TextView rankTotalValue;
    //参赛人平均收益率
    private TextView rankPositionTv;
    //击败的人数
    private TextView rankPositionNumTv;
    //收益率最高时
    private TextView maxRateTv;
    //排名参考
    private TextView refer_tv;
    //排名面板
    private GradeLineView grade_view;

    private LinearLayout my_grade_content_ll;
    private Button shareBtn;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private ScrollView refreshableView;

    private String matchNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_grade, null, false);
        setViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setViews(View mRootView) {
        // Guarded so a rebuilt view does not register the same subscriber twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rankIv = (ImageView) mRootView.findViewById(R.id.rank_iv);
        rankTv = (TextView) mRootView.findViewById(R.id.rank_tv);
        rankTotalValue = (TextView) mRootView.findViewById(R.id.rank_total_value);
        rankPositionTv = (TextView) mRootView.findViewById(R.id.rank_position_tv);
        rankPositionNumTv = (TextView) mRootView.findViewById(R.id.rank_position_num_tv);
        maxRateTv = (TextView) mRootView.findViewById(R.id.max_rate_tv);
        refer_tv = (TextView) mRootView.findViewById(R.id.refer_tv);
        shareBtn = (Button) mRootView.findViewById(R.id.share_btn);
        grade_view = (GradeLineView) mRootView.findViewById(R.id.grade_view);
        my_grade_content_ll = (LinearLayout) mRootView.findViewById(R.id.my_grade_content_ll);

        pull_refresh_scrollview = (PullToRefreshScrollView) mRootView.findViewById(R.id.pull_refresh_scrollview);
        refreshableView = pull_refresh_scrollview.getRefreshableView();
        shareBtn.setOnClickListener(this);
        rankIv.setOnClickListener(this);
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getGradeData();
            }
        });
        // Read again from BaseConfig every time the view is built, so a match number set by
        // MatchEvent lasts only until the next onCreateView.
        matchNo = BaseConfig.curMatchInfo.curMatchId;

        getGradeData();
    }
    private void getGradeData(){
        // Two independent requests run here. The performance response fills the views and ends the
        // pull-to-refresh, while the invitation response only stores its url. Neither waits for
        // the other.
        ContestService.getInstance().getMatchPerformance(getRequestSmart(), matchNo, getUseId(), new BaseCallBack<ResponseMatchPerformance>() {
            @Override
            public void onSuccess(ResponseMatchPerformance responseMatchPerformance) {
                // Assigned even when getData returns null, so a null response drops the previous
                // data, and the rank dialog will not open until a later load succeeds.
                data = responseMatchPerformance.getData();
                if (data != null) {
                    setGradeViews(data);
                }
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                pull_refresh_scrollview.onRefreshComplete();
            }
        });
        ContestService.getInstance().getInvitation(getRequestSmart(), matchNo, new BaseCallBack<ResponseUserInvite>() {
            @Override
            public void onSuccess(ResponseUserInvite responseUserInvite) {
                ResponseUserInvite.DataBean data = responseUserInvite.getData();
                if (data!=null){
                    invitataionUrl = data.getUrl();
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {

            }
        });
    }

    public void onEventMainThread(MatchEvent event) {

        LogUtils.e(event.getMatchNo());

        // Replaces the match and refetches at once. The event is delivered on the main thread, so
        // the view updates in the callbacks' setup run there.
        matchNo =  event.getMatchNo();
        getGradeData();
    }

    private void setGradeViews(ResponseMatchPerformance.DataBean data) {



        List<ResponseMatchPerformance.DataBean.ListBean> list = data.getList();
        LogUtils.d(list);
        if (list != null && !list.isEmpty()){
            // Reverses the response's own list in place before charting, so data.getList() stays
            // reversed afterwards; for [a, b, c] the chart receives [c, b, a].
            Collections.reverse(list);
            grade_view.setLinearData(list);
        }

        rank = data.getRank();
        pfr = data.getPfr();
        rankTv.setText(rank+"");
        rankTotalValue.setText(pfr+"%");
        // JNumber picks the text colour for the total return from the pfr string.
        int colorByPrice = JNumber.getColorByPrice(pfr, context);
        rankTotalValue.setTextColor(colorByPrice);
        rankPositionTv.setText(data.getPosition()+"%");
        rankPositionNumTv.setText(data.getHscount()+"");
        maxRateTv.setText(data.getMaxlr()+"%");
        refer_tv.setText(data.getReferto());
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping queued messages stops a pending share from calling shareUrl after destroy. The
        // captured screenshot is recycled only if it has not been recycled already.
        handler.removeCallbacksAndMessages(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    /**
     * These fields are written by callbacks and click handling and read later: data by the rank
     * dialog, curMatchName and title by the delayed share, and bitmap by the share dialog and
     * onDestroy.
     */
    private ResponseMatchPerformance.DataBean data;
    private String curMatchName;
    private String title;
    private Bitmap bitmap;
    private String invitataionUrl;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rank_iv) {
            // The rank icon does nothing until performance data has loaded.
            if (data != null) {
                String weekpfr = data.getWeekpfr();
                DialogUtils.showMyGradeDialog(context, weekpfr,data.getPfr(), data.getWeekrank(), data.getRank());
            }
        } else if (v.getId() == R.id.share_btn) {
            //分享
            curMatchName = BaseConfig.curMatchInfo.curMatchName;
            //朋友圈分享标题需要自己写
            title = "我的排名:" + rank + "总收益:" + pfr + "%";
            // curMatchName and title are stored in fields because the delayed handler reads them.
            // The 200 ms delay means the capture happens after the scroll view has started moving
            // to y = 20.
            LogUtils.d(curMatchName);
            // 滚动整个scrollview,避免挡住界面
            refreshableView.smoothScrollTo(0, 20);
            //设置一缓冲回应
            handler.sendEmptyMessageDelayed(0,200);
        }
    }
    /**
     * The handler is bound to the thread that constructs the fragment, so handleMessage runs
     * there. Any message, whatever its what value, starts a share with the fields' current values.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shareUrl(curMatchName, title);
        }
    };

    private void shareUrl(final String curMatchName, final String title) {
        showLoadingDialog(context);
        // The screenshot is kept in a field so it can be passed to the share dialog and recycled
        // in onDestroy.
        bitmap = JImageUtil.screenCapture(pull_refresh_scrollview);
        // Uploads the screenshot and title under the score share type. The returned url and image
        // go to the share dialog, and the loading dialog closes on both outcomes.
        ContestService.getInstance().getShareUrl(getRequestSmart(), bitmap, title, ShareTypeMapper.SHARE_TYPE_SCORE, new BaseCallBack<ResponseShareUrl>() {
            @Override
            public void onSuccess(ResponseShareUrl responseShareUrl) {
                ResponseShareUrl.DataBean data = responseShareUrl.getData();

                if (data != null) {
                    shareUrlPath = data.getUrl();
                    // 获取分享的图片地址
                    String image = data.getImage();
                    //*******分享
                    DialogUtils.shareAll(context, 3, shareUrlPath, curMatchName, title, bitmap, image);
                }
                closeLoadingDialog();

            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                closeLoadingDialog();
            }
        });
    }

    /**
     * Set from the most recent successful share response.
     */
    public String shareUrlPath;
}
