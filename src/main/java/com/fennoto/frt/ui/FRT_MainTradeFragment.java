/*
 * Hosts the trade screen's three tabs (assets, orders, query) as child fragments and watches the
 * trade connection while the screen is visible. Checking a RadioGroup button calls switchTab,
 * which hides every tagged child and then shows the chosen one, adding it first if needed;
 * TabIndicator then slides the underline under that tab. checkLogin runs on start and whenever
 * this fragment or its parent is shown. If the trade is logged in and the socket is connected, it
 * starts a 3-second socket monitor; otherwise it may call networkExitTrade and starts a 3-second
 * network monitor that calls reLoginTrade. Hiding, stopping or destroying the fragment cancels
 * both timers.
 */
package com.fennoto.frt.ui;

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

import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.fragment.ITradeFragment;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.util.LogUtil;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.util.NetWorekHelp;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.Timer;
import java.util.TimerTask;

public class FRT_MainTradeFragment extends FRT_BaseFragment implements ITradeFragment {
    private static final String TAG = FRT_MainTradeFragment.class.getSimpleName();
    /**
     * Tags under which each child is added to the child manager; switchTab and hideAllFragment
     * find children by these, so fragments restored after recreation are found again.
     */
    private static final String FRAGMENT_ACCOUNT_FRT = "fragment_account_FRT";// 资产
    private static final String FRAGMENT_DELEGATION_FRT = "fragment_delegation_FRT";// 委托
    private static final String FRAGMENT_QUERY_FRT = "fragment_query_FRT";// 查询

    // 资产
    private Fragment mFgAccount;
    // 委托
    private Fragment mFgDelegation;
    // 查询
    private Fragment mFgQuery;

    /**
     * Child fragment manager, set in initData; it must exist before the first tab is checked.
     */
    private FragmentManager mFm;

    private LinearLayout mLlContainer;
    private RadioGroup mRgTab;
    private RadioButton mRbAccount;
    private RadioButton mRbDelegation;
    private RadioButton mRbQuery;
    //tab动画
    private TabIndicator mIndicator;
    /**
     * Created on the thread that builds the fragment, normally the main thread; the timer tasks
     * post their UI work through it.
     */
    private Handler mHandler = new Handler();
    // 交易服务数据层
    private FRT_TradeDataService mDataService = FRT_TradeDataService.getInstance();

