/*
 * Runs the trading tab of the main activity, swapping child fragments in one container for
 * simulated practice, simulated competitions, A-share and Hong Kong trading. The chosen mode is
 * kept in the preference "flag_user_choose_tradeType" as "MN", "DS" or "AG" and copied into
 * BaseConfig.curTradeType. switchTab does every swap in one transaction: it hides each known child
 * by tag, then reuses or adds the child it picks. On resume or when the tab is shown again, the
 * fragment refreshes the avatar, refetches the user's match list, and lets initMatchOrSimulation
 * choose between a saved competition and practice mode. A popup built from the match list lets the
 * user pick practice, a match, or the contest screen.
 */
package com.velverio.iqdii.module.trade.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.event.ChangeTradeTypeEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.contest.activity.SimulateContestActivity;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.trade.ashares.Constants;
import com.velverio.iqdii.module.trade.ashares.activity.SignedListActivity;
import com.velverio.iqdii.module.trade.ashares.fragment.TradeFragmentA;
import com.velverio.iqdii.module.trade.ashares.fragment.TradeFragmentBlank;
import com.velverio.iqdii.module.trade.ashares.fragment.TradeFragmentPosition;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.module.trade.comm.util.TradePreferHelper;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.jyb.ui.JYB_MainTradeFragment;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.module.trade.match.model.MatchEvent;
import com.velverio.iqdii.module.trade.match.ui.JYB_CompetitionMainFragment;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseUserMatch;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.image.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Must be hosted by MainTabActivity; it reads that activity's fields (mUid, mUserContext, mPrefer,
 * mTranslucent) throughout.
 */
public class TradeFragment extends BaseFragment {
    private static final String TAG = TradeFragment.class.getSimpleName();
    /**
     * Child fragment tags. switchTab looks each tag up in the child FragmentManager, so an
     * existing child is reused instead of added twice. FRAGMENT_H is only a prefix: the broker
     * code in upper case is appended to it.
     */
    public static final String FRAGMENT_H = "fragment_trade_h";
    private static final String FRAGMENT_S = "fragment_trade_s";
    private static final String FRAGMENT_A = "fragment_trade_a";
    private static final String FRAGMENT_OPEN_ACCOUNT = "fragment_open_account";
    private static final String FRAGMENT_SIM_COMPETITION = "fragment_simulation_competition";
    private static final String FRAGMENT_BLANK = "fragment_trade_blank";
    private static final String FRAGMENT_POSITION = "fragment_trade_position";
    private static final String FRAGMENT_BROKER_LIST_H = "fragment_broker_list_h";
    private static final String FRAGMENT_BROKER_LIST_A = "fragment_broker_list_a";

    /**
     * WHAT_TO_ENTER_TRADE_COMPETITION is passed to switchTab alongside real radio button ids to
     * select the competition child; the WHO values are read from the "who" argument in
     * selectTabByIntent.
     */
    public static final int WHAT_TO_ENTER_TRADE = 0; //点击工具栏TRADE按钮进入交易页
    public static final int WHO_TO_SIMULATION = 1; //启动A模拟交易页
    public static final int WHO＿TO_A = 2; //点击内部一键开户按钮跳转交易页
    public static final int WHO_TO_H = 3; //启动港股交易页
    public static final int WHAT_TO_ENTER_TRADE_COMPETITION = 4; //点击工具栏TRADE按钮进入交易大赛

    private MainTabActivity mActivity;
    private FragmentManager mFm;
    private RadioButton mRbA, mRbH, mRbS;
    private RelativeLayout mRlTitle;
    private LinearLayout mLlContainer;
    private CircleImageView mIbUserCenter;

