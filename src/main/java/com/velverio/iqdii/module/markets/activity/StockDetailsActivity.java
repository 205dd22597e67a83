/*
 * Shows one stock per page in a ViewPager. The page list is a static shared Vector that intentMe
 * refills before launch. Market permission values pt and pl are read from the user store with
 * defaults 2 and 5. They are read again on resume and after a service-package query, and pt is
 * pushed into the current StockFragment. Pages share a per-stock cache, a broker map and a praise
 * set. Key and activity-result handling close a page's voice view first.
 */
package com.velverio.iqdii.module.markets.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.markets.MarketsConstants;
import com.velverio.iqdii.module.markets.adapter.StockDetailsAdapter;
import com.velverio.iqdii.module.markets.bean.StockDetailCache;
import com.velverio.iqdii.module.markets.fragment.StockFragment;
import com.velverio.iqdii.module.markets.logic.StockDiscussLogic;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.JYB_Account.RequestUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.ResHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * common stock activity
 * 
 */

public class StockDetailsActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = StockDetailsActivity.class.getSimpleName();

	private StockDetailsAdapter mAdapter;
	private ViewPager mVpStock;
	// 行情权限
	private int pt, pl;
	private PortfolioLogic myStockLogic;
	private StockDiscussLogic stockDiscussLogic;

	/**
	 * initData swaps this for the same Vector held in MarketsConstants, which intentMe clears and
	 * refills.
	 */
	private Vector<ItemBaseInfo> stockInfos = new Vector<ItemBaseInfo>();
	private int curPosition = 0;

	/**
	 * Keyed by stock code and filled lazily by getPageCache. It lives as long as the activity, so
	 * swiping back to a page reuses its cache.
	 */
	private HashMap<String, StockDetailCache> mCaches = new HashMap<String, StockDetailCache>();

	public HashMap<String, String> mBrokers = new HashMap<String, String>();

	public HashSet<String> myPraiseComment = new HashSet<String>();

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity_stock_details);
		setViews();
		setListeners();
		// Must run after setViews because it needs mVpStock. It also creates mAdapter, which
		// onResume uses.
		initData(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume; execReqServicePkgs then re-reads them when its query returns.
		pt = JYB_User.getInstance(this).getInt("user_market_pt", 2);
		pl = JYB_User.getInstance(this).getInt("user_market_pl", 5);
		execReqServicePkgs();
		mAdapter.notifyDataSetChanged();
	}

	private void setViews() {
		mVpStock = (ViewPager) findViewById(R.id.vp_stock_details);
	}

	private void execReqServicePkgs() {
		// The current page gets the stored pt right away, before the network call, and again after
		// a successful response.
		Fragment curFragment = mAdapter.getCurrentItem(mVpStock
				.getCurrentItem());
		if (curFragment != null && curFragment instanceof StockFragment) {
			pt = JYB_User.getInstance(this).getInt("user_market_pt", 2);
			pl = JYB_User.getInstance(this).getInt("user_market_pl", 5);
			((StockFragment) curFragment).updatePT(pt);
		}

		final RequestUserServicePkgs req = new RequestUserServicePkgs();
		putSession(req);
		// mUid and putSession come from BaseActivity.
		req.m_userId = mUid;
		PersonalLogic.getInstance(this).queryUserServicePkgs(req,
				new ReqCallBack<ResponseUserServicePkgs>() {
					@Override
					public void success(ResponseUserServicePkgs response) {
						Fragment curFragment = mAdapter
								.getCurrentItem(mVpStock.getCurrentItem());
						if (curFragment != null
								&& curFragment instanceof StockFragment) {
							pt = JYB_User.getInstance(
									StockDetailsActivity.this).getInt(
									"user_market_pt", 2);
							pl = JYB_User.getInstance(
									StockDetailsActivity.this).getInt(
									"user_market_pl", 5);
							((StockFragment) curFragment).updatePT(pt);
						}
					}

					@Override
					public void fail(Response response) {
						// On failure only a toast appears, and pt and pl keep the values read
						// earlier.
						JToast.toast(MyApplaction.baseContext, "获取行情权限失败");
					}
				});
	}

	private void setListeners() {
		mVpStock.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				LogUtil.i(TAG, "pageSelected:" + position);
				// Tells the page at the new position that it was selected.
				mAdapter.getCurrentItem(position).onPageSelected();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initData(Bundle savedInstanceState) {

		// Intent extras take precedence over saved state. In both cases only the position comes
		// from the bundle, while the list comes from the static MarketsConstants.stockInfos. If
		// neither exists, the position stays 0 and the list stays empty.
		if (getIntent().getExtras() != null) {
			LogUtil.i(TAG, "get data from intent");
			curPosition = getIntent().getExtras().getInt("curPosition");
			stockInfos = MarketsConstants.stockInfos;
		} else if (savedInstanceState != null) {
			LogUtil.i(TAG, "recover data from savedInstanceState");
			curPosition = savedInstanceState.getInt("curPosition");
			stockInfos = MarketsConstants.stockInfos;

			LogUtils.d(curPosition);
		}

		stockDiscussLogic = StockDiscussLogic.getInstance(this);

		pt = JYB_User.getInstance(this).getInt("user_market_pt", 2);
		pl = JYB_User.getInstance(this).getInt("user_market_pl", 5);

		mBrokers = ResHelper.getCommonMap(this, R.array.trade_brokers);

		mAdapter = new StockDetailsAdapter(getSupportFragmentManager(),
				stockInfos);
		mVpStock.setAdapter(mAdapter);
		// The adapter is set before the page is selected, so curPosition refers to a real page.
		mVpStock.setCurrentItem(curPosition);
	}

	public int getCurrentPage() {
		return mVpStock.getCurrentItem();
	}

	public int getPT() {
		return pt;
	}

	public int getPL() {
		return pl;
	}

	/**
	 * An empty code gives null. Any other code returns the cached entry or a new one stored under
	 * that code, so two calls for the same code return the same object. A null code does not match
	 * "", so it is stored under a null key.
	 */
	public StockDetailCache getPageCache(String mStockCode) {
		if ("".equals(mStockCode))
			return null;
		StockDetailCache detailCache = null;
		if (mCaches != null) {
			detailCache = mCaches.get(mStockCode);
		}
		if (detailCache == null) {
			detailCache = new StockDetailCache();
		}

		mCaches.put(mStockCode, detailCache);
		return detailCache;
	}

	/**
	 * The caller's list is copied into the shared static list before start, and the new activity
	 * reads from it in initData.
	 */
	public static void intentMe(Context context, int curPosition,
			Vector<ItemBaseInfo> stockInfos, String from) {

		Intent intent = new Intent(context, StockDetailsActivity.class);
		intent.putExtra("curPosition", curPosition);
		// 多次调用intentMe，第一次担心stockInfos 会有残留
		MarketsConstants.stockInfos.clear();
		MarketsConstants.stockInfos.addAll(stockInfos);
		intent.putExtra("from", from);

		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. Both Activity
		// branches set CLEAR_TOP, which removes activities stacked above an existing instance of
		// this screen.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (context instanceof StockDetailsActivity) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		context.startActivity(intent);
		// The slide transition is set only when the caller is a BaseActivity.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).overridePendingTransition(
					R.anim.right_in, R.anim.left_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int curIndex = 0;
		// Keys are consumed and ignored until the pager and adapter exist.
		if(mVpStock==null||mAdapter==null)
		    return true;
	    curIndex = mVpStock.getCurrentItem();
		StockFragment fragment = (StockFragment) mAdapter
				.getCurrentItem(curIndex);
		// This assumes every page is a StockFragment. Without a voice view, keys get the default
		// handling.
		if (fragment == null || fragment.mVSV == null || fragment.mVSV.mllVoiceContainer == null) {
			return super.onKeyDown(keyCode, event);
		}
		LinearLayout mllVoiceContainer = fragment.mVSV.mllVoiceContainer;
		// Any key press while the voice container is visible only closes the voice view. Otherwise
		// Back returns RESULT_OK and finishes with the reverse slide, and other keys get the
		// default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& mllVoiceContainer.getVisibility() == View.VISIBLE) {
			fragment.mVSV.dismiss();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, null);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int curIndex = mVpStock.getCurrentItem();
		Fragment curFragment = mAdapter.getCurrentItem(curIndex);
		// Acts only when the current page is a StockFragment that has a voice view.
		if (!(curFragment instanceof StockFragment)
				|| ((StockFragment) curFragment).mVSV == null) {
			return;
		}
		StockFragment fragment = (StockFragment) curFragment;
		LinearLayout mllVoiceContainer = fragment.mVSV.mllVoiceContainer;
		// 语音识别页返回的结果码
		if (resultCode == 2456) {
			fragment.mVSV.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

	}

}
