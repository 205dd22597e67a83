/*
 * Shows a rotating ticker of recent contest trades, with today's turnover and trade count above
 * it. Data is shown from the cache first and then replaced by the result of
 * ContestService.getMatchDynamic. setContestValue swaps in the new list, resets the position and
 * turns the rotation flag on. A Timer thread runs MyTask every 2 s after a 5 s delay, and it posts
 * message 0 to the handler only while isDataHasUpdate is true; the handler calls moveNext, which
 * calls setView to build the next item and advance mCurrPos with wraparound. Lifecycle callbacks
 * turn the flag on (onResume) or off (onPause, onStop, onDetach, onDestroy), and pull-to-refresh
 * or "matchdynamic" push events reload the data.
 */
package com.velverio.iqdii.module.home.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.event.HomePullToRefreshEvent;
import com.velverio.iqdii.module.base.event.PushEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchDynamic;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.StockUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述： 全站实时动态fragment,用来单独显示轮播文字
 */

public class HomeTimeDynamicFragment extends BaseFragment {
    /**
     * Index into timeDynamics of the entry setView renders next; reset to 0 for every new data set
     * and advanced with wraparound by setView.
     */
    private int mCurrPos;
    private TextView today_trade_value_tv;
    private TextView today_trades_num_tv;
    private ViewFlipper homepage_notice_vf;
    /**
     * Starts empty so moveNext does nothing until data arrives; setContestValue replaces the
     * reference rather than filling this list.
     */
    private List<ResponseMatchDynamic.DataBean.ListBean> timeDynamics = new ArrayList<>();
    /**
     * Loaded once and shared by every inflated ticker item; setView sets their bounds before each
     * use.
     */
    private Drawable buy,sell;
    private ImageButton dynamic_time_ib;
    private boolean isHasLoad; //数据是否加载完成

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_time_dynamic, container, false);
        initData(mRootView);

        return mRootView;
    }


    protected void initData(View mRootView) {
        //注册eventBus的接口
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        today_trade_value_tv = (TextView) mRootView.findViewById(R.id.today_trade_value_tv);

        today_trades_num_tv = (TextView)mRootView.findViewById(R.id.today_trades_num_tv);


        homepage_notice_vf = (ViewFlipper) mRootView.findViewById(R.id.homepage_notice_vf);

        dynamic_time_ib = (ImageButton) mRootView.findViewById(R.id.dynamic_time_ib );

        //买卖图标
        buy = getResources().getDrawable(R.drawable.contest_home_buy);
        sell = getResources().getDrawable(R.drawable.contest_home_sell);


        // onDestroyView cancels the timer, and a cancelled Timer cannot take new tasks, so each
        // view creation needs a fresh one.
        timer = new Timer();

        //有缓存数据先直接显示,再从后台读取
        ResponseMatchDynamic responseMatchDynamic = (ResponseMatchDynamic)getAcache().getAsObject(ACache.CACHE_HOME_DYNAMIC_TIME);
        if(responseMatchDynamic != null)
            setContestValue(responseMatchDynamic);



        // The reply overwrites both the screen values and the cache.
        getContestData();

        task = new MyTask();

        // First run at 5000 ms, then every 2000 ms (5 s, 7 s, 9 s, …) on the Timer's own thread;
        // runs keep firing while the flag is off but post nothing.
        timer.scheduleAtFixedRate(task, 5000, 2000);// 给5秒时间去加载数据


        dynamic_time_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                Intent intent1 = new Intent(context,DynamicListActivity.class);
                startActivity(intent1);

            }
        });
    }

    /**
     * A null response or null data leaves all state untouched. bs is parsed as a double and
     * truncated, e.g. "12.0" gives 12 and the text "12笔"; a non-numeric or null bs makes
     * Double.valueOf throw.
     */
    private void setContestValue(ResponseMatchDynamic responseMatchDynamic) {
        if(responseMatchDynamic != null) {
            ResponseMatchDynamic.DataBean data = responseMatchDynamic.getData();

            if (data != null) {
                timeDynamics = data.getList();
                mCurrPos = 0;
                isDataHasUpdate = true;
                String turnover = data.getTurnover();
                String unit = data.getUnit();
                String bs1 = data.getBs();
                // Turnover and unit are joined with no separator, e.g. "1.2" and "亿" give "1.2亿".
                today_trade_value_tv.setText(turnover +unit);
                double bs = Double.valueOf(bs1);
                int bs2 = (int)bs;
                today_trades_num_tv.setText(bs2+ "笔");

                isHasLoad = true;
            }
        }

    }

    private void getContestData(){
        // On success the response is displayed first and then cached asynchronously for the next
        // creation.
        ContestService.getInstance().getMatchDynamic(getRequestSmart(),this,"","",10,new BaseCallBack<ResponseMatchDynamic>(){

            @Override
            public void onSuccess(ResponseMatchDynamic responseMatchDynamic) {
               setContestValue(responseMatchDynamic);

                getAcache().putAsyn(ACache.CACHE_HOME_DYNAMIC_TIME,responseMatchDynamic);

            }

            @Override
            protected void onFailure(int resultCode, String msg) {

            }
        });
    }

    /**
     * 销毁页面调用的方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDataHasUpdate = false;
        // Drops pending switch messages so moveNext does not run for a destroyed fragment.
        handler.removeMessages(0);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogUtils.d("onDestroy");
    }
    /**
     * 可见和不可见的方法
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d("可见"+isVisibleToUser);
    }
    // fragment中的任务
    private TimerTask task;
    private Timer timer;

    /**
     * 销毁view调用的方法
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("onDestroyView");
        // Stops further MyTask runs; onDestroy later clears any messages already posted.
        timer.cancel();
    }

    /**
     * 隐藏和显示的方法
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("hidden"+hidden);
    }

    /*
        停止调用方法
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("onStop");
        // With the flag off, timer runs stop posting, so the ticker freezes while stopped.
        isDataHasUpdate = false;

    }
    /**
     * fragment失去焦点的时候,关闭轮播开关
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("onPause");
        // Same switch as onStop; the timer keeps running but idles.
        isDataHasUpdate = false;

    }
    /**
     * Fragment进入onResume时，打开轮播开关并且立刻加载一次数据
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("onResume");
        // task and timer exist only after initData has run, so this skips turning the flag on
        // before the view is built.
        if (task != null && timer != null) {
            isDataHasUpdate = true;
            getContestData();

        }
    }

    /**
     * 与Activity分离的时候调用的方法
     */
    @Override
    public void onDetach() {
        super.onDetach();
        isDataHasUpdate = false;
        LogUtils.d("onDetach");

    }

    // 定时触发轮播切换
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts a message; the ViewFlipper is changed on
            // the handler's thread.
            if (isDataHasUpdate){ // 如果轮播开关打开的话，那么每2秒切换一次
                handler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment; every message,
     * whatever its what, triggers one switch.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           moveNext();
        }
    };


    /**
     * Rotation switch written on the main thread and read by MyTask on the Timer thread.
     */
    private boolean isDataHasUpdate;

    // 切换到下一个轮播view
    private void moveNext() {

        // Without this check setView would call get(0) on an empty list.
        if (!timeDynamics.isEmpty()) {
            setView(mCurrPos, mCurrPos + 1);
            homepage_notice_vf.setInAnimation(context, R.anim.in_bottomtop);
            homepage_notice_vf.setOutAnimation(context, R.anim.out_bottomtop);
            // showNext moves to the child setView just appended.
            homepage_notice_vf.showNext();
        }
    }

    // 设置切换view中的数据
    private void setView(int curr, int next) {
        // A new item view is inflated on every tick instead of reusing the outgoing one.
        final View noticeView = View.inflate(context, R.layout.item_contest_home_sscj, null);
        TextView price_tv = (TextView) noticeView.findViewById(R.id.tv_sscj_price); //当前价
        TextView tv_sscj_id = (TextView) noticeView.findViewById(R.id.tv_sscj_id);
        TextView tv_sscj_code = (TextView) noticeView.findViewById(R.id.tv_sscj_code);
        ImageView time_deal_iv = (ImageView)noticeView.findViewById(R.id.time_deal_iv); //获取uid,显示头像
        TextView time_deal_tv = (TextView)noticeView.findViewById(R.id.time_deal_tv); //显示时间
        TextView today_trades_num_tv = (TextView)noticeView.findViewById(R.id.today_trades_num_tv); //显示每一笔交易的涨跌幅



        // curr is always the wrapped mCurrPos, so it is in range for the list it was computed
        // against.
        final ResponseMatchDynamic.DataBean.ListBean listBean = timeDynamics.get(curr);
        final String uid = listBean.getUid(); //这个是人员
        final String codeName = listBean.getName();
        final String code = listBean.getCode();
        final String unm = listBean.getUnm();
        time_deal_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OtherGradeActivity.startActivity(context,listBean.getMatchno(),uid,unm);
            }
        });
        tv_sscj_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStockDetailActivity(codeName, code, "A");
            }
        });

        String time = JDate.setTime(listBean.getTime());
        tv_sscj_id.setText(listBean.getUnm());
        time_deal_tv.setText(time);


        String pfr = listBean.getPfr();
        // A colour of 0 means the layout's default text colour is kept.
        int colorByPrice = JNumber.getColorByPrice(pfr, context);
        String priceString = JNumber.getPriceString(pfr);
        today_trades_num_tv.setText(priceString);
        if (colorByPrice != 0)
            today_trades_num_tv.setTextColor(colorByPrice);

        // The avatar for uid is loaded into the image view by ContestService.
        ContestService.getInstance().showUseIcon(getRequestSmart(),uid,time_deal_iv);

        String price = listBean.getPrice();
        price_tv.setText(price);


        int oside = listBean.getOside();
        String stockCode = StockUtil.getStockCode(code);
        tv_sscj_code.setText(":" + codeName + "  "+"(" + stockCode+")");
        // oside 1 shows the buy icon and 2 the sell icon; any other value shows no icon, since the
        // view is freshly inflated.
        if(oside == 1){
            // setCompoundDrawables uses the drawable's existing bounds, so they must be set or the
            // icon is not drawn.
            buy.setBounds(0,0,buy.getMinimumWidth(),buy.getMinimumHeight());
            tv_sscj_code.setCompoundDrawables(buy,null,null,null);
        }else if(oside == 2){
            sell.setBounds(0,0,sell.getMinimumWidth(),sell.getMinimumHeight());
            tv_sscj_code.setCompoundDrawables(sell,null,null,null);
        }

        //计算下一个轮播位置,越界时回到另一端
        if (curr < next) {
            if (next > timeDynamics.size() - 1) {
                next = 0;
            }
        } else if (curr > next) {
            if (next < 0) {
                next = timeDynamics.size() - 1;
            }
        } else if (curr < next && next == timeDynamics.size() - 1) {
            next = timeDynamics.size() - 1;
        }

        // Removing the oldest child first keeps the flipper at no more than the outgoing and
        // incoming views, e.g. [A, B] becomes [B] and then [B, C].
        if (homepage_notice_vf.getChildCount() > 1) {
            homepage_notice_vf.removeViewAt(0);
        }
        homepage_notice_vf.addView(noticeView, homepage_notice_vf.getChildCount());

        mCurrPos = next;

    }
    /**
     * 当下拉刷新模块刷新的时候,触发当有EventBus事件时候调用方法
     */
    public void onEventMainThread(HomePullToRefreshEvent event) {
        LogUtils.d("hometime+HomePullToRefreshEvent");
        getContestData();

    }
    /**
     * 当后台数据推送过来后,调用的方法
     */
    public void onEventMainThread(PushEvent event) {
        LogUtils.d("time+PushEvent");
        // Only pushes whose type is "matchdynamic" trigger a reload; other push types are ignored.
        if(TextUtils.equals(event.getPushType(),"matchdynamic"))
            getContestData();
    }



}
