/*
 * Shows one market's quote page inside a pager: a header (the mkt_hgt flow grid or an index
 * panel), then a hot-block panel, then a pull-to-refresh ranked list. onCreateView runs
 * initBlankView, setViews, setListeners and initData in that order, because each step uses views
 * or fields the one before it created. initData shows cached data from a worker thread.
 * execReqMarket then fetches fresh data through MarketsLogic, at most once per 4 seconds, and
 * passes each result to refresh. startNextTask posts the next execReqMarket on mHandler, and
 * onPause cancels that pending task. mDatas holds the latest response that the request, cache and
 * scheduling code all read.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.adapter.MarketHGTFlowAdapter;
import com.velverio.iqdii.module.markets.adapter.MarketHGTRankAdapter;
import com.velverio.iqdii.module.markets.adapter.MarketRankAdapter;
import com.velverio.iqdii.module.markets.adapter.RankAdapter;
import com.velverio.iqdii.module.markets.fragment.v4.PageFragment;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.module.markets.view.MarketHotBlockViewHolder;
import com.velverio.iqdii.module.markets.view.MarketIndexViewHolder;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.RequestMarketHeadPage;
import com.velverio.iqdii.service.reportService.ResponseMarketHeadPage;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

/**
 * ClassName:MarketListFragment <br/>
 * 大盘中不同市场的fragment
 *
 */
public class MarketListFragment extends PageFragment {
	private static final String TAG = MarketListFragment.class.getSimpleName();
	/**
	 * These views live inside blankView, the list's empty view. They start hidden, the fail
	 * callback shows failImage and TvMessage, and showLoading and the success callback hide them
	 * again.
	 */
	private ImageView	blankImage;
	private ImageView	failImage;
	private LayoutInflater inflater;
	private View		blankView;
	private TextView	TvMessage;
	// 市场代码
	private String marketCode = "";

	/**
	 * Static, so it is shared by every instance. It is set to 1 for mkt_hs, 2 for mkt_hk, 3 for
	 * mkt_hgt, 4 for mkt_us and 5 for any other code, but only when MyApplaction.isTradeBook() is
	 * true.
	 */
	public static int marketNow = 0;
	// 所属的Activity
	private MainTabActivity mActivity;
	// 股指view
	private View mCvIndex;
	// 热门板块view
	private View mCvHotBlock;
	// ListView带下拉刷新
	private PullToRefreshListView mCvPTR;
	// ListView对象
	private ListView mLvHS;
	// 行情Logic
	private MarketsLogic mMarketLogic;
	// 行情将详情页面返回数据
	private ResponseMarketHeadPage mDatas;
	// 行情指数条目的viewHolder
	private MarketIndexViewHolder mIndexViewHolder;
	// 热门板块条目的viewHolder
	private MarketHotBlockViewHolder mHotBlockViewHolder;
	// ListView的Adapter
	private RankAdapter mRankAdapter;
	// 排名条目指示器
	private RelativeLayout mRlRankIndicator;
	// 排名的标题
	private TextView mTvRankIndicator;
	// 布局inflater
	private LayoutInflater mInflater;
	// 页面加载的时候转圈
	private ImageView mIvLoading;
	// 主线程消息传递Handler
	private Handler mHandler = new Handler();
	// 定时刷新的Task
	private Runnable mRefreshTask;
	// 港股通的flow的gridview
	private GridView mGvHGTIndex;
	// 港股通的indexAdapter
	private BaseAdapter mHGTIndexAdapter;
	// 最后一个item
	private int lastVisibleItem = -1;

	// 上次刷新时间
	private long lastRefreshTime = -1;

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		// The host must be a MainTabActivity or this cast throws ClassCastException; setViews,
		// initData and the request code all use mActivity.
		mActivity = ( MainTabActivity ) activity;
		LogUtil.i( TAG, "onAttach" );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		LogUtil.i( TAG, "onCreateView" );
		View rootView = inflater.inflate( R.layout.market_fragment_detail, container, false );
		// Arguments come from newInstance; a fragment created without arguments gets null from
		// getArguments() and fails here.
		marketCode = getArguments().getString( "market" );
		LogUtil.i( TAG, "marketCode" + marketCode );
		
