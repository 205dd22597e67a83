/*
 * Runs a stock-selection home tab: a pull-to-refresh list of "classic" subjects under a header
 * that shows today's date, up to three "recommend" labels and an optional ad image. onCreateView
 * builds the empty-state view, the Volley queue, the views and the listeners, then initData
 * renders the cached subject list so the screen is filled before any network call. onResume and
 * onHiddenChanged go through inThis, which refreshes the ad and, only while this tab is current,
 * the avatar and a fresh subject request. Every response, cached or fetched, passes through
 * handlerResponse (split by type) and then refreshUI (adapter plus labels). Clicks open detail or
 * "more" screens, logging analytics events when MyApplaction.isTradeBook() is true.
 */
package com.velverio.iqdii.module.stockselection.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.news.activity.NewsActivity;
import com.velverio.iqdii.module.news.adapter.NewsBitmapCache;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.stockselection.activity.ClassicMoreActivity;
import com.velverio.iqdii.module.stockselection.activity.RecommentMoreActivity;
import com.velverio.iqdii.module.stockselection.activity.SubjectActivity;
import com.velverio.iqdii.module.stockselection.adapter.SubjectClassicAdapter;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.module.stockselection.view.SubjectRecommentLabelView;
import com.velverio.iqdii.openSource.jpush.WebViewActivity;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectsList;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.image.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SubjectFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = SubjectFragment.class.getSimpleName();

	private FrameLayout mRlTabOne;
	private FrameLayout mRlTabTwo;
	private FrameLayout mRlTabThree;
	private TextView mTvDate;
	private TextView mTvRecommendDate;
	private TextView mTvWeek;
	private ImageButton mIbReMore;
	private ImageButton mIbClassicMore;
	private ListView mListViewClassic;
	private SubjectClassicAdapter mSubjectClassicAdapter;
	/**
	 * Set in onAttach by casting the host; later code depends on its fields and methods
	 * (mTranslucent, putSession, getCurFragment, handleInValidSessionError).
	 */
	private MainTabActivity mActivity;
	private CircleImageView mIbUserCenter;
    private ImageButton mIbNews;

	private TextView mTvStatusBar;
    private PullToRefreshListView mPullRefreshListView;

	/**
	 * Full list from the latest response; it becomes the response's own vector, not a copy.
	 */
	private Vector<SubjectInList> mDatas;
	/**
	 * Filtered subsets of mDatas, rebuilt on every handlerResponse call; the classic one feeds the
	 * list adapter, the recommend one feeds the header labels and tab clicks.
	 */
	private Vector<SubjectInList> mClassicDatas;
	private Vector<SubjectInList> mRecommendDatas;

	/**
	 * Latest response rendered, whether it came from the cache or the network.
	 */
	private ResponseSubjectsList mResponseSubjectsList;
	
	private FrameLayout mMainContainer;
	private ImageView mIvLoading;
    private LayoutInflater inflater;
    //广告布局
    private ImageView mRlTabFour;
    /**
     * Image handed to WebViewActivity as bytes when the ad is clicked; starts as a bundled
     * drawable and is replaced by the ad bitmap once it loads.
     */
    private Bitmap sharePic;
    private ImageView blankImage,failImage;
    private TextView TvMessage;
    /**
     * Empty view of the pull-to-refresh list; its image and message children start hidden and are
     * switched on by the request callbacks.
     */
    private View blankView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Created in initBase for each view creation and stopped in onDestroyView.
     */
    private RequestQueue mRequestQueue;
    private com.android.volley.toolbox.ImageLoader mImageLoader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is hosted by any activity other than
		// MainTabActivity.
		this.mActivity = (MainTabActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: blankView must exist before setListeners registers it as the empty view,
		// and setViews must run before initData, which writes into the header's date views.
		View rootView = inflater.inflate(R.layout.subject_fragment, container, false);
        initBlankView();
        initBase();
		setViews(rootView);
		setListeners();

		initData();
		return rootView;
	}
    private void initBlankView(){
        inflater  = (LayoutInflater) this.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it is attached only through setEmptyView.
        blankView = inflater.inflate(R.layout.base_request_blank_layout,null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
    }
    private void initBase() {
        mRequestQueue = Volley.newRequestQueue(mActivity);
        mImageLoader = new com.android.volley.toolbox.ImageLoader(mRequestQueue, new NewsBitmapCache());
    }

	@Override
	public void onResume() {
		super.onResume();
        inThis();
	}

    private void inThis(){
        setADPictrue();// 设置广告的背景

        // Hidden tabs also resume with the host, so only the visible tab loads the avatar and hits
        // the network.
        if (isSelected()){   //这里要加 isSelected 判断所要显示的Fragment
            // 设置头像
            Bitmap bitmap = ACache.get(mActivity, "Favicon").getAsBitmap("haveFavicon");
            // Falls back to the not-logged-in state when nothing is stored.
            int loginstate = JYB_User.getInstance(mActivity).getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
            // Only the non-anonymous state counts as logged in; with no cached avatar a default
            // logged-in picture is used, and every other state gets the logged-out picture.
            if (loginstate == JYB_AccountBase.US_NON_ANONYMOUS) {// 已登陆
                if (bitmap!= null) {
                    mIbUserCenter.setImageBitmap(bitmap);
                }else{
                    mIbUserCenter.setImageResource(R.drawable.personal_defualt_login_userpic);
                }
            } else {
                mIbUserCenter.setImageResource(R.drawable.personal_userpic_unlogin);
            }

            // Each resume or show of the selected tab starts a fresh request.
            execReqSubjectsList();
        }
    }
    /**
     * Fragment 显示或隐藏切换时调用.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Does nothing while the fragment is not resumed, including skipping the super call.
        if (isResumed()) {
            if (!hidden) {
                inThis();
            } else {
                // Hiding the tab calls onStop directly rather than waiting for the lifecycle.
                onStop();
            }
            super.onHiddenChanged(hidden);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Hides the spinner so a request left pending does not keep it on screen after returning.
        endLoading();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }
	private void setViews(View rootView) {
		// Inflated without a parent and added as a list header, so the date, labels and ad scroll
		// together with the classic rows.
		View HeaderView = View.inflate(mActivity, R.layout.subject_fragment_header_view, null);

		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_listview_f);
		// Only pull-down refresh is enabled; the last-item listener below is empty, so there is no
		// load-more.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The inner ListView; its header rows come before the adapter's items.
        mListViewClassic = mPullRefreshListView.getRefreshableView();
        mListViewClassic.setFooterDividersEnabled(false);
        mListViewClassic.setHeaderDividersEnabled(false);
        mListViewClassic.addHeaderView(HeaderView);
		mIbUserCenter = (CircleImageView) rootView.findViewById(R.id.ib_user_center);
        mIbNews = (ImageButton) rootView.findViewById(R.id.news_btn);
		mTvStatusBar = (TextView) rootView.findViewById(R.id.tv_status_bar);
		// On a translucent status bar this spacer is sized to the status bar height; otherwise it
		// is removed.
		if (mActivity.mTranslucent) {
			mTvStatusBar.getLayoutParams().height = mActivity.getStatusBarHeight();
		}else{
			mTvStatusBar.setVisibility(View.GONE);
		}

		// 设置日期
		mTvDate = (TextView) HeaderView.findViewById(R.id.tv_recomment_date);
		mTvWeek = (TextView) HeaderView.findViewById(R.id.tv_recomment_week);
		mIbReMore = (ImageButton) HeaderView.findViewById(R.id.ib_recomment_more);
		
		mRlTabOne = (FrameLayout) HeaderView.findViewById(R.id.rl_recomment_tab_one);
		mRlTabTwo = (FrameLayout) HeaderView.findViewById(R.id.rl_recomment_tab_two);
		mRlTabThree = (FrameLayout) HeaderView.findViewById(R.id.rl_recomment_tab_three);
        mRlTabFour = (ImageView) HeaderView.findViewById(R.id.rl_recomment_tab_four);

        // Looked up in the root layout, not the header.
        mIbClassicMore = (ImageButton) rootView.findViewById(R.id.ib_classic_more);
		mMainContainer = (FrameLayout) rootView.findViewById(R.id.subject_fragment_main);
		mIvLoading = (ImageView) rootView.findViewById(R.id.iv_loading);
		// The spinner animates from here on; showLoading and endLoading only change its
		// visibility.
		AnimationDrawable aniDrawable = (AnimationDrawable) mIvLoading.getDrawable();
		aniDrawable.start();

		// The adapter receives its filled list later, through setDatas in refreshUI.
		setSubjectClassicAdapter();
	}

	private void setListeners() {
		mIbUserCenter.setOnClickListener(this);
        mIbNews.setOnClickListener(this);
		mIbReMore.setOnClickListener(this);
		mRlTabOne.setOnClickListener(this);
		mRlTabTwo.setOnClickListener(this);
		mRlTabThree.setOnClickListener(this);
        mRlTabFour.setOnClickListener(this);
		mIbClassicMore.setOnClickListener(this);
		mListViewClassic.setOnItemClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down simply reruns the same request used on resume.
				execReqSubjectsList();
			}

		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {

			}
		});
        mPullRefreshListView.setEmptyView(blankView);
	}
    private void initData() {
        mDatas = new Vector<SubjectInList>();
        mClassicDatas = new Vector<SubjectInList>();
        mRecommendDatas = new Vector<SubjectInList>();

        // Index 0 is Sunday, matching Calendar.DAY_OF_WEEK, which runs from 1 (SUNDAY) to 7
        // (SATURDAY); Wednesday gives 4, so index 3, "星期三".
        String[] dayNames = new String[] { "星期日", "星期一", "星期二", "星期三",
                "星期四", "星期五", "星期六" };
        Calendar calendar = Calendar.getInstance();
        int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
        Date currentDate = new Date();
        // Month and day, each zero-padded to two digits and separated by a slash.
        DateFormat df = new SimpleDateFormat("MM/dd");
        mTvDate.setText(df.format(currentDate));
        mTvWeek.setText(dayNames[dayNum - 1]);

        // The cached response is rendered first so the tab shows content before the network
        // answers.
        mResponseSubjectsList = StockSelectionLogic.getInstance(mActivity).getSubjectsListFromCache();
        handlerResponse(mResponseSubjectsList);
        refreshUI();
    }

    /**
     * 设置广告的背景
     */
    private void setADPictrue(){
        // The bundled share image is decoded only once and then kept, or replaced by a loaded ad.
        if (sharePic == null) {
            sharePic = BitmapFactory.decodeResource(getResources(),R.drawable.tradebook_share_icon);
        }
        mRlTabFour.setVisibility(View.VISIBLE);
        // An empty AD string means no ad: the third recommendation slot is shown and the ad
        // hidden; otherwise the ad image takes that slot's place.
        if (PersonalLogic.getInstance(mActivity).AD.equals("")){
            mRlTabThree.setVisibility(View.VISIBLE);
            mRlTabFour.setVisibility(View.GONE);
        }else{
            mRlTabThree.setVisibility(View.GONE);
            // Placeholder for loading, empty URI and failure; cached in memory only; drawn with
            // corners rounded by 20 pixels.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.porfolio_market_icon_blank)
                        .showImageForEmptyUri(R.drawable.porfolio_market_icon_blank)
                        .showImageOnFail(R.drawable.porfolio_market_icon_blank)
                        .resetViewBeforeLoading(true)
                        .cacheInMemory(true)
                        .cacheOnDisk(false)
                        .displayer(new RoundedBitmapDisplayer(20))
                        .considerExifParams(true)
                        .build();
            try {
                imageLoader.displayImage(PersonalLogic.getInstance(mActivity).AD, mRlTabFour, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // The loaded ad bitmap becomes the image shared from the ad's web page.
                        sharePic = loadedImage;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	private void execReqSubjectsList() {
		// The spinner is shown only when nothing is displayed yet; with data on screen the pull
		// indicator is the only feedback.
		endLoading();
		if ((mDatas == null)||(mDatas.size() == 0)) {
			showLoading();
		}
		RequestSubjectsList newRequest = new RequestSubjectsList();
		// putSession returns the request object to send, which is then filled in.
		RequestSubjectsList request = (RequestSubjectsList) mActivity.putSession(newRequest);
		// Asks for both subject types in one call; handlerResponse separates them by m_type.
		request.m_type = "classic|recommend";
		StockSelectionLogic.getInstance(mActivity).querySubjectsList(request,
				new ReqCallBack<ResponseSubjectsList>() {

					@Override
					public void success(ResponseSubjectsList response) {
						mPullRefreshListView.onRefreshComplete();
						// With an empty list a toast is shown and the empty view shows the blank
						// image and message; handlerResponse still runs, so the old rows are
						// cleared too.
						if(response.m_subjects.size() == 0){
                            JToast.toast(getActivity(),"服务器暂无相关题材数据");
                            if(blankImage != null && failImage != null && TvMessage != null){
                                blankImage.setVisibility(View.VISIBLE);
                                failImage.setVisibility(View.GONE);
                                TvMessage.setVisibility(View.VISIBLE);
                                TvMessage.setText("服务器暂无相关题材数据哦");
                            }
                        }
						handlerResponse(response);
						endLoading();
						refreshUI();
					}

					@Override
					public void fail(Response response) {
						mPullRefreshListView.onRefreshComplete();
						endLoading();
                        // Errors are shown only on the visible tab: the result code goes to the
                        // activity's session handling and the empty view shows the failure image
                        // with a retry hint.
                        if (isSelected()){
                            mActivity.handleInValidSessionError(response.m_result);
                            if(blankImage != null && failImage != null && TvMessage != null){
                                blankImage.setVisibility(View.GONE);
                                failImage.setVisibility(View.VISIBLE);
                                TvMessage.setVisibility(View.VISIBLE);
                                TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
                            }
                        }

					}
				});
	}

	/**
	 * Example: five items typed classic, recommend, classic, another type, recommend give two
	 * classic and two recommend entries; items of any other type are dropped.
	 */
	private void handlerResponse(ResponseSubjectsList response) {
		if (mDatas != null)
			mDatas.clear();
		if (mClassicDatas != null)
			mClassicDatas.clear();
		if (mRecommendDatas != null)
			mRecommendDatas.clear();
		// From here mDatas is the response's vector, so the next call's clear() empties that
		// vector.
		mDatas = response.m_subjects;
		mResponseSubjectsList = response;
		for (SubjectInList item : mDatas) {
			if ("classic".equals(item.m_type)) {
				mClassicDatas.add(item);
			} else if ("recommend".equals(item.m_type)) {
				mRecommendDatas.add(item);
			}
		}
	}

	/**
	 * Called after both cached and network responses; also stops the pull indicator.
	 */
	private void refreshUI() {
		mSubjectClassicAdapter.setDatas(mClassicDatas);
		mSubjectClassicAdapter.notifyDataSetChanged();
		setRecommentLabelContent();
		mPullRefreshListView.onRefreshComplete();
	}

	private void setSubjectClassicAdapter() {
		mSubjectClassicAdapter = new SubjectClassicAdapter(mActivity, mClassicDatas);
		mListViewClassic.setAdapter(mSubjectClassicAdapter);
	}

	private void setRecommentLabelContent() {
		SubjectRecommentLabelView[] mRecommentContainer = new SubjectRecommentLabelView[3];
		// At most three labels: five recommend items give 3, two give 2, none gives 0.
		int num = (mRecommendDatas.size() <= 3) ? mRecommendDatas.size() : 3;
		for (int i = 0; i < num; i++) {
			mRecommentContainer[i] = new SubjectRecommentLabelView(mActivity, mRecommendDatas.get(i));
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		// The frames are emptied first because new label views are built on every refresh.
		mRlTabOne.removeAllViews();
		mRlTabTwo.removeAllViews();
		mRlTabThree.removeAllViews();
		// With zero items the frames stay empty and keep their current visibility.
		switch (num) {
		case 1:
			mRlTabOne.addView(mRecommentContainer[0], params);
			mRlTabTwo.setVisibility(View.GONE);
			mRlTabThree.setVisibility(View.GONE);
			break;
		case 2:
			mRlTabOne.addView(mRecommentContainer[0], params);
			mRlTabTwo.setVisibility(View.VISIBLE);
			mRlTabTwo.addView(mRecommentContainer[1], params);
			mRlTabThree.setVisibility(View.GONE);
			break;
		case 3:
			mRlTabOne.addView(mRecommentContainer[0], params);
			mRlTabTwo.setVisibility(View.VISIBLE);
			mRlTabTwo.addView(mRecommentContainer[1], params);
			mRlTabThree.addView(mRecommentContainer[2], params);
			// The third label stays hidden when an ad is set, matching setADPictrue.
			mRlTabThree.setVisibility(PersonalLogic.getInstance(mActivity).AD.equals("") ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}
	}
	
	public static SubjectFragment newInstance(){
		LogUtil.i(TAG, "newInstance");
		SubjectFragment fragment = new SubjectFragment();
		return fragment;
		
	}

	/**
	 * The spinner and the main container are shown in turn, never both at once.
	 */
	public void endLoading() {
		mIvLoading.setVisibility(View.INVISIBLE);
		mMainContainer.setVisibility(View.VISIBLE);
	}

	public void showLoading() {
		mIvLoading.setVisibility(View.VISIBLE);
		mMainContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * id is used both as the analytics slot (0 to 5) and as the index into mClassicDatas; header
	 * rows give a negative id, so they return before opening anything.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 首页经典推荐点击事件
		if (MyApplaction.isTradeBook()) {
			Map<String, String> map = new HashMap<String, String>();
			switch ((int) id) {
			case 0:
				map.put("clickWhich", "first");
				break;
			case 1:
				map.put("clickWhich", "second");
				break;
			case 2:
				map.put("clickWhich", "third");
				break;
			case 3:
				map.put("clickWhich", "forth");
				break;
			case 4:
				map.put("clickWhich", "fifth");
				break;
			case 5:
				map.put("clickWhich", "sixth");
				break;
			default:
				break;
			}
			// Logged before the id check, so header clicks and ids above 5 still send the event,
			// with an empty map.
			MobclickAgent.onEventValue(mActivity, "clickClassicalRecommend", map, 0);
		}
		if (id < 0) {
			return;
		}
		Intent intent = new Intent(mActivity, SubjectActivity.class);
        // When the classic list is empty the detail screen opens without the SubjectInList extra.
        if(mClassicDatas.size() != 0)
		intent.putExtra("SubjectInList", mClassicDatas.get((int)id));
		startActivity(intent);
		mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * True only when the host activity's current fragment is a SubjectFragment and this instance
	 * is resumed.
	 */
	public boolean isSelected() {
        return (mActivity != null && mActivity.getCurFragment() != null && mActivity.getCurFragment() instanceof SubjectFragment && this.isResumed());
    }

	/**
	 * Each branch logs its analytics event when isTradeBook() is true, then opens the target
	 * screen with the same right-in, left-out slide.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_user_center == id) {
			if (MyApplaction.isTradeBook()) {
				Map<String, String> map = new HashMap<String, String>();
				MobclickAgent.onEventValue(mActivity, "clickMe", map, 0);
			}
			Intent intent = new Intent(mActivity, PersonalActivity.class);
			startActivity(intent);
			mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }else if (R.id.news_btn == id) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                MobclickAgent.onEventValue(mActivity, "clickNews", map, 0);
            }
            Intent intent = new Intent(mActivity, NewsActivity.class);
            // CLEAR_TOP reuses an existing news screen in the task and closes the activities above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

		} else if (R.id.ib_recomment_more == id) {// 首页推荐更多
			if (MyApplaction.isTradeBook()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "more");
				MobclickAgent.onEventValue(mActivity, "clickTodayRecommend", map, 0);
			}
			Intent intent = new Intent(mActivity, RecommentMoreActivity.class);
			startActivity(intent);
			mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (R.id.ib_classic_more == id) {// 首页经典推荐更多
			if (MyApplaction.isTradeBook()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "more");
				MobclickAgent.onEventValue(mActivity, "clickClassicalRecommend", map, 0);
			}
			Intent intent = new Intent(mActivity, ClassicMoreActivity.class);
			startActivity(intent);
			mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (R.id.rl_recomment_tab_one == id) {// 首页推荐点击事件
			if (MyApplaction.isTradeBook()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "first");
				MobclickAgent.onEventValue(mActivity, "clickTodayRecommend", map, 0);
			}
			Intent intent = new Intent(mActivity, SubjectActivity.class);
			// Each recommendation tab opens only when a subject exists at its index (0, 1 or 2).
			if (mRecommendDatas.size() > 0) {
				intent.putExtra("SubjectInList", mRecommendDatas.get(0));
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (R.id.rl_recomment_tab_two == id) {
			if (MyApplaction.isTradeBook()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "second");
				MobclickAgent.onEventValue(mActivity, "clickTodayRecommend", map, 0);
			}
			Intent intent = new Intent(mActivity, SubjectActivity.class);
			if (mRecommendDatas.size() > 1) {
				intent.putExtra("SubjectInList", mRecommendDatas.get(1));
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (R.id.rl_recomment_tab_three == id) {
			if (MyApplaction.isTradeBook()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "third");
				MobclickAgent.onEventValue(mActivity, "clickTodayRecommend", map, 0);
			}
			Intent intent = new Intent(mActivity, SubjectActivity.class);
			if (mRecommendDatas.size() > 2) {
				intent.putExtra("SubjectInList", mRecommendDatas.get(2));
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
        }else if (R.id.rl_recomment_tab_four == id) {
            // Opens the ad's web page with its content, URL and title, passing the current
            // sharePic as bytes.
            WebViewActivity.intentMe(mActivity, PersonalLogic.getInstance(mActivity).ADToNewsContent,PersonalLogic.getInstance(mActivity).ADToNewsUrl,PersonalLogic.getInstance(mActivity).ADToNewsTitle,JImageUtil.Bitmap2Bytes(sharePic));

        }
	}
}
