/*
 * Shows a stock's F10 pages in a ViewPager under a row of radio-button tabs, for the stock passed
 * in the "stockInfo" extra. onCreate runs parseIntent before setViews because the tab set and the
 * pager adapter are both built from mStockInfo. Tabs and pages drive each other: checking a button
 * moves the pager to that button's index in mTabs, and selecting a page checks its button, updates
 * the static curFlag and notifies a PageFragment page. TabIndicator slides an indicator image
 * under the tabs as the pager scrolls.
 */
package com.velverio.iqdii.module.markets.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.adapter.StockF10Adapter;
import com.velverio.iqdii.module.markets.fragment.PageFragment;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.LogUtil;

import java.util.ArrayList;

/**
 * F10 界面Activity
 */
@SuppressLint({"NewApi", "ResourceAsColor", "ShowToast"})
public class StockF10Activity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = StockF10Activity.class.getSimpleName();
	/** 顶部 Tab Button 导航 */
	private RadioButton mRbZJ;
	private RadioButton mRbJK;
	private RadioButton mRbCW;
	private RadioButton mRbGD;
	private RadioButton mRbWL;
	private RadioButton mRbNX;

	// Visible tabs in pager order: index i here is pager page i, and the list size sets each tab's
	// width in TabIndicator.
	private ArrayList<RadioButton> mTabs;

	private RadioGroup mRgF10;
	private ImageView mIvIndicator;

	private TextView mTvStatusBar;

	private TabIndicator mIndicator;
	/** 用于显示 加载 */
	private ImageView mIvLoading;

	// Static, so shared by every instance: holds the tag ("zj", "jk", ...) of the current tab, set
	// to the first visible tab in initTabView and updated in execPageChange.
	public static String curFlag = "";

	/** f10 Viewpager */
	private ViewPager mVpF10;

	private FragmentManager mFm;

	private StockF10Adapter mF10Adapter;

	private ItemBaseInfo mStockInfo;

	private ImageButton mIbBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity_stock_f10);
		parseIntent();
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		endLoading();
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			// 获取系统statusbar高度
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight() ;
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}

		// 返回键
		mIbBack = (ImageButton) findViewById(R.id.ib_back);

		// f10 tab
		mRgF10 = (RadioGroup) findViewById(R.id.rg_f10);
		mRbZJ = (RadioButton) findViewById(R.id.rb_zj);
		mRbJK = (RadioButton) findViewById(R.id.rb_jk);
		mRbCW = (RadioButton) findViewById(R.id.rb_cw);
		mRbGD = (RadioButton) findViewById(R.id.rb_gd);
		mRbWL = (RadioButton) findViewById(R.id.rb_wl);
		mRbNX = (RadioButton) findViewById(R.id.rb_nx);
		mIvIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
		// f10 viewpager
		mVpF10 = (ViewPager) findViewById(R.id.vp_f10);
		// At most five tabs are ever added, so a limit of 5 keeps every page created, which lets
		// getFragmentInPage find any page by its tag.
		mVpF10.setOffscreenPageLimit(5);

		// load
		mIvLoading = (ImageView) findViewById(R.id.iv_loading);
		((AnimationDrawable) mIvLoading.getDrawable()).start();
		// The animation is started but the view is hidden at once; showLoading only has to make it
		// visible again.
		endLoading();

		// Must run before the adapter and listeners are set, since TabIndicator divides by
		// mTabs.size() and both listeners index into mTabs.
		initTabView();

		mFm = getSupportFragmentManager();
		// Requires the "stockInfo" extra: initTabView has already read mStockInfo.m_itemcode by
		// this point.
		mF10Adapter = new StockF10Adapter(mFm, mStockInfo);
		mVpF10.setAdapter(mF10Adapter);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);

		mRgF10.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Buttons hidden for this market are not in mTabs, so their ids match no index and
				// the pager does not move.
				for (int i = 0; i < mTabs.size(); i++) {
					if (checkedId == mTabs.get(i).getId()) {
						// Jumps without animation; the onPageSelected that follows checks the same
						// button, which is already checked.
						mVpF10.setCurrentItem(i, false);
					}
				}
			}
		});

		mVpF10.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/* 滑动时移动 tab 指示条 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the left page and positionOffset its 0..1 fraction toward the next
				// one, which offSet turns into pixels.
				mIndicator.offSet(position, positionOffset);
			}

			/* onPageSelected（int position)：这个方法有一个参数position，代表哪个页面被选中。 */
			@Override
			public void onPageSelected(int position) {
				endLoading();

				LogUtil.i(TAG, "f10 page selected:" + position);
				execPageChange(position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initData() {

	}

	private void initTabView() {
		mTabs = new ArrayList<RadioButton>();

		mRbZJ.setTag("zj");
		mRbJK.setTag("jk");
		mRbCW.setTag("cw");
		mRbGD.setTag("gd");
		mRbWL.setTag("wl");
		mRbNX.setTag("nx");

		// The first character of the item code picks the tab set: SZ, SH or isSB gives three tabs
		// (JK, CW, GD), HK gives five (ZJ, JK, CW, WL, NX), US gives two (JK, CW); any other
		// market adds none.
		char marketType = mStockInfo.m_itemcode.charAt(0);
		if (ReportBase.TTK_MARKET_TYPE_SZ == marketType || ReportBase.TTK_MARKET_TYPE_SH == marketType || ReportBase.isSB(mStockInfo.m_itemcode)) {
			mTabs.add(mRbJK);
			mTabs.add(mRbCW);
			mTabs.add(mRbGD);

			mRbZJ.setVisibility(View.GONE);
			mRbWL.setVisibility(View.GONE);
			mRbNX.setVisibility(View.GONE);

			mRbJK.setChecked(true);
		} else if (ReportBase.TTK_MARKET_TYPE_HK == marketType) {
			mTabs.add(mRbZJ);
			mTabs.add(mRbJK);
			mTabs.add(mRbCW);
			mTabs.add(mRbWL);
			mTabs.add(mRbNX);
			mRbGD.setVisibility(View.GONE);

			mRbZJ.setChecked(true);
		} else if (ReportBase.TTK_MARKET_TYPE_US == marketType) {
			mTabs.add(mRbJK);
			mTabs.add(mRbCW);

			mRbGD.setVisibility(View.GONE);
			mRbZJ.setVisibility(View.GONE);

			mRbWL.setVisibility(View.GONE);
			mRbNX.setVisibility(View.GONE);

			mRbJK.setChecked(true);
		}

		// Guards the empty case, where curFlag keeps its previous value.
		if (mTabs.size() > 0) {
			curFlag = (String) mTabs.get(0).getTag();
		}
		mIndicator = new TabIndicator(mIvIndicator);

	}

	private void parseIntent() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			mStockInfo = (ItemBaseInfo) getIntent().getExtras().getSerializable("stockInfo");
		}

	}

	public void execPageChange(int position) {
		// position must be a valid index into mTabs, which holds because pages and tabs are
		// one-to-one.
		curFlag = (String) mTabs.get(position).getTag();
		mTabs.get(position).setChecked(true);

		// The lazily loading F10 pages load themselves when shown; only PageFragment pages wait for this call.
		Fragment page = getFragmentInPage(position, mVpF10, mFm);
		if (page instanceof PageFragment) {
			((PageFragment) page).onPageSelected();
		}
	}

	/**
	 * 获取在相应page里的Fragment
	 */
	public Fragment getFragmentInPage(int position, ViewPager container, FragmentManager fm) {
		// Rebuilds the "android:switcher:<viewId>:<position>" tag the support FragmentPagerAdapter
		// gives its pages, so this finds a page only when the adapter tags them that way.
		return fm.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
	}

	/** loading 动画 */
	public void showLoading() {
		mIvLoading.setVisibility(View.VISIBLE);

	}

	public void endLoading() {
		mIvLoading.setVisibility(View.INVISIBLE);

	}

	/**
	 * 滚动条
	 */
	public class TabIndicator {
		public View indicator;

		public int screenWidth;

		public float mOffset;

		public float indicatorWidth;

		public float tabInterval;

		public float initOffset;

		/**
		 * Centres the indicator under the first tab: with a 1080 px screen, three tabs and a 60 px
		 * indicator, tabInterval is 360 and the start offset is 180 - 30 = 150.
		 */
		public TabIndicator(View indicator) {
			this.indicator = indicator;
			// Menu.NONE is 0, which as a measure spec means UNSPECIFIED with size 0, so the view
			// measures to its own wanted size.
			indicator.measure(android.view.Menu.NONE, android.view.Menu.NONE);
			indicatorWidth = getResources().getDimension(R.dimen.market_f10_tab_indicator_width);
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			tabInterval = (float) screenWidth / mTabs.size();

			mOffset = tabInterval / 2 - indicatorWidth / 2;
			initOffset = mOffset;
			indicator.setTranslationX(mOffset);

		}

		/**
		 * Moves linearly between tab centres: with the numbers above, offSet(1, 0.5) gives 360 +
		 * 150 + 180 = 690, halfway between 510 (tab 2) and 870 (tab 3).
		 */
		public void offSet(int postion, float percent) {
			mOffset = postion * tabInterval + initOffset + tabInterval * percent;
			indicator.setTranslationX(mOffset);
		}
	}

	// context must be a BaseActivity for the transition cast; the "from" extra is not read by this
	// activity.
	public static void intentMe(Context context, ItemBaseInfo stockInfos, String from) {
		Intent intent = new Intent(context, StockF10Activity.class);
		intent.putExtra("stockInfo", stockInfos);
		intent.putExtra("from", from);
		context.startActivity(intent);
		((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