		// This must run before setViews, which calls setVisibility and setText on blankImage,
		// failImage and TvMessage and installs blankView as the list's empty view.
		initBlankView();
		
		setViews( rootView );
		setListeners();
		// initData runs after setViews because it sets the adapter on mLvHS and reads the rank
		// indicator views.
		initData();
		return rootView;
	}
	
	private void initBlankView() {
		inflater = ( LayoutInflater ) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
		blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
		blankImage.setVisibility( View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i( TAG, "onResume+" + MarketFragment3.curMarket );

		// isSelected always returns true, so every resume calls execReqMarket (still subject to
		// its 4-second window) and records the page start.
		if ( isSelected() ) {
			LogUtil.i( TAG, "refresh from onresume" );
				execReqMarket();
			if( MyApplaction.isTradeBook() ){
				if ( marketCode.equals( "mkt_hs" )) {
					MobclickAgent.onPageStart( "clickHushen" ); // 统计页面
					marketNow = 1;
				} else if ( marketCode.equals( "mkt_hk" ) ) {
					MobclickAgent.onPageStart( "clickGanggu" ); // 统计页面
					marketNow = 2;
				} else if ( marketCode.equals( "mkt_hgt" ) ) {
					MobclickAgent.onPageStart( "clickHugutong" ); // 统计页面
					marketNow = 3;
				} else if ( marketCode.equals( "mkt_us" ) ) {
					MobclickAgent.onPageStart( "clickMeigu" ); // 统计页面
					marketNow = 4;
				} else {
					MobclickAgent.onPageStart( "clickOthers" ); // 统计页面
					marketNow = 5;
				}
			}
			
		}
	}

	/**
	 * 隐藏时
	 */
	@Override
	public void onHiddenChanged( boolean hidden ) {
		super.onHiddenChanged( hidden );
		LogUtil.i( TAG, "onHiddenChanged" );
	}

	@Override
	public void onPageSelected() {
		LogUtil.i( TAG, "onPageSelected" );
		if ( isSelected() ) {
			LogUtil.i( TAG, "refresh from onpageselected" );
			execReqMarket();
		}
		// The tracking chain is the same as in onResume, but here it sits outside the isSelected
		// check.
		if( MyApplaction.isTradeBook() ){
			if ( marketCode.equals( "mkt_hs" )) {
				MobclickAgent.onPageStart( "clickHushen" ); // 统计页面
				marketNow = 1;
			} else if ( marketCode.equals( "mkt_hk" ) ) {
				MobclickAgent.onPageStart( "clickGanggu" ); // 统计页面
				marketNow = 2;
			} else if ( marketCode.equals( "mkt_hgt" ) ) {
				MobclickAgent.onPageStart( "clickHugutong" ); // 统计页面
				marketNow = 3;
			} else if ( marketCode.equals( "mkt_us" ) ) {
				MobclickAgent.onPageStart( "clickMeigu" ); // 统计页面
				marketNow = 4;
			} else {
				MobclickAgent.onPageStart( "clickOthers" ); // 统计页面
				marketNow = 5;
			}
		}
	}

	/**
	 * 隐藏或不在任何页面
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Cancels the pending timed request so nothing polls while paused; the next execReqMarket
		// call schedules a new one.
		if ( mRefreshTask != null ) {
			mHandler.removeCallbacks( mRefreshTask );
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		endLoading();
		
	}

	public boolean isSelected2() {
		// True only while attached to a MainTabActivity whose current fragment is a
		// MarketFragment3, whose curMarket equals this fragment's marketCode, and while this
		// fragment is resumed.
		return mActivity != null && mActivity.getCurFragment() != null && ( mActivity.getCurFragment() instanceof MarketFragment3 )
				&& MarketFragment3.curMarket.equals( marketCode ) && isResumed();
	}

	public boolean isSelected() {
		// Because this returns true, every isSelected guard in execReqMarket, startNextTask,
		// onResume and onPageSelected passes.
		return true;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.i( TAG, "onDetach" );
		// Cleared on detach; the request code checks mActivity for null before putSession and
		// handleInValidSessionError.
		mActivity = null;

	}

	/**
	 * ClassName:MarketListFragment.java <br/>
	 * Function: 设置构建view
	 *
	 */
	@SuppressLint ( "InflateParams" )
	private void setViews( View view ) {
		// Needs mActivity, so setViews can run only after onAttach.
		mInflater = mActivity.getLayoutInflater();
		// 获得ListView
		mCvPTR = ( PullToRefreshListView ) view.findViewById( R.id.cv_ptr );
		mLvHS = mCvPTR.getRefreshableView();
		mLvHS.setFastScrollEnabled( false );
		// Pull-down from the top starts a refresh; the scroll listener switches between this mode
		// and DISABLED.
		mCvPTR.setMode( PullToRefreshBase.Mode.PULL_FROM_START );
		blankImage.setVisibility( View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
		TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
		// The list shows blankView whenever the adapter has no rows; the network message inside it
		// stays hidden until a request fails.
		mCvPTR.setEmptyView(blankView);

		// 排名指示器
		mRlRankIndicator = ( RelativeLayout ) view.findViewById( R.id.rl_rank_indicator );
		mTvRankIndicator = ( TextView ) view.findViewById( R.id.tv_rank_title );
		// The indicator stays hidden until updateIndicator finds a group after the current one.
		mRlRankIndicator.setVisibility( View.GONE );
		// 港股通显示资金流向，其他市场显示股指
		if ( "mkt_hgt".equals( marketCode ) ) {
			// 添加header
			mGvHGTIndex = ( GridView ) mInflater.inflate( R.layout.market_view_hgt_flow, null );
			mHGTIndexAdapter = new MarketHGTFlowAdapter( mActivity );
			mGvHGTIndex.setAdapter( mHGTIndexAdapter );
			// The hgt flow grid comes first as a header. refresh hides it when m_JYEDs is empty.
			mLvHS.addHeaderView( mGvHGTIndex );
		} else {
			// 股指部分
			mCvIndex = mInflater.inflate( R.layout.market_view_index2, null );
			// 赋值的实例
			mIndexViewHolder = new MarketIndexViewHolder( mActivity );
			// 设置view
			mIndexViewHolder.setView( mCvIndex );
			// Header order is index (or flow grid) first, hot blocks second; header rows count
			// toward ListView positions such as getLastVisiblePosition.
			mLvHS.addHeaderView( mCvIndex );
		}

		// 热门板块部分
		mCvHotBlock = mInflater.inflate( R.layout.market_view_hot_plate2, null );
		// 赋值的实例 
		mHotBlockViewHolder = new MarketHotBlockViewHolder( mActivity, marketCode );
		// 设置view
		mHotBlockViewHolder.setView( mCvHotBlock );
		// 添加
		mLvHS.addHeaderView( mCvHotBlock );

		// The spinner animation starts once here; afterwards only its visibility changes, through
		// showLoading and endLoading.
		mIvLoading = ( ImageView ) view.findViewById( R.id.iv_loading );
		( ( AnimationDrawable ) mIvLoading.getDrawable() ).start();

	}

	/**
	 * ClassName:MarketListFragment.java <br/>
	 * Function: 监听器
	 *
	 */
	private void setListeners() {

		// 设置滚动监听
		mCvPTR.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( AbsListView view, int scrollState ) {
				// Pull-to-refresh is disabled during a fling and re-enabled in any other scroll
				// state, so a fling reaching the top does not start a pull.
				if ( SCROLL_STATE_FLING == scrollState ) {
					if ( mCvPTR.getMode() != PullToRefreshBase.Mode.DISABLED ) {
						mCvPTR.setMode( PullToRefreshBase.Mode.DISABLED );
					}
				} else {
					if ( mCvPTR.getMode() != PullToRefreshBase.Mode.PULL_FROM_START ) {
						mCvPTR.setMode( PullToRefreshBase.Mode.PULL_FROM_START );
					}
				}
				// Every return to idle asks for data; inside the 4-second window this only
				// completes the pull animation and re-arms the timer.
				if ( scrollState == SCROLL_STATE_IDLE ) {
					execReqMarket();
				}
            }

            @Override
            public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {
				// firstVisibleItem + visibleItemCount - 1 would be the last visible position; this
				// passes a value three lower. For example, first 10 and count 8 give 14. initData
				// and refresh pass getLastVisiblePosition() instead.
				updateIndicator( firstVisibleItem + visibleItemCount - 4 );

            }
		} );

		// 设置刷新监听
		mCvPTR.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener< ListView >() {
			@Override
			public void onRefresh( PullToRefreshBase< ListView > refreshView ) {
				LogUtil.e( TAG, "滑动静止刷新" );
				execReqMarket();
			}
		} );
	}

	/**
	 * ClassName:MarketListFragment.java <br/>
	 * Function: 初始化数据
	 *
	 */
	private void initData() {
		// 行情Logic
		mMarketLogic = MarketsLogic.getInstance( mActivity );
		// 设置Adapter
		if ( "mkt_hgt".equals( marketCode ) ) {
			// Both adapters start with an empty Vector; refresh fills them through updateData.
			mRankAdapter = new MarketHGTRankAdapter( mActivity, new Vector<>() );
		} else {
			mRankAdapter = new MarketRankAdapter( mActivity, new Vector<>(), marketCode );
		}
		
		mLvHS.setAdapter( ( BaseAdapter ) mRankAdapter );
		updateIndicator( mLvHS.getLastVisiblePosition() );

		// 获取缓存刷新，子线程运行查询缓存
		new Thread() {
			@Override
			public void run() {
				// The cache is read only when no response is stored yet. It is applied only if
				// m_result is 1, and it is posted through mHandler so that views are touched on
				// the handler's thread rather than on this worker thread.
				if ( mDatas == null ) {
					final ResponseMarketHeadPage cacheData = mMarketLogic.getMarketHeadPageFromCache( marketCode );
					if ( cacheData != null && cacheData.m_result == 1 ) {
						// 主线程运行刷新
						mHandler.post( new Runnable() {
							@Override
							public void run() {
								mDatas = cacheData;
								refresh( mDatas );
							}
						} );
					}
				}
			}
		}.start();

	}

	/**
	 * ClassName:MarketListFragment.java <br/>
	 * Function: 请求刷新内部类
	 *
	 */
	private void execReqMarket() {

		if ( !isSelected() ) {
			return;
		}

		// Removing any pending task first keeps at most one timed request queued.
		if ( mRefreshTask != null ) {
			mHandler.removeCallbacks( mRefreshTask );
		}

		// 大于4秒的时候才去刷新请求
		if ( System.currentTimeMillis() - lastRefreshTime <= 4 * 1000 ) {
			// 停止刷新并设置下次刷新
			mHandler.post( new Runnable() {
				// Posted rather than called directly, so the pull-to-refresh view finishes its
				// animation through the handler's queue.
				public void run() {
					mCvPTR.onRefreshComplete();
				}

			} );
			// Re-arms polling even when the request is skipped. Example: last refresh at 10,000 ms
			// and a call at 13,500 ms gives 3,500 ≤ 4,000, so this branch runs.
			startNextTask();
		} else {
			// Reached when more than 4 seconds have passed; the initial lastRefreshTime of -1
			// makes the first call always land here.
			endLoading();
			// 没有数据的时候需要显示loading
			if ( mDatas == null || Integer.MIN_VALUE == mDatas.m_result ) {
				// The spinner shows only when there is no data yet or the stored result is
				// Integer.MIN_VALUE.
				showLoading();
			}

			RequestMarketHeadPage req = new RequestMarketHeadPage( marketCode );
			// 记录这个request通讯句柄
			if ( mActivity != null ) {
				// The request is registered with the activity before it is sent.
				mActivity.putSession( req );
			}

			mMarketLogic.getMarketHeadPage( req, new ReqCallBack< ResponseMarketHeadPage >() {
				public void success( final ResponseMarketHeadPage t ) {
					mCvPTR.onRefreshComplete();
					// mDatas is stored even when the fragment is not resumed, but lastRefreshTime
					// is updated only when it is resumed. A result that arrives off-screen
					// therefore does not open the 4-second window.
					mDatas = t;
					if ( isResumed() ) {
						// 刷新最后刷新时间
						lastRefreshTime = System.currentTimeMillis();
						endLoading();
						refresh( t );
						// Success is the only callback that schedules the next poll; after a
						// failure, polling restarts only through a scroll, a pull or a lifecycle
						// call.
						startNextTask();

						if (blankImage != null && failImage != null) {
							blankImage.setVisibility( View.GONE);
							failImage.setVisibility(View.GONE);
							TvMessage.setVisibility(View.GONE);
						}
						
					}
				}

				public void fail( final Response t ) {
					// While not resumed, a failure does nothing, not even completing the pull
					// animation.
					if ( isResumed() ) {
						mCvPTR.onRefreshComplete();
						endLoading();
						// 如果 处于前台 并且是 无效session 错误
						if ( mActivity != null && mActivity.isPageResumed() ) {
							// The activity receives the raw m_result code and decides whether it
							// is a session error.
							mActivity.handleInValidSessionError( t.m_result );
						}
						
						if (blankImage != null && failImage != null) {
							blankImage.setVisibility(View.GONE);
							// The failure image and the network message become visible, but only
							// inside blankView, which the list displays when the adapter has no
							// rows.
							failImage.setVisibility(View.VISIBLE);
							TvMessage.setVisibility(View.VISIBLE);
						}

					}
				}
			} );
		}

	}

	/**
	 * ClassName:MarketListFragment.java <br/>
	 * Function: 设置下次刷新 <br/>
	 * 
	 */
	public void startNextTask() {
		// 市场，股票才有延时刷新
		if ( isSelected() ) {
			// 港股是实时的，不用定时刷新
			int pt = JYB_User.getInstance( mActivity ).getInt( "user_market_pt", 2 );
			if ( "mkt_hk".equals( marketCode ) || ( "mkt_hgt".equals( marketCode ) && pt != 1 ) ) {
				return;
			}
			if ( mDatas != null ) {
				// These status checks run only when a response exists; with mDatas null, polling
				// continues regardless of status.
				if ( mDatas.m_marketStatus.A.startsWith( "c" ) && mDatas.m_marketStatus.B.startsWith( "c" ) && "mkt_hs".equals( marketCode ) ) {
					return;
				}
				if ( mDatas.m_marketStatus.N.startsWith( "c" ) && "mkt_us".equals( marketCode ) ) {
					return;
				}
				if ( mDatas.m_marketStatus.A.startsWith( "c" ) && mDatas.m_marketStatus.B.startsWith( "c" ) && mDatas.m_marketStatus.E.startsWith( "c" )
						&& "mkt_hgt".equals( marketCode ) ) {
					return;
				}

				// This check is not tied to any market code, so an E status starting with "c"
				// stops polling for every market.
				if ( mDatas.m_marketStatus.E.startsWith( "c" ) ) {
					return;
				}
			}
			// The rate is in seconds, read from a key chosen by network type; the default 0 turns
			// polling off.
			int refreshRate = 0;

			if ( "wifi".equals( JNetUtil.getNetType( mActivity ) ) ) {
				refreshRate = JPreferences.getInstance( mActivity ).getInt( "refresh_wifi", 0 );
			} else {
				refreshRate = JPreferences.getInstance( mActivity ).getInt( "refresh_2g", 0 );
			}
			if ( refreshRate == 0 ) {
				return;
			}

			if ( refreshRate != 0 ) {
				mRefreshTask = new Runnable() {
					public void run() {
						execReqMarket();
					}
				};
				// Example: refresh_wifi = 5 on wifi posts execReqMarket after 5,000 ms. The
				// Runnable is kept in mRefreshTask so onPause and execReqMarket can remove it.
				mHandler.postDelayed( mRefreshTask, refreshRate * 1000 );
				LogUtil.e( TAG, "startNextTask" );
			}

		}

	}

	/**
	 * ClassName:MarketListFragment.java <br/>
	 * Function: 显示loading <br/>   
	 * 
	 */
	public void showLoading() {
		// Showing the spinner also hides the blank-view image and message, so the two never appear
		// together.
		mIvLoading.setVisibility( View.VISIBLE );
		if (blankImage != null && failImage != null) {
			blankImage.setVisibility( View.GONE);
			failImage.setVisibility(View.GONE);
			TvMessage.setVisibility(View.GONE);
		}
		
	}

	/**
	 * ClassName:MarketListFragment.java <br/>
	 * Function: 隐藏loading <br/>   
	 * 
	 */
	public void endLoading() {
		// INVISIBLE rather than GONE keeps the spinner's layout space.
		mIvLoading.setVisibility( View.INVISIBLE );
	}

	/**
	 * ClassName:MarketListFragment.java <br/>
	 * Function: 刷新界面数据 <br/>   
	 * 
	 */
	private void refresh( final ResponseMarketHeadPage data ) {
		// The views and adapters receive fields of the cloneMe result, not of the data object
		// itself, which initData and execReqMarket store in mDatas.
		endLoading();
		// 深拷贝对象
		ResponseMarketHeadPage res = ResponseMarketHeadPage.cloneMe( data );
		// 港股通市场的数据不一样
		if ( "mkt_hgt".equals( marketCode ) ) {
			// The flow grid header is hidden when there is no flow data.
			if ( res.m_JYEDs.isEmpty() ) {
				// 没数据就去掉此view
				mGvHGTIndex.setVisibility( View.GONE );
			} else {
				// 港股通
				mGvHGTIndex.setVisibility( View.VISIBLE );
				( ( MarketHGTFlowAdapter ) mHGTIndexAdapter ).updateData( res.m_JYEDs );
			}
		} else {
			// 指数信息
			if ( mIndexViewHolder != null )
				mIndexViewHolder.setData( res.m_index );
		}

		// 热门板块、和涨幅排名信息
		mHotBlockViewHolder.setData( res.m_hotBlocks, res.m_HotBlockName );

		// 股票排名
		if ( "mkt_hgt".equals( marketCode ) ) {
			( ( MarketHGTRankAdapter ) mRankAdapter ).updateData( res.m_blocksSort );
		} else {
			( ( MarketRankAdapter ) mRankAdapter ).updateData( res.m_blocksSort );
		}

		// 更新指示灯
		updateIndicator( mLvHS.getLastVisiblePosition() );

	}

	/**
	 * ClassName:MarketListFragment.java <br/>
	 * Function: 更新索引指示  <br/>    
	 */
	public void updateIndicator( int lastVisibleItem ) {
		// 行情滑到新的position,才刷新indicator
		if ( this.lastVisibleItem != lastVisibleItem ) {
			// The last position passed is cached, so repeated onScroll calls with the same value
			// skip the adapter lookups.
			this.lastVisibleItem = lastVisibleItem;
			// 当前view所属Group的id
			int curGroupId = mRankAdapter.getGroupId( lastVisibleItem );
			// 更新Group指示
			if ( mRankAdapter.getGroupCount() - 1 > curGroupId ) {
				int nextGroup = curGroupId + 1;

				mTvRankIndicator.setText( mRankAdapter.getGroup( nextGroup ).m_name );
				mRlRankIndicator.setVisibility( View.VISIBLE );
			} else {
				// 不用显示指示器
				mRlRankIndicator.setVisibility( View.GONE );
			}
		}
	}

	/**
	 * ClassName:MarketListFragment.java <br/>
	 * Function: 在供外部调用的创建实例 <br/> 
	 */
	public static MarketListFragment newInstance( String market ) {
		// The code is stored under "market", the key onCreateView reads back.
		LogUtil.i( TAG, "newInstance+" + market );
		MarketListFragment f = new MarketListFragment();
		Bundle b = new Bundle();
		b.putString( "market", market );
		f.setArguments( b );
		return f;
	}
}
