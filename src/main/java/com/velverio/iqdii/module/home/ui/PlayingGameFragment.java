/*
 * Shows one contest from a serialized match bean: its dates, one prize view per prize entry and
 * its status text, plus whichever of the register, view-schedule and join buttons fits the user's
 * state. newInstance stores the bean in the arguments. onCreateView binds the views, then initData
 * copies the bean into fields and calls dealMatchState to set button visibility from the user's
 * registration flag and the game and registration codes. Register routes to login, to phone
 * binding, or to ContestService; on success a dialog offers trading or the stock pool and the
 * buttons switch to the registered state. Joining copies the match fields into
 * BaseConfig.curMatchInfo and posts a ChangeTabEvent for the trade tab. The fragment registers
 * with EventBus in initData and unregisters in onDestroy.
 */
package com.velverio.iqdii.module.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.event.ChangeTabEvent;
import com.velverio.iqdii.module.base.event.LoginSuccessEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.markets.activity.LoginedAndNoPhoneOpenActivity;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.module.trade.match.activity.MatchTargetPoolActivity;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseCurrentMatchList;
import com.velverio.iqdii.service.contestService.response.ResponseTakeOutCash;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.DialogUtils;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PlayingGameFragment extends BaseFragment implements  View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the match bean and initData reads it back.
     */
    private static final String CURRENT_MATCHBEAN = "dataBean";
    private TextView gameTimeTv;
    private TextView prize01Tv;
    private TextView prize02Tv;
    private TextView prize03Tv;
    private TextView prize04Tv;
    private TextView gamestatusTv;
    private Button registerBtn;
    private Button seeMatchBtn;
    private Button goMatchBtn;
    private ResponseCurrentMatchList.DataBean dataBean;
    /**
     * Prize views in display order: index i shows prize entry i, so setViews must fill this list
     * before initData runs.
     */
    ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Set to true only by dealMatchState when the user is unregistered and both codes are 2;
     * alreadyRegistered reads it to choose the join button over the schedule button.
     */
    private boolean isMatchPlaying;//比赛是否进行中
    private LinearLayout playing_game_content_ll;
    /**
     * Copied from the bean in initData so goToTrade and registerMatch can use them without
     * rereading the arguments.
     */
    private String matchNo, matchName, simpMatchName,sharepicurl,startDate,endDate,cooperator,stockpooldesc;
    private int registcode,gamecode;
    private boolean showpool;


    /**
     * The bean goes into the arguments bundle rather than a field, so it is still there when the
     * fragment is recreated.
     */
    public static PlayingGameFragment newInstance(ResponseCurrentMatchList.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable(CURRENT_MATCHBEAN, dataBean);
        PlayingGameFragment fragment = new PlayingGameFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contest_playing_game_fragment, container, false);
        // setViews must run before initData, because initData writes text into the views that
        // setViews looks up.
        setViews(rootView);
        initData();
        return rootView;
    }

    private void setViews(View rootView) {
        gameTimeTv = (TextView) rootView.findViewById(R.id.game_time_tv);
        prize01Tv = (TextView) rootView.findViewById(R.id.prize_01_tv);
        prize02Tv = (TextView) rootView.findViewById(R.id.prize_02_tv);
        prize03Tv = (TextView) rootView.findViewById(R.id.prize_03_tv);
        prize04Tv = (TextView) rootView.findViewById(R.id.prize_04_tv);
        gamestatusTv = (TextView) rootView.findViewById(R.id.gamestatus_tv);

        playing_game_content_ll = (LinearLayout) rootView.findViewById(R.id.playing_game_content_ll);
        registerBtn = (Button) rootView.findViewById(R.id.register_btn);
        seeMatchBtn = (Button) rootView.findViewById(R.id.see_match_btn);
        goMatchBtn = (Button) rootView.findViewById(R.id.go_match_btn);

        playing_game_content_ll.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        seeMatchBtn.setOnClickListener(this);
        goMatchBtn.setOnClickListener(this);

        // Cleared first so that a second view creation on the same instance keeps indexes 0 to 3
        // aligned with the new views instead of the old ones.
        textViews.clear();
        textViews.add(prize01Tv);
        textViews.add(prize02Tv);
        textViews.add(prize03Tv);
        textViews.add(prize04Tv);

    }

    private void initData() {
        // Guarded because onCreateView can run again on the same instance, and EventBus rejects a
        // second register of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        // With no arguments the views keep their layout defaults and no match fields are set.
        if (bundle != null) {
            dataBean = (ResponseCurrentMatchList.DataBean) bundle.getSerializable(CURRENT_MATCHBEAN);
            ResponseCurrentMatchList.DataBean.MatchtimeBean matchtimeBean = dataBean.getMatchtime();

            //比赛起止时间
            String end = JDate.toDateDayString(matchtimeBean.getEnd());
            String start = JDate.toDateDayString(matchtimeBean.getStart());
            gameTimeTv.setText(start + "至" + end);

            List<ResponseCurrentMatchList.DataBean.PrizeBean> prize = dataBean.getPrize();
            matchNo = dataBean.getMatchno();
            matchName = dataBean.getName();
            simpMatchName = dataBean.getSimp();
            sharepicurl = dataBean.getSharepicurl();
            startDate =  dataBean.getMatchtime().getStart();
            endDate = dataBean.getMatchtime().getEnd();
            cooperator =  dataBean.getCooperator();
            showpool =  dataBean.isShowpool();
            stockpooldesc =  dataBean.getStockpooldesc();
            //判断是否已经报名报名
            ResponseCurrentMatchList.DataBean.UsermatchstatusBean usermatchstatus = dataBean.getUsermatchstatus();
            // isMatchPlaying is still false here, so this shows the schedule button;
            // dealMatchState below may then replace that choice.
            if (usermatchstatus.isRegiststatus()) {
                //已经报名了的
                alreadyRegistered();
            }
            //比赛奖项信息
            if (!prize.isEmpty()) {
                for (int i = 0; i < prize.size(); i++) {
                    ResponseCurrentMatchList.DataBean.PrizeBean prizeBean = prize.get(i);
                    TextView textView = textViews.get(i);
                    textView.setVisibility(View.VISIBLE);
                    // i + 1 is added as numbers before the string join; for example, i = 0 with
                    // remark "A" and description "B" gives "1、A:  B".
                    textView.setText(i + 1 + "、" + prizeBean.getRemark() + ":  " + prizeBean.getDescription());
                }
            }
            //比赛状态
            ResponseCurrentMatchList.DataBean.MatchstatusBean matchstatus = dataBean.getMatchstatus();
            registcode = matchstatus.getRegistcode();
            gamecode = matchstatus.getGamecode();
            // Shows both server status labels side by side, as registration status then game
            // status.
            gamestatusTv.setText(matchstatus.getRegiststatus() + "/" + matchstatus.getGamestatus());

            // Relies on registcode and gamecode having just been set above.
            dealMatchState(usermatchstatus);
        }

    }

    /**
     * Combinations not handled here, such as a gamecode other than 1 or 2, or a registered user
     * with registcode 1, leave the buttons as they were: either the layout default or what
     * alreadyRegistered set.
     */
    private void dealMatchState(ResponseCurrentMatchList.DataBean.UsermatchstatusBean usermatchstatus) {
        if (usermatchstatus.isRegiststatus()) {
            //已经报名

            if (1 == gamecode) {//预热，比赛还未开始

                if (2 == registcode) {
                    //报名未结束，赛程未开赛
                    registerBtn.setVisibility(View.GONE);
                    seeMatchBtn.setVisibility(View.VISIBLE);
                    goMatchBtn.setVisibility(View.GONE);
                }

            } else if (2 == gamecode) {//开赛
                //开赛，拆分 未结束 已结束
                if (2 ==registcode) {
                    registerBtn.setVisibility(View.GONE);
                    seeMatchBtn.setVisibility(View.GONE);
                    goMatchBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //未报名

            if (1 == gamecode) {//预热
                if (2 == registcode) {
                    registerBtn.setVisibility(View.VISIBLE);
                    seeMatchBtn.setVisibility(View.GONE);
                    goMatchBtn.setVisibility(View.GONE);
                    isMatchPlaying = false;
                }

            } else if (2 == gamecode) {//开赛
                //开赛，拆分 未结束 已结束
                if (2 == registcode) {
                    registerBtn.setVisibility(View.VISIBLE);
                    seeMatchBtn.setVisibility(View.GONE);
                    goMatchBtn.setVisibility(View.GONE);
                    // Remembered so that registering later from this state shows the join button
                    // rather than the schedule button.
                    isMatchPlaying = true;

                } else if (1 == registcode) {
                    registerBtn.setVisibility(View.GONE);
                    seeMatchBtn.setVisibility(View.VISIBLE);
                    goMatchBtn.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_btn) {
            dealRegiserMatch();
        } else if (v.getId() == R.id.go_match_btn) {//去参赛
            goToTrade();
        } else if (v.getId() == R.id.see_match_btn) {//查看赛程
             ContestDetailActivity.startActivity(context,matchNo);
        }
        else if(v.getId()== R.id.playing_game_content_ll){
            ContestDetailActivity.startActivity(context, matchNo);
        }
    }



    //快捷去参赛，参赛流程，进行中和未结束一样
    private void goToTrade() {
        // The trade type is stored in preferences and the match info is set before the tab change
        // is posted, so both are in place when the trade tab reads them.
        JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "DS");
        BaseConfig.curMatchInfo.setData(matchNo, matchName, simpMatchName, startDate,endDate,cooperator,showpool ,stockpooldesc,sharepicurl);
        // This fragment only posts the event; whichever subscriber handles ChangeTabEvent performs
        // the tab switch.
        EventBus.getDefault().post(new ChangeTabEvent(R.id.rb_trade));
    }

    /**
     * A logged-out user goes to the WeChat entry when isTradeBook is true, otherwise to broker
     * login with the broker key. A logged-in user without a bound phone goes to phone binding.
     * Only a logged-in user with a bound phone sends the registration request.
     */
    private void dealRegiserMatch() {
        if (isLogin()) {
            if (!AccountUtils.isBindPhone(context)) {
                LoginedAndNoPhoneOpenActivity.startActivity(context, 1);
            } else {
               registerMatch();
            }
        } else {

            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(context, 0);
            } else {
                String brokerCode = getResources().getString(R.string.broker_key);
                TradeAgent tradeAgent = new TradeAgent();
                tradeAgent.login(brokerCode, context, false, "");
            }
        }
    }

    private void registerMatch() {
        // The game code is captured now, so both dialog buttons test the status as it was at
        // registration: 2 lets them act, and any other value shows a not-started toast.
        final int gameStatus = dataBean.getMatchstatus().getGamecode();
        String bindPhone = AccountUtils.getBindPhone(context);
        // Wraps the match name in double quotes before it is formatted into the success tip.
        String replaceName = "\"" + matchName + "\"";//比赛名加上引号
        final String  success_tips = String.format(context.getString(R.string.rigister_success_tips),replaceName);

        ContestService.getInstance().takeCompete(getRequestSmart(), bindPhone, dataBean.getMatchno(),"", new BaseCallBack<ResponseTakeOutCash>(){
            @Override
            public void onSuccess(ResponseTakeOutCash responseTakeOutCash) {

                JToast.toast(context, responseTakeOutCash.getMsg());

                // The dialog's confirm action leads to trading and its cancel action to the stock
                // pool, matching the two button labels passed in.
                DialogUtils.showTwoSelectDialog(context, success_tips, getString(R.string.see_stock_pool), getString(R.string.rightnow_trade), new DialogUtils.OnDialogListener() {

                        @Override
                        public void confim() {//去交易
                            if (2 == gameStatus) {
                                goToTrade();
                            } else {
                                JToast.toast(context, "大赛暂未开始，暂时不能交易");
                            }
                        }

                        @Override
                        public void cancel() {//看股票池
                            if (2 == gameStatus) {
                                MatchTargetPoolActivity.startActivity(context, simpMatchName);
                            } else {
                                JToast.toast(context, "大赛暂未开始，暂时不能交易");
                            }
                        }
                    });
                    // Switches the buttons to the registered state right after the dialog is
                    // shown, without reloading the match data.
                    alreadyRegistered();
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                JToast.toast(context, msg);
            }
        });

    }


    /**
     * Both branches hide register; isMatchPlaying picks between join and view-schedule.
     */
    private void alreadyRegistered() {
        if (isMatchPlaying) {
            registerBtn.setVisibility(View.GONE);
            seeMatchBtn.setVisibility(View.GONE);
            goMatchBtn.setVisibility(View.VISIBLE);
        } else {
            registerBtn.setVisibility(View.GONE);
            seeMatchBtn.setVisibility(View.VISIBLE);
            goMatchBtn.setVisibility(View.GONE);
        }
    }

    //EventBus相关方法
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginSuccessEvent event) {
        // Only logs the login; the match state and buttons are not refreshed here.
        LogUtils.d("登录成功通知");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in initData, so destroying a fragment whose view was never
        // created does not unregister twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