    private TextView mTvStatusBar; //statusBar 高度填充
    private RadioGroup mRgTab;
    /**
     * Static, so it is shared by every instance and keeps the last id given to switchTab.
     */
    public static int curCheckedId = R.id.rb_jtrade_s;
    /**
     * Static record of the tag of the last Hong Kong child shown; hideAllFragment needs it because
     * broker tags vary per broker.
     */
    public static String curFragmentHTag = FRAGMENT_OPEN_ACCOUNT;
    /**
     * The child shown by the last switchTab; show and hide callbacks are forwarded to it when it
     * implements ITradeFragment.
     */
    public Fragment curFragment;
    /**
     * mFgS holds either the practice or the competition child, depending on which branch of
     * switchTab set it last.
     */
    private Fragment mFgS, mFgH, mFgA, mFgOpenAccount;
    private ImageButton ib_change;
    private RelativeLayout rlMatchSelect;
    private TextView tvCompetitionTitle;
    private ImageView ivCompetitionImg;
    private ImageView ivCompetitionShowMore;
    /**
     * Filled asynchronously by getCompetitionList, which replaces the list object rather than
     * refilling it. An adapter built earlier keeps the old list reference.
     */
    private List<ResponseUserMatch.DataBean> dataBeenList = new ArrayList<>();
    /**
     * Receives a match parsed back from the per-user "MATCHINFO" preference; saveMatchInfo and
     * initMatchOrSimulation both overwrite it.
     */
    private ResponseUserMatch.DataBean curMatchInfo = new ResponseUserMatch.DataBean();
    private View popupWindowparent;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a MainTabActivity.
        mActivity = (MainTabActivity) activity;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so the fragment holds no activity reference once it is detached.
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.jtrade_fragment, container, false);
        // Order matters: setViews reads mActivity, setListeners needs the views, and initData must
        // set mFm before initUIState. Checking a radio button fires the group listener, which
        // calls switchTab, and switchTab uses mFm.
        setViews(rootView);
        setListeners();
        initData();
        // The starting tab is chosen from the arguments only on a fresh creation, not when the
        // fragment is recreated from saved state.
        if (savedInstanceState == null) {
            initUIState();
        }
        return rootView;
    }

    /**
     * Overridden with an empty body, so this fragment adds nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only while this fragment is the activity's current tab, so a resume behind another
        // tab changes nothing here.
        if (mActivity.getCurFragment() instanceof TradeFragment) {
            if (curFragment instanceof ITradeFragment) {
                ((ITradeFragment) curFragment).onParentFragmentShow();
            }
            // A cached avatar bitmap under "haveFavicon" is used only for a logged-in,
            // non-anonymous user; otherwise a drawable is shown.
            Bitmap bitmap = ACache.get(mActivity, "Favicon").getAsBitmap(
                    "haveFavicon");
            // 如果用户未登录显示一张默认的用户头像；如果用户登陆显示默认的头像或者网络下载的头像
            int iLoginState = JYB_User.getInstance(mActivity).getInt("loginstate",
                    JYB_AccountBase.US_UNLOGIN);
            if (iLoginState == JYB_AccountBase.US_NON_ANONYMOUS) {
                if (bitmap != null) {
                    mIbUserCenter.setImageBitmap(bitmap);
                } else {
                    mIbUserCenter
                            .setImageResource(R.drawable.personal_defualt_login_userpic);
                }
            } else {
                //当用户是未登陆或者是游客的时候应该显示模拟交易的纸鸢图标
                mIbUserCenter.setImageResource(R.drawable.personal_userpic_unlogin);
                if (dataBeenList != null) {
                    dataBeenList.clear();
                }
            }
            // Runs last because it may call switchTab and replace the child that was just
            // notified.
            initMatchOrSimulation();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the parent forwards the hide to the current child. Showing it runs inThis first,
        // then initMatchOrSimulation, which may switch the tab a second time.
        if (hidden) {
            if (curFragment instanceof ITradeFragment) {
                ((ITradeFragment) curFragment).onParentFragmentHidden();
            }
        } else {
            LogUtils.d("onHiddenChanged");
            inThis();
            initMatchOrSimulation();
        }
    }

    /**
     * Re-syncs the radio selection, the child callbacks and the avatar when the tab is shown
     * again.
     */
    private void inThis() {
        // Checking a radio button here fires the group listener and calls switchTab at once,
        // before the explicit switchTab below.
        if (JPreferences.getInstance(mActivity).getString("flag_user_choose_tradeType", "MN").equals("MN")) {
            mRbS.setChecked(true);
        } else if (JPreferences.getInstance(mActivity).getString("flag_user_choose_tradeType", "MN").equals("AG")) {
            mRbA.setChecked(true);
        }
        if (curFragment instanceof ITradeFragment) {
            ((ITradeFragment) curFragment).onParentFragmentShow();
        }
        Bitmap bitmap = ACache.get(mActivity, "Favicon").getAsBitmap(
                "haveFavicon");
        // 如果用户未登录显示一张默认的用户头像；如果用户登陆显示默认的头像或者网络下载的头像
        int iLoginState = JYB_User.getInstance(mActivity).getInt("loginstate",
                JYB_AccountBase.US_UNLOGIN);
        if (iLoginState == JYB_AccountBase.US_NON_ANONYMOUS) {
            if (bitmap != null) {
                mIbUserCenter.setImageBitmap(bitmap);
            } else {
                mIbUserCenter
                        .setImageResource(R.drawable.personal_defualt_login_userpic);
            }
        } else {
            //当用户是未登陆或者是游客的时候应该显示模拟交易的纸鸢图标
            mIbUserCenter.setImageResource(R.drawable.icon_user_center);
        }
        // Every value other than "MN", including "AG", goes to the competition child.
        if (JPreferences.getInstance(mActivity).getString("flag_user_choose_tradeType", "MN").equals("MN")) {
            switchTab(R.id.rb_jtrade_s);
        } else {
            switchTab(WHAT_TO_ENTER_TRADE_COMPETITION);
        }
    }

    /**
     * Looks up all views once; every later method relies on these fields being set.
     */
    private void setViews(View rootView) {
        mTvStatusBar = (TextView) rootView.findViewById(R.id.tv_status_bar);
        // With a translucent status bar, the filler view is sized to the status bar height so the
        // title bar sits below it; otherwise the filler is removed.
        if (mActivity.mTranslucent) {
            mTvStatusBar.getLayoutParams().height = mActivity.getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mRgTab = (RadioGroup) rootView.findViewById(R.id.rg_jtrade_tab);
        mRbA = (RadioButton) rootView.findViewById(R.id.rb_jtrade_a);
        mRbH = (RadioButton) rootView.findViewById(R.id.rb_jtrade_h);
        mRbS = (RadioButton) rootView.findViewById(R.id.rb_jtrade_s);
        mRlTitle = (RelativeLayout) rootView.findViewById(R.id.rl_title_bar);
        ib_change = ((ImageButton) rootView.findViewById(R.id.ib_change));
        mIbUserCenter = (CircleImageView) rootView.findViewById(R.id.ib_center);
        // The A-share radio button stays visible only when Constants.isDeadTime() returns true.
        if (!Constants.isDeadTime()) {
            mRbA.setVisibility(View.GONE);
        }

        rlMatchSelect = (RelativeLayout) rootView.findViewById(R.id.rl_competition_select_layout);
        tvCompetitionTitle = (TextView) rootView.findViewById(R.id.tv_jtrade_frament_change_competition_title);
        ivCompetitionImg = (ImageView) rootView.findViewById(R.id.iv_jtrade_frament_change_competition_cup);
        ivCompetitionShowMore = (ImageView) rootView.findViewById(R.id.iv_jtrade_frament_change_competition_more);
        // The same view as rlMatchSelect; the match popup is anchored below it.
        popupWindowparent = rootView.findViewById(R.id.rl_competition_select_layout);


    }

    private void setListeners() {
        // The change button opens the signed list. switchTab makes it visible only in the A-share
        // position branch.
        ib_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, SignedListActivity.class);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        mIbUserCenter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The analytics event, with an empty map and value 0, is sent only when
                // MyApplaction.isTradeBook() is true; the personal screen opens either way.
                if (MyApplaction.isTradeBook()) {
                    Map<String, String> map = new HashMap<>();
                    MobclickAgent.onEventValue(mActivity, "clickMe", map,
                            0);

                }
                Intent intent = new Intent(mActivity, PersonalActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        // Every radio selection change, whether from the user or from setChecked in code, goes
        // through switchTab.
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });

        rlMatchSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The arrow is turned 180 degrees while the popup is open; the popup's dismiss
                // listener turns it back to 0.
                showMoreCompetition(popupWindowparent);
                ivCompetitionShowMore.setRotation(180f);
            }
        });

    }

    private void initData() {
        // A child manager keeps the trade children nested in this fragment's lifecycle, not the
        // activity's.
        mFm = getChildFragmentManager();
    }

    private void initUIState() {
        //判断是否需要跳转到某个tab
        selectTabByIntent();
    }

    /**
     * Decides the mode in priority order. Anonymous users get practice. A match already held in
     * BaseConfig comes next. Then a "DS" flag with a match saved for this user. Anything left
     * falls through to practice.
     */
    private void initMatchOrSimulation() {

        //点击进入了交易或者登录 此时获取用户的比赛列表
        if (!mActivity.isAnonymous()) {
            dataBeenList.clear();
            getCompetitionList();
        }

        //初始化模拟交易

        String matchType = JPreferences.getInstance(context).getString("flag_user_choose_tradeType", "MN");
        LogUtils.d(matchType);
        // Anonymous users skip both competition branches and reach the practice defaults below.
        if (mActivity.isAnonymous()) {//当标识位是正式交易的时候 如果退出再次进入应该是模拟交易
            dataBeenList.clear();
        } else if (!TextUtils.isEmpty(BaseConfig.curMatchInfo.curMatchId)) {//点击了大赛
            // The in-memory match is kept only when JDate.isOverToday returns 1 or 0 for its end
            // date; any other result falls through to practice.
            if (JDate.isOverToday(BaseConfig.curMatchInfo.endDate, "yyyy-MM-dd") == 1 || JDate.isOverToday(BaseConfig.curMatchInfo.endDate, "yyyy-MM-dd") == 0) {
                // The simulated trader session is logged out before the competition child is
                // shown, then the match is persisted by saveMatchInfo.
                JYB_SMXTraderImpl.getInstance().logout();
                BaseConfig.curTradeType = "DS";
                tvCompetitionTitle.setText(BaseConfig.curMatchInfo.curMatchName);
                ivCompetitionImg.setImageResource(R.drawable.jyb_simulation_trade_change_cup);
                saveMatchInfo();
                switchTab(WHAT_TO_ENTER_TRADE_COMPETITION);
                return;
            }
        } else if ("DS".equals(matchType)) { //上一次退出正式交易，现在需要进入上次正式交易，这时需要显示上次进入时候的正式交易名称
            Log.e("oooooooooo", "TradeFragment页面 类型是2222 ==== " + matchType);
            // The saved match is stored as JSON under "MATCHINFO" plus the user id. An empty
            // string means nothing is saved, so the code goes on to practice.
            String matchInfo = JPreferences.getInstance(mActivity).getString("MATCHINFO" + mActivity.mUid, "");
            curMatchInfo = new ResponseUserMatch.DataBean();
            if (!TextUtils.isEmpty(matchInfo)) {
                curMatchInfo = (ResponseUserMatch.DataBean) JPreferences.getInstance(mActivity).jsonToBean(matchInfo, curMatchInfo);
                if (JDate.isOverToday(curMatchInfo.getMatchtime().getEnd(), "yyyy-MM-dd") == 1 || JDate.isOverToday(curMatchInfo.getMatchtime().getEnd(), "yyyy-MM-dd") == 0) {
                    BaseConfig.curTradeType = "DS";
                    // Copies the restored match into BaseConfig.curMatchInfo so the competition
                    // child and the MatchEvent posted by switchTab carry this match.
                    BaseConfig.curMatchInfo.setData(curMatchInfo.getMatchno(), curMatchInfo.getName(), curMatchInfo.getSimp(), curMatchInfo.getMatchtime().getStart(), curMatchInfo.getMatchtime().getEnd(), curMatchInfo.getCooperator(), curMatchInfo.isShowpool(), curMatchInfo.getStockpooldesc(), curMatchInfo.getSharepicurl());
                    tvCompetitionTitle.setText(BaseConfig.curMatchInfo.curMatchName);
                    ivCompetitionImg.setImageResource(R.drawable.jyb_simulation_trade_change_cup);
                    JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "DS");
                    switchTab(WHAT_TO_ENTER_TRADE_COMPETITION);
                    return;
                }
            }
        }

        //默认是模拟交易状态
        tvCompetitionTitle.setText("模拟练习");
        ivCompetitionImg.setImageResource(R.drawable.jyb_simulation_practice_flag);
        // Practice mode: logs out the simulated trader, sets the flag back to "MN" and clears the
        // shared match before showing the practice child.
        JYB_SMXTraderImpl.getInstance().logout();
        JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "MN");
        BaseConfig.curMatchInfo.clear();
        BaseConfig.curTradeType = "MN";
        switchTab(R.id.rb_jtrade_s);
    }


    /**
     * The flag is set to DS unconditionally. The match JSON is written when no entry is stored for
     * this user, or when the stored entry has a different match number.
     */
    private void saveMatchInfo() {
        // Builds the bean from the shared BaseConfig.curMatchInfo, in the same shape that
        // initMatchOrSimulation parses back.
        ResponseUserMatch.DataBean dataBean = new ResponseUserMatch.DataBean();
        dataBean.setMatchno(BaseConfig.curMatchInfo.curMatchId);
        dataBean.setName(BaseConfig.curMatchInfo.curMatchName);
        dataBean.setSimp(BaseConfig.curMatchInfo.curMatchNameSimp);
        dataBean.setCooperator(BaseConfig.curMatchInfo.cooperator);
        dataBean.setShowpool(BaseConfig.curMatchInfo.showpool);
        dataBean.setStockpooldesc(BaseConfig.curMatchInfo.stockpooldesc);

        ResponseUserMatch.DataBean.MatchtimeBean matchtimeBean = new ResponseUserMatch.DataBean.MatchtimeBean();
        matchtimeBean.setStart(BaseConfig.curMatchInfo.startDate);
        matchtimeBean.setEnd(BaseConfig.curMatchInfo.endDate);
        dataBean.setMatchtime(matchtimeBean);

        String matchInfo = JPreferences.getInstance(mActivity).getString("MATCHINFO" + mActivity.mUid, "");
        JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "DS");
        if (!TextUtils.isEmpty(matchInfo)) {
            // Parsing also overwrites the curMatchInfo field as a side effect.
            curMatchInfo = (ResponseUserMatch.DataBean) JPreferences.getInstance(mActivity).jsonToBean(matchInfo, curMatchInfo);
            if (!BaseConfig.curMatchInfo.curMatchId.equals(curMatchInfo.getMatchno())) {
                JPreferences.getInstance(mActivity).putJsonString("MATCHINFO" + mActivity.mUid, dataBean);
            }
        } else {
            JPreferences.getInstance(mActivity).putJsonString("MATCHINFO" + mActivity.mUid, dataBean);
        }
    }

    /**
     * Accepts a radio button id or WHAT_TO_ENTER_TRADE_COMPETITION. All hides, the optional add
     * and the final show go into one transaction.
     */
    public void switchTab(int checkedId) {//跳转的时候需要过度到不同的Fragment上去
        // Hidden on every switch; only the A-share position branch shows it again.
        ib_change.setVisibility(View.GONE);
        curCheckedId = checkedId;
        FragmentTransaction ft = mFm.beginTransaction();
        // Everything is hidden first so that only curFragment is visible after the commit.
        hideAllFragment(ft);
        if (checkedId == R.id.rb_jtrade_s) {
            //点击S tab 需要让用户账号标识位为 模拟交易
            JPreferences.getInstance(mActivity).setString("flag_user_choose_tradeType", "MN");
            BaseConfig.curTradeType = "MN";
            Log.e("oooooooooo", "switchTab: 模拟交易");
            mRlTitle.setBackgroundResource(R.drawable.base_title_bar_bg);
            // The existing child is reused by tag; a new one is added only on the first visit.
            mFgS = mFm.findFragmentByTag(FRAGMENT_S);
            if (mFgS == null) {
                mFgS = JYB_MainTradeFragment.newInstance();
                ft.add(R.id.ll_jtrade_container, mFgS, FRAGMENT_S);
            }
            curFragment = mFgS;
            // A background thread posts the "MN" string 500 ms later, after the transaction below
            // is committed. ChangeTradeTypeEvent is posted at once from the calling thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post("MN");
                }
            }.start();

            EventBus.getDefault().post(new ChangeTradeTypeEvent());

        } else if (checkedId == WHAT_TO_ENTER_TRADE_COMPETITION) {//点击了正式公测比赛
            // Flag and trade type are set here as well, so any caller of this branch leaves the
            // mode at "DS".
            JPreferences.getInstance(mActivity).setString("flag_user_choose_tradeType", "DS");
            BaseConfig.curTradeType = "DS";

            Log.e("OOOOOOOOOO", "switchTab: 正式公测比赛");
            mRlTitle.setBackgroundResource(R.drawable.base_title_bar_bg);
            // Shares the mFgS field with the practice child but uses its own tag, so the two are
            // separate fragments.
            mFgS = mFm.findFragmentByTag(FRAGMENT_SIM_COMPETITION);
            if (mFgS == null) {
                mFgS = JYB_CompetitionMainFragment.newInstance();
                ft.add(R.id.ll_jtrade_container, mFgS, FRAGMENT_SIM_COMPETITION);
            }
            curFragment = mFgS;

            //延时后再发送切换事件
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new ChangeTradeTypeEvent());

                    EventBus.getDefault().post(new MatchEvent(BaseConfig.curMatchInfo.curMatchId, BaseConfig.curMatchInfo.curMatchNameSimp));
                }
            }.start();
        } else if (checkedId == R.id.rb_jtrade_a) {
            // Only this branch stores "AG"; it leaves BaseConfig.curTradeType unchanged.
            JPreferences.getInstance(mActivity).setString("flag_user_choose_tradeType", "AG");
            Log.e("OOOOOOOOOO", "switchTab: A股交易");
            mRlTitle.setBackgroundResource(R.drawable.base_title_bar_bg);
            int loginState = mActivity.mUserContext.getInt("loginstate",
                    JYB_AccountBase.US_UNLOGIN);

            // Cases for logged-in users: signed list not fetched shows blank; fetched and empty
            // shows TradeFragmentA; beans present with tradeH5Map entries shows positions; beans
            // present with an empty map shows blank.
            if (loginState == JYB_AccountBase.US_NON_ANONYMOUS) { //已登录且非匿名
                if (AsharesLogic.getInstance(getActivity()).isGetSignedList) {
                    if (AsharesLogic.getInstance(getActivity()).beans.size() == 0) {
                        mFgOpenAccount = mFm
                                .findFragmentByTag(FRAGMENT_A);
                        if (mFgOpenAccount == null) {
                            mFgOpenAccount = TradeFragmentA.newInstance();
                            ft.add(R.id.ll_jtrade_container, mFgOpenAccount,
                                    FRAGMENT_A);
                        }
                        curFragment = mFgOpenAccount;
                    } else if (AsharesLogic.getInstance(getActivity()).tradeH5Map.size() > 0) {
                        ib_change.setVisibility(View.VISIBLE);
                        mFgOpenAccount = mFm
                                .findFragmentByTag(FRAGMENT_POSITION);
                        if (mFgOpenAccount == null) {
                            mFgOpenAccount = TradeFragmentPosition.newInstance();
                            ft.add(R.id.ll_jtrade_container, mFgOpenAccount,
                                    FRAGMENT_POSITION);
                        } else {
                            // When Constants.isRefresh is set, the old position child is removed
                            // and committed along with the hides already queued. A plain Fragment
                            // is then added under the same tag in a new transaction and shown, the
                            // flag is reset, and the method returns before the shared show at the
                            // end.
                            if (Constants.isRefresh) {
                                ft.remove(mFgOpenAccount);
                                ft.commit();
                                ft = mFm.beginTransaction();
                                Fragment mFragment = new Fragment();
                                ft.add(R.id.ll_jtrade_container, mFragment,
                                        FRAGMENT_POSITION);
                                ft.show(mFragment).commit();
                                Constants.isRefresh = false;
                                return;
                            }
                        }
                        curFragment = mFgOpenAccount;
                    } else {
                        mFgOpenAccount = mFm.findFragmentByTag(FRAGMENT_BLANK);
                        if (mFgOpenAccount == null) {
                            mFgOpenAccount = TradeFragmentBlank.newInstance();
                            ft.add(R.id.ll_jtrade_container, mFgOpenAccount,
                                    FRAGMENT_BLANK);
                        }
                        curFragment = mFgOpenAccount;
                    }

                } else {
                    mFgOpenAccount = mFm.findFragmentByTag(FRAGMENT_BLANK);
                    if (mFgOpenAccount == null) {
                        mFgOpenAccount = TradeFragmentBlank.newInstance();
                        ft.add(R.id.ll_jtrade_container, mFgOpenAccount,
                                FRAGMENT_BLANK);
                    }
                    curFragment = mFgOpenAccount;
                }
            } else {
                //加载开户界面
                mFgOpenAccount = mFm
                        .findFragmentByTag(FRAGMENT_A);
                if (mFgOpenAccount == null) {
                    mFgOpenAccount = TradeFragmentA.newInstance();
                    ft.add(R.id.ll_jtrade_container, mFgOpenAccount, FRAGMENT_A);
                }
                curFragment = mFgOpenAccount;
            }
        } else if (checkedId == R.id.rb_jtrade_h) {
            Log.e("oooooooooo", "switchTab: 港股交易");
            // Only the Hong Kong tab uses the trade title bar background.
            mRlTitle.setBackgroundResource(R.drawable.base_title_bar_bg_trade);
            int loginState = mActivity.mUserContext.getInt("loginstate",
                    JYB_AccountBase.US_UNLOGIN);
            // Read up front but used only for its size test below.
            Set<String> mBrokerH = mActivity.mPrefer.getStringSet("my_broker_h", mActivity.mUid, new
                    HashSet<String>());
            if (loginState == JYB_AccountBase.US_NON_ANONYMOUS) { //已登录且非匿名
                String curBroker = mActivity.mPrefer.getString("my_last_broker_h", mActivity.mUid, "");
                // The broker child is used only when a last broker is stored, TradeAgent knows it
                // and reports it alive. Broker "abc" maps to tag "fragment_trade_hABC".
                if (!"".equals(curBroker) && TradeAgent.getTradeAgent(curBroker) != null && TradeAgent.getTradeAgent(curBroker).isTradeAlive(curBroker)) {
                    mFgH = mFm.findFragmentByTag(FRAGMENT_H + curBroker.toUpperCase());
                    if (mFgH == null) {
                        mFgH = new TradeAgent().getTradeFragment(curBroker);
                        ft.add(R.id.ll_jtrade_container, mFgH, FRAGMENT_H + curBroker.toUpperCase());
                    }
                    // Recorded so a later hideAllFragment can find this broker child under its
                    // variable tag.
                    curFragmentHTag = FRAGMENT_H + curBroker.toUpperCase();
                    curFragment = mFgH;
                } else if (mBrokerH.size() > 0) {
                    mFgOpenAccount = mFm.findFragmentByTag(FRAGMENT_OPEN_ACCOUNT);
                    if (mFgOpenAccount == null) {
                        mFgOpenAccount = TradeOpenAccountFragment.newInstance("EN");
                        ft.add(R.id.ll_jtrade_container, mFgOpenAccount, FRAGMENT_OPEN_ACCOUNT);
                    }
                    // Writing into the existing arguments bundle sets "type" to "EN" even when a
                    // previously created child is reused.
                    mFgOpenAccount.getArguments().putString("type", "EN");
                    curFragmentHTag = FRAGMENT_OPEN_ACCOUNT;
                    curFragment = mFgOpenAccount;
                } else {
                    mFgOpenAccount = mFm.findFragmentByTag(FRAGMENT_OPEN_ACCOUNT);
                    if (mFgOpenAccount == null) {
                        mFgOpenAccount = TradeOpenAccountFragment.newInstance("EN");
                        ft.add(R.id.ll_jtrade_container, mFgOpenAccount, FRAGMENT_OPEN_ACCOUNT);
                    }
                    mFgOpenAccount.getArguments().putString("type", "EN");
                    curFragmentHTag = FRAGMENT_OPEN_ACCOUNT;
                    curFragment = mFgOpenAccount;
                }
            } else {
                mFgOpenAccount = mFm.findFragmentByTag(FRAGMENT_OPEN_ACCOUNT);
                if (mFgOpenAccount == null) {
                    mFgOpenAccount = TradeOpenAccountFragment.newInstance("EN");
                    ft.add(R.id.ll_jtrade_container, mFgOpenAccount, FRAGMENT_OPEN_ACCOUNT);
                }
                mFgOpenAccount.getArguments().putString("type", "EN");
                curFragmentHTag = FRAGMENT_OPEN_ACCOUNT;
                curFragment = mFgOpenAccount;
            }

        } else {
            // Any other id shows the practice child without changing the stored flag or
            // BaseConfig.curTradeType.
            Log.e("oooooooooo", "switchTab: 默认为：模拟交易");
            mFgS = mFm.findFragmentByTag(FRAGMENT_S);
            if (mFgS == null) {
                mFgS = JYB_MainTradeFragment.newInstance();
                ft.add(R.id.ll_jtrade_container, mFgS, FRAGMENT_S);
            }
            curFragment = mFgS;
        }
        // Shows whichever child the branch picked; commit schedules the transaction rather than
        // running it synchronously.
        ft.show(curFragment).commit();
    }

    /**
     * Queues a hide for each child that exists. The Hong Kong broker child is reached only through
     * curFragmentHTag, the last H tag recorded.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        Fragment fragment = mFm.findFragmentByTag(FRAGMENT_S);
        if (fragment != null) {
            ft.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(FRAGMENT_SIM_COMPETITION);
        if (fragment != null) {
            ft.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(FRAGMENT_A);
        if (fragment != null) {
            ft.hide(fragment);
        }
        // curFragmentHTag starts as FRAGMENT_OPEN_ACCOUNT, so before any broker is shown this
        // lookup repeats the open-account one.
        fragment = mFm.findFragmentByTag(curFragmentHTag);
        if (fragment != null) {
            ft.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(FRAGMENT_OPEN_ACCOUNT);
        if (fragment != null) {
            ft.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(FRAGMENT_BLANK);
        if (fragment != null) {
            ft.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(FRAGMENT_POSITION);
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    public static TradeFragment newInstance() {
        Log.e("oooooooooo", "newInstance");
        TradeFragment f = new TradeFragment();

        // An empty bundle is always attached, so selectTabByIntent finds arguments. "who" then
        // reads as 0 (WHAT_TO_ENTER_TRADE) and takes the default branch.
        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    private void selectTabByIntent() {
        Bundle arg = getArguments();
        if (arg != null) {
            // A missing "who" reads as 0, so it is handled by the default case.
            int who = arg.getInt("who");
            switch (who) {
                case WHO_TO_SIMULATION://进入模拟交易
                    mRbS.setChecked(true);
                    break;
                case WHO＿TO_A://进入 A股交易
                    mRbA.setChecked(true);
                    break;
                case WHO_TO_H:
                    mRbH.setChecked(true);
                    break;
                default:
                    // "MN" checks practice and "AG" checks A-share. "DS" checks nothing here, so
                    // no switchTab runs from this method and initMatchOrSimulation decides on
                    // resume.
                    if (JPreferences.getInstance(mActivity).getString("flag_user_choose_tradeType", "MN").equals("MN")) {//初始话时的状态
                        mRbS.setChecked(true);
                    } else if (JPreferences.getInstance(mActivity).getString("flag_user_choose_tradeType", "MN").equals("AG")) {
                        mRbA.setChecked(true);
                    }
                    break;

            }
        } else {
            if (JPreferences.getInstance(mActivity).getString("flag_user_choose_tradeType", "MN").equals("MN")) {///初始话时的状态
                mRbS.setChecked(true);
            } else if (JPreferences.getInstance(mActivity).getString("flag_user_choose_tradeType", "MN").equals("AG")) {
                mRbA.setChecked(true);
            }
        }
    }


    /**
     * 在 parent 下方弹出比赛选择列表
     *
     * @param parent 需要依赖的控件
     */
    private void showMoreCompetition(View parent) {
        // Inflated with no parent; the popup window supplies the layout.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.jyb_simulation_competition_popupwindow_more, null);
        ListView lv_group = (ListView) view.findViewById(R.id.lv_simulation_competition_popwindow_list);
        MyAdapter myAdapter = new MyAdapter(dataBeenList, mActivity);
        lv_group.setAdapter(myAdapter);
        // The anchor width is used for both width and height, so the popup is a square as wide as
        // the anchor.
        final PopupWindow popupWindow = new PopupWindow(view, parent.getWidth(), parent.getWidth());
        // Focusable and outside-touchable with a background drawable set, so touching outside or
        // pressing back dismisses the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parent, 0, 0);

        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row mapping matches MyAdapter: row 0 is practice, the last row opens the contest
                // screen, and row n in between is dataBeenList.get(n - 1). With two matches the
                // count is 4: row 2 maps to index 1 and row 3 opens the contest screen.
                if (position == 0) {
                    tvCompetitionTitle.setText("模拟练习");
                    ivCompetitionImg.setImageResource(R.drawable.jyb_simulation_practice_flag);
                    JYB_SMXTraderImpl.getInstance().logout();
                    JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "MN");
                    BaseConfig.curMatchInfo.clear();
                    BaseConfig.curTradeType = "MN";
                    switchTab(R.id.rb_jtrade_s);


                } else if (position == adapterView.getCount() - 1) {
                    startActivity(new Intent(context, SimulateContestActivity.class));
                } else {
                    ResponseUserMatch.DataBean data = dataBeenList.get(position - 1);
                    String endTime = data.getMatchtime().getEnd();
                    String startTime = data.getMatchtime().getStart();
                    ResponseUserMatch.DataBean.MatchstatusBean matchstatus = data.getMatchstatus();
                    // Game codes 1 and 3 show a toast and return before the dismiss below, so the
                    // popup stays open.
                    if (matchstatus.getGamecode() == 1) {
                        JToast.toast(mActivity, "竞赛还未开始");
                        return;
                    } else if (matchstatus.getGamecode() == 3) {
                        JToast.toast(mActivity, "竞赛已经结束");
                        return;
                    }

                    JYB_SMXTraderImpl.getInstance().logout();
                    tvCompetitionTitle.setText(data.getName());
                    ivCompetitionImg.setImageResource(R.drawable.jyb_simulation_trade_change_cup);
                    ResponseUserMatch.DataBean dataBean = data;
                    // The whole bean is saved as JSON per user, so initMatchOrSimulation can
                    // restore this match later when the flag is "DS".
                    JPreferences.getInstance(mActivity).putJsonString("MATCHINFO" + mActivity.mUid, dataBean);
                    JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "DS");
                    LogUtils.d(data.getMatchno() + "");
                    BaseConfig.curMatchInfo.setData(data.getMatchno(), data.getName(), data.getSimp(), data.getMatchtime().getStart(), data.getMatchtime().getEnd(), data.getCooperator(), data.isShowpool(), data.getStockpooldesc(), data.getSharepicurl());
                    BaseConfig.curTradeType = "DS";
                    switchTab(WHAT_TO_ENTER_TRADE_COMPETITION);

                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow set to 180 degrees in the anchor's click listener back to its
                // resting position.
                ivCompetitionShowMore.setRotation(0f);
            }
        });
    }


    /**
     * Lists the matches between two fixed rows: practice first, the contest screen last.
     */
    public class MyAdapter extends BaseAdapter {
        List<ResponseUserMatch.DataBean> data = new ArrayList<>();
        Context context;

        public MyAdapter(List<ResponseUserMatch.DataBean> dataBeenList, Context context) {
            this.data = dataBeenList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Two fixed rows plus one per match; an empty list still gives a count of 2.
            return data.size() + 1 + 1;
        }

        @Override
        public Object getItem(int i) {
            // Indexes the match list directly; getView passes i - 1 to skip the practice row.
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflated only when there is no recycled view to reuse.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.jyb_simulation_competition_popupwindow_list_item, null);
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_simulation_popupetition_list_item_name);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_simulation_popupetition_list_item_time);
            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_competition_popupwindow_list_item_image);
            // Reset on every call because a recycled view may come from the practice row, where
            // the time is hidden.
            tvTime.setVisibility(View.VISIBLE);
            if (i == 0) {
                tvTitle.setText("模拟练习");
                tvTime.setVisibility(View.GONE);
                ivImg.setImageResource(R.drawable.jyb_simulation_practice_flag);
            } else if (i == getCount() - 1) {
                tvTitle.setText("模拟大赛赛场");
                tvTime.setText("更多牛人，更多奖金等你来");
                ivImg.setImageResource(R.drawable.jyb_trade_match_popup_list_more);
            } else {
                ResponseUserMatch.DataBean matchInfo = (ResponseUserMatch.DataBean) getItem(i - 1);
                tvTitle.setText(matchInfo.getName());
                ResponseUserMatch.DataBean.MatchtimeBean matchtimeBean = matchInfo.getMatchtime();
                String time = matchtimeBean.getEnd();
                // Only the first ten characters of the end time are shown after the label.
                tvTime.setText("结束时间：" + time.substring(0, 10));
                ivImg.setImageResource(R.drawable.jyb_simulation_trade_change_cup);
            }
            return view;
        }
    }

    /**
     * Fetches the user's matches asynchronously. On success it replaces dataBeenList and drops
     * finished matches; on failure it sets an empty list.
     */
    public void getCompetitionList() {
        // The activity is captured in a final local so the callback still has it even if mActivity
        // is cleared on detach.
        final MainTabActivity activity = mActivity;
        RequestSmart requestSmart = new RequestSmart();
        putSession(requestSmart);
        ContestService.getInstance().getUserMatch(requestSmart, getUseId(), new BaseCallBack<ResponseUserMatch>() {
            @Override
            public void onSuccess(ResponseUserMatch baseResponse) {

                if (baseResponse.getData() != null) {
                    dataBeenList = baseResponse.getData();
                    List<ResponseUserMatch.DataBean> delList = new ArrayList<ResponseUserMatch.DataBean>();
                    for (ResponseUserMatch.DataBean dataBean : dataBeenList) {
                        ResponseUserMatch.DataBean.MatchstatusBean matchstatus = dataBean.getMatchstatus();
                        // Game code 3 marks a match as finished. Its per-user, per-match search
                        // history cache and stock pool preference are removed, and the match is
                        // queued for removal.
                        if (matchstatus.getGamecode() == 3) {
                            //当比赛已经结束的时候将交易历史记录清除
                            ACache.get(MyApplaction.baseContext).remove("beanMatchSearchHisArrayList" + activity.mUid + dataBean.getMatchno());
                            TradePreferHelper.getInstance(activity).remove("isShowStockPool" + activity.mUid + dataBean.getMatchno());
                            delList.add(dataBean);

                        }
                    }
                    // Removal happens after the loop because removing inside the for-each would
                    // throw ConcurrentModificationException.
                    dataBeenList.removeAll(delList);
                }

            }

            @Override
            protected void onFailure(int result, String errorMessage) {
                // A failed request leaves an empty list, so the popup shows only its two fixed
                // rows.
                dataBeenList = new ArrayList<ResponseUserMatch.DataBean>();
            }
        });
    }


}