    /**
     * Set in onAttach and cleared in onDetach; the monitors read it to fetch the user's stored
     * login state.
     */
    private MainTabActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frt_fragment_main_trade, container, false);

        // Views must be found before listeners attach to them, and initData must set mFm before
        // initUIState checks a tab, because that check runs switchTab.
        setViews(rootView);
        setListeners();
        initData();

        LogUtil.i(TAG, "savedInstanceState == null is " + (savedInstanceState == null));
        // Only a fresh start checks the first tab; on restore, the child manager brings back the
        // tab fragments under their tags.
        if (savedInstanceState == null) {
            // 第一次启动时
            initUIState();
        }

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Each start re-decides which monitor should run for the current login and socket state.
        checkLogin();
    }

    @Override
    public void onParentFragmentShow() {
        checkLogin();
    }

    @Override
    public void onParentFragmentHidden() {
        endSocketMonitor();
        endReconnectMonitor();
    }

    /**
     * Monitors stop on hide and are restarted by checkLogin when this fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 切换主 tab 时，onStop() 和 onDestroy() 不会被调用，只会调本方法
        if (hidden) {
            endSocketMonitor();
            endReconnectMonitor();
        } else {
            checkLogin();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both timers stop so nothing polls while the fragment is not started.
        endSocketMonitor();
        endReconnectMonitor();
    }



    /**
     * @Description: 在该Fragment和Activity关联时，将Activity对象赋值到MainTabActivity成员中，方便使用。
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainTabActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainTabActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    private void setViews(View rootView) {
        mRgTab = (RadioGroup) rootView.findViewById(R.id.rg_trade_tab);
        mRbAccount = (RadioButton) rootView.findViewById(R.id.rb_trade_account);
        mRbDelegation = (RadioButton) rootView.findViewById(R.id.rb_trade_delegation);
        mRbQuery = (RadioButton) rootView.findViewById(R.id.rb_trade_query);

        mLlContainer = (LinearLayout) rootView.findViewById(R.id.ll_trade_container);
        //实现TAB下划线跟随指定->划线View加动画
        ImageView mIvTabIndicator = (ImageView) rootView.findViewById(R.id.iv_tab_indicator);
        // The indicator reads resources and the activity's display, both available here because
        // onCreateView runs after onAttach.
        mIndicator = new TabIndicator(mIvTabIndicator);

    }

    private void setListeners() {
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
                // The checked id maps to index 0, 1 or 2; an unknown id keeps 0, the leftmost tab,
                // and percent 0 centres the underline under it.
                int position = 0;
                if (R.id.rb_trade_account == checkedId) {
                    position = 0;
                } else if (R.id.rb_trade_delegation == checkedId) {
                    position = 1;
                } else if (R.id.rb_trade_query == checkedId) {
                    position = 2;
                }

                mIndicator.offSet(position, 0f);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        endSocketMonitor();
        endReconnectMonitor();

        LogUtil.i(TAG, "onDestroy:关闭检测连接状态");
    }

    //创建fragmentmanager对象
    @SuppressLint("NewApi")
    private void initData() {

        // A child manager keeps the tab fragments nested in this one, so they are saved and
        // restored along with it.
        mFm = getChildFragmentManager();
    }

    //默认选中第一个
    private void initUIState() {
        // Checking fires the change listener, which adds the assets fragment and places the
        // underline.
        mRbAccount.setChecked(true);

    }

    //切换 tab
    private void switchTab(int checkedId) {

        // All hides and the add or show go into one transaction, so the tab swap is applied as a
        // single step.
        FragmentTransaction ft = mFm.beginTransaction();
        hideAllFragment(ft);

        Fragment curFragment;
        // Each branch looks up the tag again instead of trusting the field, so a fragment the
        // manager already holds is reused rather than added a second time.
        if (checkedId == R.id.rb_trade_account) {// 资产
            mFgAccount = mFm.findFragmentByTag(FRAGMENT_ACCOUNT_FRT);
            if (mFgAccount == null) {// 未添加过则新建
                mFgAccount = FRT_AccountFragment.newInstance();
                ft.add(R.id.ll_trade_container, mFgAccount, FRAGMENT_ACCOUNT_FRT);
            }
            curFragment = mFgAccount;
        } else if (checkedId == R.id.rb_trade_delegation) {// 委托
            mFgDelegation = mFm.findFragmentByTag(FRAGMENT_DELEGATION_FRT);
            if (mFgDelegation == null) {
                mFgDelegation = FRT_DelegationFragment.newInstance();
                ft.add(R.id.ll_trade_container, mFgDelegation, FRAGMENT_DELEGATION_FRT);
            }
            curFragment = mFgDelegation;
        } else if (checkedId == R.id.rb_trade_query) {// 查询
            mFgQuery = mFm.findFragmentByTag(FRAGMENT_QUERY_FRT);
            if (mFgQuery == null) {
                mFgQuery = FRT_QueryFragment.newInstance();
                ft.add(R.id.ll_trade_container, mFgQuery, FRAGMENT_QUERY_FRT);
            }
            curFragment = mFgQuery;
        } else {
            mFgAccount = mFm.findFragmentByTag(FRAGMENT_ACCOUNT_FRT);
            if (mFgAccount == null) {
                mFgAccount = FRT_AccountFragment.newInstance();
                ft.add(R.id.ll_trade_container, mFgAccount, FRAGMENT_ACCOUNT_FRT);
            }
            curFragment = mFgAccount;
        }

        // commit() schedules the transaction; it runs later on the main thread.
        ft.show(curFragment).commit();
    }

    /**
     * Hides each of the three tags the manager holds; tags not yet added are skipped.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        Fragment fragment;
        fragment = mFm.findFragmentByTag(FRAGMENT_ACCOUNT_FRT);
        if (fragment != null) {
            ft.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(FRAGMENT_DELEGATION_FRT);
        if (fragment != null) {
            ft.hide(fragment);
        }

        fragment = mFm.findFragmentByTag(FRAGMENT_QUERY_FRT);
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    /**
     * @Title: newInstance
     * @Description: 通过newInstance方法来创建FRT_MainTradeFragment对象
     */
    public static FRT_MainTradeFragment newInstance() {
        LogUtil.i(TAG, "newInstance");
        FRT_MainTradeFragment f = new FRT_MainTradeFragment();

        // The arguments bundle is set but left empty.
        Bundle bundle = new Bundle();
        f.setArguments(bundle);

        return f;
    }

    /**
     * @ClassName: TabIndicator
     * @Description: 界面顶部Tab指示view动画绘制Annimation类
     */
    public class TabIndicator {

        public float mOffset;
        public float initOffset;
        public float tabInterval;
        public float indicatorWidth;
        public View indicator;
        public int screenWidth;
        public static final int TAB_NUM = 3;

        public TabIndicator(View indicator) {
            this.indicator = indicator;
            indicator.measure(0, 0);
            indicatorWidth = getResources().getDimension(R.dimen.trade_tab_indicator_width);
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            tabInterval = screenWidth / (TAB_NUM * 1.0f);
            // Centres the underline in the first tab. Example: a 1080-pixel screen gives
            // tabInterval 360, and an indicator 60 wide gives 180 - 30 = 150.
            mOffset = tabInterval / 2.0f - indicatorWidth / 2.0f;
            initOffset = mOffset;

            indicator.setTranslationX(mOffset);
        }

        /**
         * @param postion 标签位置
         * @param percent 相对一个标签宽度的额外偏移比例
         * @Title: offSet
         * @Description: 重置指示器在X轴上的位置
         * @return: void
         */
        public void offSet(int postion, float percent) {

            // Example with the numbers above: position 2 and percent 0 give 2*360 + 150 = 870,
            // centring the underline in the third tab; percent 0.5 would add 180 more.
            mOffset = postion * tabInterval + initOffset + tabInterval * percent;

            indicator.setTranslationX(mOffset);
        }

    }

    /**
     * Each start method cancels the previous Timer before creating a new one, so repeated
     * checkLogin calls do not stack polling threads.
     */
    private Timer monitorTimer;
    private Timer reconnectTimer;

    // 开始检测socket状态
    private void startSocketMonitor() {
        if (monitorTimer != null) {
            monitorTimer.cancel();

        }
        monitorTimer = new Timer();
        // Runs on a timer thread, at once and then every 3000 ms. It posts to the main thread only
        // when the socket is missing or disconnected while the trade flag still says logged in.
        monitorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // socket 未连接且交易已登录时
                if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) {
                    if (FRT_TradeGlobal.flag_trade_logined) {
                        //断开的状态(但是交易还没有退出)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The monitor cancels itself first, then exits trading for a
                                // US_NON_ANONYMOUS user, then hands over to the network monitor.
                                monitorTimer.cancel();
                                int usState = JYB_User.getInstance(mActivity).getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
                                if (usState == JYB_AccountBase.US_NON_ANONYMOUS) {

                                    networkExitTrade();
                                }
                                LogUtil.i(TAG, "startSocketMonitor:检测连接状态  断开");
                                startReconnectMonitor();
                            }
                        });
                    }


                }
            }
        }, 0, 3000);
    }

    private void checkLogin() {
        // A logged-in trade with a live socket only needs watching; any other state counts as
        // disconnected.
        if (FRT_TradeGlobal.flag_trade_logined && (mDataService.socket_conn != null && mDataService.socket_conn.isConnected())) {
            startSocketMonitor();
        } else {
            // The stored login state defaults to US_UNLOGIN when none is saved, and in that case
            // networkExitTrade is skipped.
            int usState = JYB_User.getInstance(mActivity).getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
            if (usState == JYB_AccountBase.US_NON_ANONYMOUS) {

                networkExitTrade();
            }
            startReconnectMonitor();
        }

    }

    // 停止检测socket状态
    private void endSocketMonitor() {
        if (monitorTimer != null) {
            // Cancelling an already cancelled Timer has no effect, so repeated stops are harmless.
            monitorTimer.cancel();

        }
    }

    // 开始检测网络状态
    private void startReconnectMonitor() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();

        }
        reconnectTimer = new Timer();
        // Polls every 3000 ms; once the network check passes, it re-logs in a US_NON_ANONYMOUS
        // user on the main thread and then stops itself.
        reconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (NetWorekHelp
                        .checkNetWorkStatus(FRT_MainTradeFragment.this.getActivity())) {

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            int usState = JYB_User.getInstance(mActivity).getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
                            if (usState == JYB_AccountBase.US_NON_ANONYMOUS) {

                                reLoginTrade();
                            }
                            endReconnectMonitor();
                        }
                    });
                }

            }
        }, 0, 3000);
    }

    // 停止检测网络状态
    private void endReconnectMonitor() {
        if (reconnectTimer != null) {
            // The field keeps the cancelled Timer until startReconnectMonitor replaces it.
            reconnectTimer.cancel();
        }
    }


}
