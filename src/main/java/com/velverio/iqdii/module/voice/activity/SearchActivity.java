/*
 * Search screen that queries stocks and news channels while the user types, using an in-app
 * keyboard in place of the system one. Each non-blank text change fires both requests, and the
 * callbacks apply a response only while the page is resumed and the box still holds that key, so
 * replies to earlier keystrokes are dropped. The "from" extra read at start-up decides what
 * tapping a stock does: return its code and name to the caller, or open the stock detail screen.
 * intentMe decides whether the caller waits for a result at all.
 */
package com.velverio.iqdii.module.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.voice.adapter.ChannelSearchAdapter;
import com.velverio.iqdii.module.voice.adapter.MyStockSearchAdapter;
import com.velverio.iqdii.module.voice.logic.SearchLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.ChannelDetailInList;
import com.velverio.iqdii.service.newsService.RequestSeekChannels;
import com.velverio.iqdii.service.newsService.RequestSubscripedChannels;
import com.velverio.iqdii.service.newsService.ResponseSeekChannels;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.Vector;

public class SearchActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	public final static int FROM_TRADE = 1;
	public final static int FROM_OTHER = 2;

	/**
	 * When no extras arrive, the stock-tap path for other pages is used.
	 */
	private int from = FROM_OTHER;// 默认其他页面

	private TextView mTvStatusBar;
	private EditText mEtSearch;
	private ImageButton mIbBack;
	private ListView mLvNewsSearch;// 频道搜索
	private ListView mLvStockSearch;// 股票搜索

	private TextView mTvMoreNews;
	private TextView mTvMoreStock;

	private LinearLayout mLlStock;
	private LinearLayout mLlNews;

	private ChannelSearchAdapter mChannelAdapter;
	private MyStockSearchAdapter mStockAdapter;

	/**
	 * Both vectors are replaced by the response vectors on success, so they may later hold null.
	 */
	private Vector<ItemSearchInfo> mStockDatas;// 我的股票搜索出来的数据
	private Vector<ChannelDetailInList> mChannelDatas; // 我的频道搜索出来的数据

	private SearchLogic mSearchLogic; // 搜索逻辑类

	private Handler mHandler = new Handler();

	private LinearLayout tv_no;
	private LinearLayout tv_no2;
	/**
	 * Holds the last non-blank trimmed key typed.
	 */
	private String code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: getIntentData creates the vectors and logic that initDatas hands to the
		// adapters, and setViews must find the views before listeners or adapters are attached.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portfolio_activity_search);
		getIntentData();
		setViews();
		setListeners();
		initDatas();
	}

	private void getIntentData() {
		// getInt returns 0 when extras exist without a "from" key, and 0 matches neither constant,
		// so stock taps then follow the non-trade path.
		if (getIntent().getExtras() != null) {
			from = getIntent().getExtras().getInt("from");
		}

		mStockDatas = new Vector<ItemSearchInfo>();
		mChannelDatas = new Vector<ChannelDetailInList>();
		mSearchLogic = SearchLogic.getInstance();
	}

	private void setViews() {

		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// mTranslucent comes from BaseActivity; when set, the spacer view is stretched to the
		// status bar height so content starts below it.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}

		mEtSearch = (EditText) findViewById(R.id.et_search);
		mIbBack = (ImageButton) findViewById(R.id.ib_close);
		mLvNewsSearch = (ListView) findViewById(R.id.lv_news_search);
		mLvStockSearch = (ListView) findViewById(R.id.lv_stock_search);
		mTvMoreNews = (TextView) findViewById(R.id.tv_more_news);
		mTvMoreStock = (TextView) findViewById(R.id.tv_more_stock);
		mLlStock = (LinearLayout) findViewById(R.id.ll_stock);
		mLlNews = (LinearLayout) findViewById(R.id.ll_news);

		tv_no = (LinearLayout) findViewById(R.id.tv_no);
		tv_no2 = (LinearLayout) findViewById(R.id.tv_no2);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mTvMoreStock.setOnClickListener(this);
		mEtSearch.setOnClickListener(this);
		mEtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				final String key = s.toString().trim();
				// Blank or whitespace-only input sends no request and leaves the previous results
				// on screen. Otherwise the trimmed text is used for both searches.
				if (!"".equals(key.trim())) {

					code = key;
					search(key);
					searchChannel(key);

				}
			}
		});
	}

	private void initDatas() {
		// The in-app keyboard is shown first and the system keyboard is then suppressed, so the
		// field opens ready for input without the platform keyboard appearing.
		showJYBkeyboard(this, this, mEtSearch, R.id.keyboard_symbol_view,
				R.id.keyboard_stock_view, R.id.keyboard_qwerty_view,
				R.id.keyboard_line1, R.id.keyboard_line2);
		disableSysKeyboard(mEtSearch);
		requestMyChannel();
		// The adapter is built around the current mStockDatas vector; later results reach it
		// through update calls.
		mStockAdapter = new MyStockSearchAdapter(this, mStockDatas,
				new MyStockSearchAdapter.OnStockItemClickListener() {

					@Override
					public void handleItemClick(int position, ItemSearchInfo info) {

						if (from == FROM_TRADE)
							handleStockItemClickFromTrade(info);
						else
							handleItemStockFromOther(info);

					}
				});
		mLvStockSearch.setAdapter(mStockAdapter);
		mChannelAdapter = new ChannelSearchAdapter(this, mChannelDatas);
		View view = View.inflate(this, R.layout.voice_search_pindao_footer,
				null);
		// Replaces the mTvMoreNews found in setViews with the footer's own view, so the listener
		// and every later visibility change apply to the footer link.
		mTvMoreNews = (TextView) view.findViewById(R.id.tv_more_news);
		mTvMoreNews.setOnClickListener(this);

		// The footer is added before setAdapter because older Android releases accept footers only
		// before an adapter is set.
		mLvNewsSearch.addFooterView(view);
		mLvNewsSearch.setAdapter(mChannelAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_more_stock:// 更多股票
			// Passes the untrimmed box text and the current from value, so the full list screen
			// can apply the same tap rules.
			Intent intentStock = new Intent();
			intentStock.setClass(this, SearchStockShowAll.class);
			intentStock.putExtra("code", mEtSearch.getText().toString());
			intentStock.putExtra("from", from);
			startActivity(intentStock);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;

		case R.id.tv_more_news:// 更多资讯
			Intent intent = new Intent();
			intent.setClass(this, SearchNewsShowActivity.class);
			intent.putExtra("code", mEtSearch.getText().toString());
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;

		case R.id.ib_close:// 关闭
			// Both the in-app and system keyboards are hidden before finishing, and the caller
			// receives result code 2456.
			hideJYBkeyboard(SearchActivity.this, SearchActivity.this,
					mEtSearch, R.id.keyboard_symbol_view,
					R.id.keyboard_stock_view, R.id.keyboard_qwerty_view,
					R.id.keyboard_line1, R.id.keyboard_line2);
			hideInputMethod(this, mEtSearch.getWindowToken());
			setResult(2456);

			finish();
			overridePendingTransition(R.anim.alpha_0_1, R.anim.bottom_out);
			break;

		case R.id.et_search:
			// Tapping the field suppresses the system keyboard again and re-shows the in-app one.
			disableSysKeyboard(mEtSearch);
			showJYBkeyboard(this, this, mEtSearch, R.id.keyboard_symbol_view,
					R.id.keyboard_stock_view, R.id.keyboard_qwerty_view,
					R.id.keyboard_line1, R.id.keyboard_line2);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		detection();

		// Pushes the current vectors back into the adapters, so results that arrived while the
		// page was not resumed are not lost.
		mChannelAdapter.update(mChannelDatas);
		mStockAdapter.update(mStockDatas);
		if (MyApplaction.isTradeBook()) {
			MobclickAgent.onPageStart("clickSharesSearch");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (MyApplaction.isTradeBook()) {
			MobclickAgent.onPageEnd("clickSharesSearch");
		}
		// Hides the system keyboard whenever the screen leaves the foreground.
		hideInputMethod(this, mEtSearch.getWindowToken());
	}

	/**
	 * 切换系统输入法
	 */
	private void hidden() {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 禁用系统键盘
	private void disableSysKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		int sdkInt = Build.VERSION.SDK_INT;
		// Up to API level 10, setting TYPE_NULL on the field is enough to stop the system keyboard
		// from showing.
		if (sdkInt <= 10) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			// On later levels the window is told to keep the soft input hidden, and
			// setSoftInputShownOnFocus(false) is called through reflection; any failure there is
			// only printed, and the field stays editable either way.
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod(
						"setSoftInputShownOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(editText, false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void requestMyChannel() {
		// Only failures have an effect: the server's message is shown in a toast, and a successful
		// reply is ignored.
		RequestSubscripedChannels req = new RequestSubscripedChannels();
		req = (RequestSubscripedChannels) putSession(req);
		NewsLogic.getInstance(this).querySubscripeChannel(req,
				new ReqCallBack<ResponseSubscripedChannels>() {

					@Override
					public void success(ResponseSubscripedChannels t) {

					}

					@Override
					public void fail(Response t) {
						JToast.toast(SearchActivity.this, t.m_msg);
					}
				});
	}

	/**
	 * 点击搜索出来的股票(从交易进)
	 */
	public void handleStockItemClickFromTrade(ItemSearchInfo info) {
		// Reuses the incoming intent, adds the chosen code and name, and returns RESULT_OK to the
		// trade screen that asked for a result.
		Intent intent = getIntent();
		intent.putExtra("stockCode", info.m_itemcode);
		intent.putExtra("stockName", info.m_name);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 点击搜索出来的股票(从其他页面进)
	 */
	public void handleItemStockFromOther(ItemSearchInfo info) {
		if (info != null) {

			// The detail screen takes a list and a start index, so the tapped item is copied into
			// a one-element list of ItemBaseInfo (code, name, type) and opened at index 0.
			Vector<ItemBaseInfo> mStockInfos = new Vector<ItemBaseInfo>();
			ItemBaseInfo stockInfo = new ItemBaseInfo();
			stockInfo.m_itemcode = info.m_itemcode;
			stockInfo.m_name = info.m_name;
			stockInfo.m_type = info.m_type;
			mStockInfos.add(stockInfo);
			StockUtil
					.startStockDetailActivity(SearchActivity.this, 0, mStockInfos);

		}
	}

	private void search(final String key) {
		RequestSearchStocks req = new RequestSearchStocks();
		req = (RequestSearchStocks) putSession(req);
		req.m_key = key;
		req.m_markets = "";
		PortfolioLogic.getInstance(this).searchStocksGet(req,
				new ReqCallBack<ResponseSearchStocks>() {

					@Override
					public void success(ResponseSearchStocks t) {
						// Example: typing "60" and then "600" sends two requests; if the "60"
						// reply arrives after the box reads "600", the key no longer matches and
						// that reply is ignored.
						if (isPageResumed()
								&& key.equals(mEtSearch.getText().toString()
										.trim())) {

							// The response vector becomes the field itself, so onResume and later
							// updates use it; when it is null, tv_no keeps its previous
							// visibility.
							mStockDatas = t.m_items;
							updateStockSearch(mStockDatas);
							if (mStockDatas != null) {
								if (mStockDatas.size() == 0) {
									tv_no.setVisibility(View.VISIBLE);
								} else {
									tv_no.setVisibility(View.GONE);
								}
							}
						}
					}

					@Override
					public void fail(Response t) {
						if (isPageResumed()
								&& key.equals(mEtSearch.getText().toString()
										.trim())) {
							JToast.toast(SearchActivity.this, t.m_msg);
							if (mStockDatas != null) {
								// On failure the shown stock list is emptied, and tv_no is then
								// made visible unless the result code is -666, in which case it is
								// left as it was.
								mStockDatas.clear();
							}
							updateStockSearch(mStockDatas);
							if (mStockDatas != null) {
								if (t.m_result == -666) {

								} else {
									if (mStockDatas.size() == 0) {
										tv_no.setVisibility(View.VISIBLE);
									} else {
										tv_no.setVisibility(View.GONE);
									}
								}
							}
						}

					}
				});
	}

	private void searchChannel(final String key) {
		RequestSeekChannels req = new RequestSeekChannels();
		// putSession fills the common fields first, and the user id and session are then
		// overwritten from JYB_User, each defaulting to "" when not stored.
		putSession(req);
		req.m_userId = JYB_User.getInstance(this).getString("uid", "");
		req.m_session = JYB_User.getInstance(this).getString("session", "");
		req.m_org = "org_jyb_mob";
		req.m_version = "5.0";
		req.m_network = JNetUtil.getNetType(this);

		req.m_key = key;
		mSearchLogic.querySeekChannels(req,
				new ReqCallBack<ResponseSeekChannels>() {

					@Override
					public void success(ResponseSeekChannels t) {
						if (isPageResumed()
								&& key.equals(mEtSearch.getText().toString()
										.trim())) {
							mChannelDatas = t.m_channels;
							updateChannelSearch(mChannelDatas);

							if (mChannelDatas != null) {
								if (mChannelDatas.size() == 0) {
									tv_no2.setVisibility(View.VISIBLE);
								} else {
									tv_no2.setVisibility(View.GONE);
								}
							}

						}
					}

					@Override
					public void fail(Response t) {
						// Unlike the success path, this only checks that the page is resumed and
						// not the key, so it also runs for a superseded request; it keeps the
						// current list and updates tv_no2 from its size unless the result code is
						// -666.
						if (isPageResumed()) {
							JToast.toast(SearchActivity.this, t.m_msg);
							if (mChannelDatas != null) {

								if (t.m_result == -666) {

								} else {
									if (mChannelDatas.size() == 0) {
										tv_no2.setVisibility(View.VISIBLE);
									} else {
										tv_no2.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				});
	}

	/**
	 * 股票数据更新
	 * 
	 */
	private void updateStockSearch(Vector<ItemSearchInfo> mStockDatas) {
		// A null vector hides the whole stock section and leaves the adapter untouched.
		if (mStockDatas == null) {
			mLlStock.setVisibility(View.GONE);
			return;
		} else {
			if (mStockDatas.size() > 0) {
				mLlStock.setVisibility(View.VISIBLE);
			} else {
				mLlStock.setVisibility(View.GONE);
			}
			// The "more" link appears only above five results: six items show it, five do not.
			if (mStockDatas.size() > 5) {
				mTvMoreStock.setVisibility(View.VISIBLE);
			} else {
				mTvMoreStock.setVisibility(View.GONE);
			}
			mStockAdapter.update(mStockDatas);
		}

	}

	/**
	 * 新闻频道数据更新
	 * 
	 */
	private void updateChannelSearch(Vector<ChannelDetailInList> mChannels) {
		if (mChannels == null) {
			mLlNews.setVisibility(View.GONE);
			return;
		} else {
			// Sizes are read from the mChannelDatas field rather than the parameter; the only
			// caller passes that same field, so both hold the same vector, and the same five-item
			// threshold decides the footer link.
			if (mChannelDatas.size() > 0) {
				mLlNews.setVisibility(View.VISIBLE);
			} else {
				mLlNews.setVisibility(View.GONE);
			}
			if (mChannelDatas.size() > 5) {
				mTvMoreNews.setVisibility(View.VISIBLE);
			} else {
				mTvMoreNews.setVisibility(View.GONE);
			}
			detection();
			mChannelAdapter.update(mChannelDatas);
		}

	}

	public static void intentMe(BaseActivity context, int from, int requestCode) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("from", from);
		// Only the trade path and the 2449 path start this screen for a result, the 2449 path with
		// no transition animation; any other value starts it plainly, so no result comes back.
		if (from == FROM_TRADE) {
			context.startActivityForResult(intent, requestCode);
			context.overridePendingTransition(R.anim.bottom_in,
					R.anim.alpha_1_0);
		} else if (from == 2449) {
			context.startActivityForResult(intent, requestCode);
			context.overridePendingTransition(0, 0);
		} else {
			context.startActivity(intent);
			context.overridePendingTransition(R.anim.bottom_in,
					R.anim.alpha_1_0);
		}
	}

	private void detection() {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each time the screen stops, the clear methods are called on both logic singletons.
		NewsLogic.getInstance(this).subscripeChannelClear();
		PortfolioLogic.getInstance(this).modifyMyStocksPostClear();
	}

	@Override
	public void onBackPressed() {
		// Finishes with the slide-out animation and sets no result code.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.alpha_0_1, R.anim.bottom_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: it returns 2456 like the close button and plays the same
		// exit animation.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(2456);
			finish();
			overridePendingTransition(R.anim.alpha_0_1, R.anim.bottom_out);
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
