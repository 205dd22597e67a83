/*
 * Hosts three trade tabs (account, delegation and query) as child fragments under a radio group,
 * with a sliding indicator beneath them. Checking a radio button calls switchTab, which hides
 * every tagged child and shows or creates the chosen one in a single transaction; the listener
 * then moves the TabIndicator. Each time the fragment becomes visible (onStart,
 * onHiddenChanged(false), onParentFragmentShow), it calls checkLogin and starts a three-second
 * socket monitor. Each time it is hidden or stopped, it cancels that monitor.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.fragment.ITradeFragment;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 交易主页Fragment
 *
 */
public class GKS_MainTradeFragment extends GKS_BaseFragment implements ITradeFragment{
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private MainTabActivity mActivity;
    private static final String TAG = GKS_MainTradeFragment.class.getSimpleName();

    private RadioGroup mRgTab;
    private RadioButton mRbAccount;
    private RadioButton mRbDelegation;
    private RadioButton mRbQuery;
    private TabIndicator mIndicator;

    private FragmentManager mFm;
    private Fragment mFgAccount;
    private Fragment mFgDelegation;
    private Fragment mFgQuery;
    private LinearLayout mLlContainer;
    /**
     * Bound to the looper of the thread that creates the fragment; the monitor's Timer thread
     * posts through it.
     */
    private Handler mHandler = new Handler();
    private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
    /**
     * The tags let switchTab find child fragments again, including those restored by the child
     * manager, so each tab has at most one instance.
     */
    private static final String FRAGMENT_QUERY_GKS = "fragment_query_gks";
    private static final String FRAGMENT_DELEGATION_GKS = "fragment_delegation_gks";
    private static final String FRAGMENT_ACCOUNT_GKS = "fragment_account_gks";
    /**
     * Only one timer is active at a time, because startSocketMonitor cancels any previous timer
     * before it schedules a new one.
     */
    private Timer monitorTimer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gks_fragment_main_trade,
                container, false);
        setViews(view);
        setListeners();
        initData();
        // initUIState selects a tab only on first creation; on recreation, the child manager
        // restores the tagged fragments itself.
        if (savedInstanceState == null) {
            initUIState();
        }
        return view;
    }

    @Override
    public void onStart(){
        super.onStart();
        checkLogin();
        startSocketMonitor();
        LogUtil.i(TAG,"onStart:\u68c0\u6d4b\u8fde\u63a5\u72b6\u6001");
    }

    @Override
    public void onParentFragmentShow(){
        checkLogin();
        startSocketMonitor();
        LogUtil.i(TAG,"onParentFragmentShow:\u68c0\u6d4b\u8fde\u63a5\u72b6\u6001");
    }

    @Override
    public void onParentFragmentHidden(){
        endSocketMonitor();
        LogUtil.i(TAG,"onParentFragmentHidden:\u5173\u95ed\u68c0\u6d4b\u8fde\u63a5\u72b6\u6001");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkLogin();
            startSocketMonitor();
            LogUtil.i(TAG,"onHiddenChanged:\u68c0\u6d4b\u8fde\u63a5\u72b6\u6001");

        }else{
            endSocketMonitor();
            LogUtil.i(TAG,"onHiddenChanged:\u5173\u95ed\u68c0\u6d4b\u8fde\u63a5\u72b6\u6001");
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        endSocketMonitor();
        LogUtil.i(TAG,"onStop:\u5173\u95ed\u68c0\u6d4b\u8fde\u63a5\u72b6\u6001");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainTabActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (MainTabActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }


    private void setViews(View view) {
        mRgTab = (RadioGroup) view.findViewById(R.id.rg_trade_tab);
        mRbAccount = (RadioButton) view.findViewById(R.id.rb_trade_account);
        mRbDelegation = (RadioButton) view.findViewById(R.id.rb_trade_delegation);
        mRbQuery = (RadioButton) view.findViewById(R.id.rb_trade_query);
        mLlContainer = (LinearLayout) view.findViewById(R.id.ll_trade_container);

        ImageView iv = (ImageView) view.findViewById(R.id.iv_tab_indicator);
        mIndicator = new TabIndicator(iv);
    }

    private void setListeners() {
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position 0, 1 or 2 matches the tab order. An unknown id leaves pos at 0,
                // which matches switchTab falling back to the account tab.
                switchTab(checkedId);
                int pos = 0;
                if (R.id.rb_trade_account == checkedId) {
                    pos = 0;
                } else if (R.id.rb_trade_delegation == checkedId) {
                    pos = 1;
                } else if (R.id.rb_trade_query == checkedId) {
                    pos = 2;
                }
                mIndicator.offSet(pos, 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void initData() {
        // Uses the child manager so the tab fragments live inside this fragment and are restored
        // with it.
        mFm = getChildFragmentManager();
    }

    private void initUIState() {
        // setListeners has already run, so checking this button fires onCheckedChanged, which adds
        // the account fragment and puts the indicator at position 0.
        mRbAccount.setChecked(true);
    }


    /**
     * 显示选中标签页的Fragment(首次创建),并隐藏其他Fragment
     * @param checkedId
     */
    private void switchTab(int checkedId) {
        FragmentTransaction ft = mFm.beginTransaction();
        Fragment curFragment = null;
        // Hiding every existing tab first means that only the chosen tab is visible after the
        // commit, whichever tab was shown before.
        hideAllFragment(ft);
        if (checkedId == R.id.rb_trade_account) {
            LogUtil.i(TAG, "switchTab: \u56fd\u91d1\u4ea4\u6613\u6301\u4ed3");
            // Reuses a fragment already registered under the tag; a new one is created and added
            // only when none exists.
            mFgAccount = mFm.findFragmentByTag(FRAGMENT_ACCOUNT_GKS);
            if (null == mFgAccount) {
                mFgAccount = GKS_AccountFragment.newInstance();
                ft.add(R.id.ll_trade_container, mFgAccount, FRAGMENT_ACCOUNT_GKS);
            }
            curFragment = mFgAccount;
        } else if (checkedId == R.id.rb_trade_delegation) {
            LogUtil.i(TAG, "switchTab: \u56fd\u91d1\u4ea4\u6613\u59d4\u6258");
            mFgDelegation = mFm.findFragmentByTag(FRAGMENT_DELEGATION_GKS);
            if (null == mFgDelegation) {
                mFgDelegation = GKS_DelegationFragment.newInstance();
                ft.add(R.id.ll_trade_container, mFgDelegation, FRAGMENT_DELEGATION_GKS);
            }
            curFragment = mFgDelegation;
        } else if (checkedId == R.id.rb_trade_query) {
            LogUtil.i(TAG, "switchTab:  \u56fd\u91d1\u4ea4\u6613\u6210\u4ea4\u67e5\u8be2");
            mFgQuery = mFm.findFragmentByTag(FRAGMENT_QUERY_GKS);
            if (null == mFgQuery) {
                mFgQuery = GKS_QueryFragment.newInstance();
                ft.add(R.id.ll_trade_container, mFgQuery, FRAGMENT_QUERY_GKS);
            }
            curFragment = mFgQuery;
        } else {
            // Any unexpected id is handled like the account tab.
            LogUtil.i(TAG, "switchTab: \u9ed8\u8ba4\u4e3a\uff1a\u56fd\u91d1\u4ea4\u6613\u6301\u4ed3");
            mFgAccount = mFm.findFragmentByTag(FRAGMENT_ACCOUNT_GKS);
            if (null == mFgAccount) {
                mFgAccount = GKS_AccountFragment.newInstance();
                ft.add(R.id.ll_trade_container, mFgAccount, FRAGMENT_ACCOUNT_GKS);
            }
            curFragment = mFgAccount;
        }
        // The hides, the optional add and the show all take effect together in this one commit.
        ft.show(curFragment).commit();
    }

    /**
     * Only tabs already present in the manager are hidden; tabs not yet created are skipped.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        Fragment fg = mFm.findFragmentByTag(FRAGMENT_ACCOUNT_GKS);
        if (null != fg) {
            ft.hide(fg);
        }
        fg = mFm.findFragmentByTag(FRAGMENT_DELEGATION_GKS);
        if (null != fg) {
            ft.hide(fg);
        }
        fg = mFm.findFragmentByTag(FRAGMENT_QUERY_GKS);
        if (null != fg) {
            ft.hide(fg);
        }
    }

    /**
     * 标签页指示条
     */
    public class TabIndicator {

        public View indicator;

        public float indicatorWidth;

        public int screenWidth;

        /**
         * 每个标签页的宽度
         */
        public float tabInterval;

        /**
         * Current translationX of the indicator, in pixels.
         */
        public float mOffset;

        /**
         * Offset that centres the indicator under the first tab.
         */
        public float initOffset;

        public static final int TAB_NUM = 3;

        /**
         * @param indicator
         */
        public TabIndicator(View indicator) {
            this.indicator = indicator;
            this.indicator.measure(0, 0);
            indicatorWidth = getResources().getDimension(R.dimen.trade_tab_indicator_width);
            // As an inner class, TabIndicator uses the fragment's resources and activity, so it
            // must be built while the fragment is attached, as setViews does from onCreateView.
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Example: a 1080 px screen gives a tabInterval of 360. With a 60 px indicator, the
            // starting offset is 180 - 30 = 150.
            tabInterval = screenWidth / (float) TAB_NUM;
            mOffset = tabInterval / 2 - indicatorWidth / 2;
            initOffset = mOffset;
            indicator.setTranslationX(mOffset);
        }

        /**
         * @param postion
         */
        public void offSet(int postion, float positionOffset) {
            // Continuing the example, position 2 with positionOffset 0 gives 150 + 2 * 360 = 870.
            // positionOffset is a fraction of a tab width, and this fragment always passes 0.
            mOffset = initOffset + postion * tabInterval + tabInterval * positionOffset;
            indicator.setTranslationX(mOffset);
        }

    }

    public static GKS_MainTradeFragment newInstance() {
        LogUtil.i(TAG, "newInstance");
        GKS_MainTradeFragment fragment = new GKS_MainTradeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void startSocketMonitor(){
        if(monitorTimer != null){
            monitorTimer.cancel();
        }
        monitorTimer = new Timer();
        // Runs on the Timer's own thread, first at once and then every 3000 ms.
        monitorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Nothing is done while the socket is connected or when no trade login is active.
                if(mDataService.socket_conn != null&&mDataService.socket_conn.isConnected()) return;
                if(!GKS_TradeGlobal.flag_trade_logined) return;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the handler's thread. It stops further checks before calling
                        // reLoginTrade, and the next startSocketMonitor call creates a fresh
                        // timer.
                        monitorTimer.cancel();
                        reLoginTrade();
                    }
                });
            }
        },0,3000);
    }

    private void checkLogin(){
        // Any one of three conditions forces the exit: no login flag, no socket, or a disconnected
        // socket.
        if(!GKS_TradeGlobal.flag_trade_logined ||mDataService.socket_conn == null ||!mDataService.socket_conn.isConnected()){
            forceExitTrade("\u4ea4\u6613\u8fde\u63a5\u5df2\u65ad\u5f00");
        }
    }

    private void endSocketMonitor(){
        // The cancelled timer stays in the field until the next start replaces it, and
        // Timer.cancel may be called on it again.
        if(monitorTimer != null){
            monitorTimer.cancel();
        }
    }
}
