/*
 * Runs a buy-or-sell order entry screen inside FRT_OrderActivity. The user picks a stock from a
 * search popup (buy) or from the held stocks (sell). Background AsyncTasks then load the quote
 * through FRT_TradeDataService, prefill price and quantity, and keep recomputing the maximum
 * quantity and the price × quantity estimate as the fields change. Most methods share and mutate
 * mStockCode, mMarketType, mPriceType, auctionType, mLot, mMaxAmount and quotationInfo, so
 * initData must run before any listener fires. CheckOrderCondition gates submission to
 * FRT_OrderConfirmActivity, and onActivityResult clears the form and reloads funds and holdings
 * after an order.
 */
package com.fennoto.frt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.trade.jyb.service.JYB_Utils;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;
import com.fennoto.frt.comm.bean.StockSearchItem;
import com.velverio.iqdii.module.trade.comm.model.QuotationInfo;
import com.velverio.iqdii.module.trade.comm.model.StockPriceTen;
import com.fennoto.frt.comm.util.CalculateHelper;
import com.fennoto.frt.comm.util.NumberUtil;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.comm.util.StockCodeUtil;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.comm.util.TextStyledHelper;
import com.fennoto.frt.comm.view.RangedSeekBar3;
import com.fennoto.frt.comm.view.TradeMarketTypePopWindow;
import com.fennoto.frt.comm.view.TradePriceTypePopWindow;
import com.fennoto.frt.comm.view.TradeStockSearchPopWindow;
import com.fennoto.frt.model.FRT_ClickNumInfo;
import com.fennoto.frt.model.FRT_FundsAndStockHolding;
import com.fennoto.frt.model.FRT_FundsCurrencyInfo;
import com.fennoto.frt.model.FRT_FundsInfo;
import com.fennoto.frt.model.FRT_OrderCommissionFee;
import com.fennoto.frt.model.FRT_OrderResult;
import com.fennoto.frt.model.FRT_OrderWrapper;
import com.fennoto.frt.model.FRT_PowerInfo;
import com.fennoto.frt.model.FRT_TradeStock;
import com.fennoto.frt.model.FRT_TradeStockInfo;
import com.fennoto.frt.service.FRT_DataConverter;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;
import com.fennoto.frt.ui.adapter.FRT_RealPriceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FRT_OrderFragment extends FRT_BaseFragment implements View.OnClickListener {

	public static final int REQUEST_STOCK=1;
	public static final int REQUEST_ORDER=2;

	private FRT_OrderActivity mParentActivity;
	private TextView mTvStockCodeName;
	private EditText mEtStockCodeName;
	private TextView mTvSubPrice,mTvAddPrice;
	private EditText mEtPrice;
	private TextView mTvLot,mTvPower;
	private TextView mTvPowerTitle;
	private TextView mTvSubNumber,mTvAddNumber;
	private EditText mEtNumber;
	private ListView mLvRealPrice;
	private ImageView mIvBlurRealPriceBg,mIvRefresh;
	private ImageButton mIbClickRefreshPrice;
	private RelativeLayout mRlRefresh,mRlUsableFunds;
	private TextView mTvRefresh,mTvUsableFunds;
	private TextView mTvPriceType,mTvMarketType;
	private TextView mTvPreferenceCash,mTvPreferenceCashUnitSymbol,mTvPreferenceCashCapital,mTvAccountUnit;
	private Button mBtClear,mBtOrder;

	private PortfolioLogic mSearchLogic;
	private RangedSeekBar3 mRsbAmount;

	/**
	 * Filled from string resources in initData; mOrderType is compared to these with equals, so
	 * they are null until initData has run.
	 */
	public String ORDER_TYPE_BUY,ORDER_TYPE_SELL;
	private ArrayList<MarketTypeItem> mMarketList;
	private ArrayList<PriceTypeItem> mPriceTypeList;
	private FRT_RealPriceAdapter mRealPriceAdapter;

	private String mOrderType;
	private PriceTypeItem mPriceType;
	private MarketTypeItem mMarketType;
	/**
	 * An empty mStockCode means no stock is selected; the watchers, timers and step buttons test
	 * for this before doing any work.
	 */
	private String mStockCode="",mStockName="";
	private String mStockCurrency;
	/**
	 * Price type code that marks auction orders: price editing is disabled, the estimate is
	 * blanked and the maximum-quantity check is skipped. It starts from a resource string and is
	 * replaced by "M" (USA) or "A" (other markets) when the user picks a price type.
	 */
	private String auctionType="";
	/**
	 * Quantity text captured when the order button is tapped; checkMaxNumCanOrder may overwrite it
	 * with the capped quantity before submitting.
	 */
	private String mOrderNum;
	/**
	 * Lot size from the loaded quote; it stays 0 until then, and each helper treats 0 either as a
	 * lot of 1 or as a reason to return 0.
	 */
	private int mLot;
	/**
	 * Largest buyable or sellable quantity, recomputed by the price watcher on every price change
	 * and read by the seekbar, the step buttons and CheckOrderCondition.
	 */
	private long mMaxAmount;
	private double mPriceDiff=0.01f;

	private FRT_OrderWrapper mOrderWrapper=new FRT_OrderWrapper();
	/**
	 * Replaced as a whole by a successful execSearchStock. Its stockCode, not mStockCode, is what
	 * execQueryPrice queries and CheckOrderCondition validates.
	 */
	private QuotationInfo quotationInfo=new QuotationInfo();
	private StockPriceTen stockPriceTen=new StockPriceTen();
	private FRT_PowerInfo buyMaxInfo =new FRT_PowerInfo();
	private FRT_OrderResult orderResult=new FRT_OrderResult();
	private FRT_OrderCommissionFee orderCommissionFee;
	private FRT_TradeDataService mDataService=FRT_TradeDataService.getInstance();
	private FRT_AlertDialog dialog;
	private TradeStockSearchPopWindow searchPopwindow;

	private Handler mHandler=new Handler();
	private long lastRealPriceRefreshTime=-1;
	private LoadingDialog loadingDialog;

	/**
	 * isClickSearchPopwindowItem is raised only around the programmatic setText after a pick, so
	 * the stock field watcher does not start a new search for the code it just wrote.
	 */
	private boolean existThisStockCode=false,isClickSearchPopwindowItem=false;
	private int clickSeekBarPosition=-1;
	/**
	 * Raised while the seekbar writes the quantity, so the quantity watcher does not move the
	 * seekbar back from the value it just chose.
	 */
	private boolean isClickSeekBar=false;

	/**
	 * A cancelled java.util.Timer cannot schedule again, so startTimer replaces this instance
	 * rather than reusing it.
	 */
	private Timer timerQueryPrice=new Timer();

	/**
	 * Set when a price query finishes; the refresh icon's animation-repeat callback reads it to
	 * stop spinning and resets it.
	 */
	private boolean queryPriceOver=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frt_fragment_order, container, false);

		// Order matters: setViews creates the views and the search popup, setListeners attaches to
		// them, and initData sets the order type and market that those listeners read.
		setViews(view);
		setListeners();
		initData();

		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();		
		}		
		// Stops price polling while the screen is hidden; onResume restarts it through
		// execSearchStock when a stock is selected.
		stopTimer();		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTimer();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Takes the host from getActivity(); a host that is not an FRT_OrderActivity fails here
		// with a ClassCastException. setViews relies on this having run first.
		mParentActivity=(FRT_OrderActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads the quote whenever a stock is set, both for a stock passed through newInstance
		// and on returning from the confirmation screen.
		if(mStockCode!=null&&!"".equals(mStockCode)){
			mTvStockCodeName.setText(mStockName+" ( " +StockUtil.getStockCodeNoPrefix(mStockCode) + " )");
			execSearchStock();
		}
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(R.id.tv_sub_price==id || R.id.tv_add_price==id){
			execSubOrAddPrice(id);
		}else if(R.id.tv_sub_number==id|| R.id.tv_add_number==id){
			execSuborAddNum(id);
		}else if(R.id.bt_clear==id){
			execClear();
		}else if(R.id.ib_order==id){
			// For HKG orders CheckOrderCondition submits by itself (directly or from a dialog) and
			// returns false. The execOrder call below therefore runs only for the other markets,
			// which avoids submitting twice.
			mOrderNum=mEtNumber.getText().toString();
			if(CheckOrderCondition()){
				execOrder();
			}
		}else if(R.id.tv_price_type==id){
			execSelectPriceType();
		}else if(R.id.tv_market==id){
			execSelectMarketType();
		}else if(R.id.tv_stock_code_name==id){ // switch back to editing the stock code
			execClear();
			mTvStockCodeName.setText("");
			mEtStockCodeName.setVisibility(View.VISIBLE);
			mEtStockCodeName.setText("");
			mTvStockCodeName.setVisibility(View.GONE);
			// Delayed by 100 ms so the focus request and keyboard switch run after the edit field
			// has just been made visible again.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEtStockCodeName.requestFocus();
					// In sell mode the custom keyboard is not shown; focusing the field lists the
					// holdings instead, through the focus listener.
					if(!mOrderType.equals(ORDER_TYPE_SELL)){
						mParentActivity.hideInputMethod(mParentActivity,mEtStockCodeName.getWindowToken());
						mParentActivity.showJYBkeyboard(mParentActivity,mParentActivity.getBaseContext(), mEtStockCodeName,R.id.keyboard_symbol_view,R.id.keyboard_stock_view,R.id.keyboard_qwerty_view,R.id.keyboard_line1,R.id.keyboard_line2);
					}
				}
			}, 100);
		}else if(R.id.et_stock_code_name==id){
			if(!mOrderType.equals(ORDER_TYPE_SELL)){
				mParentActivity.hideInputMethod(mParentActivity,mEtStockCodeName.getWindowToken());
				mParentActivity.showJYBkeyboard(mParentActivity,mParentActivity.getBaseContext(), mEtStockCodeName,R.id.keyboard_symbol_view,R.id.keyboard_stock_view,R.id.keyboard_qwerty_view,R.id.keyboard_line1,R.id.keyboard_line2);
			}
		}else if(R.id.ib_click_refresh_price==id){
			execQueryPrice(mStockCode);
		}else if(R.id.rl_refresh==id){
			execQueryPrice(mStockCode);
		}
	}

	/**
	 * The arguments are read back in initData; a null or empty orderType falls back to buy there,
	 * and an unknown marketCode keeps the first configured market.
	 */
	public static FRT_OrderFragment newInstance(String orderType,String stockCode,String stockName,String marketCode){
		FRT_OrderFragment fragment=new FRT_OrderFragment();

		Bundle args = new Bundle();
		args.putString("stockName", stockName);
		args.putString("stockCode", stockCode);
		args.putString("orderType", orderType);
		args.putString("marketCode", marketCode);
		fragment.setArguments(args);

		return fragment;
	}
	private void setViews(View view){
		mTvStockCodeName=(TextView) view.findViewById(R.id.tv_stock_code_name);
		mEtStockCodeName = (EditText) view
				.findViewById(R.id.et_stock_code_name);
		// The popup is built with mParentActivity, so onAttach must already have run.
		searchPopwindow=new TradeStockSearchPopWindow(mParentActivity, mEtStockCodeName);

		mTvSubPrice=(TextView) view.findViewById(R.id.tv_sub_price);
		mEtPrice=(EditText) view.findViewById(R.id.et_price);
		mTvAddPrice=(TextView) view.findViewById(R.id.tv_add_price);

		mTvLot=(TextView) view.findViewById(R.id.tv_lot);

		mTvPowerTitle=(TextView) view.findViewById(R.id.tv_power_title);
		mTvPower=(TextView) view.findViewById(R.id.tv_power);

		mTvSubNumber=(TextView) view.findViewById(R.id.tv_sub_number);
		mEtNumber=(EditText) view.findViewById(R.id.et_number);
		mTvAddNumber=(TextView) view.findViewById(R.id.tv_add_number);

		mLvRealPrice=(ListView) view.findViewById(R.id.lv_real_price);
		mIvBlurRealPriceBg=(ImageView) view.findViewById(R.id.iv_blur_real_price_bg);
		mIbClickRefreshPrice=(ImageButton) view.findViewById(R.id.ib_click_refresh_price);
		mRlRefresh=(RelativeLayout) view.findViewById(R.id.rl_refresh);
		mIvRefresh=(ImageView) view.findViewById(R.id.iv_refresh);
		mTvRefresh=(TextView) view.findViewById(R.id.tv_refresh);

		mRlUsableFunds=(RelativeLayout) view.findViewById(R.id.rl_usable_funds);
		mTvUsableFunds=(TextView) view.findViewById(R.id.tv_funds);
		mRsbAmount=(RangedSeekBar3) view.findViewById(R.id.rsb_amount);

		mTvPriceType=(TextView) view.findViewById(R.id.tv_price_type);
		mTvMarketType=(TextView) view.findViewById(R.id.tv_market);

		mTvPreferenceCash=(TextView) view.findViewById(R.id.tv_preference_cash_1);
		mTvPreferenceCashUnitSymbol=(TextView) view.findViewById(R.id.tv_cash_unit_symbol);
		mTvPreferenceCashCapital=(TextView) view.findViewById(R.id.tv_preference_cash_capital);
		mTvAccountUnit=(TextView) view.findViewById(R.id.tv_account_unit);

		mBtClear=(Button) view.findViewById(R.id.bt_clear);
		mBtOrder=(Button) view.findViewById(R.id.ib_order);

		// Starts with empty quote lists and "0" as the third adapter value; initQueryPrice then
		// fills placeholder rows.
		mRealPriceAdapter=new FRT_RealPriceAdapter(mParentActivity, new ArrayList<>(), new ArrayList<>(), "0");
		mLvRealPrice.setAdapter(mRealPriceAdapter);

		loadingDialog=new LoadingDialog(mParentActivity);
	}
	private void setListeners(){
		mTvStockCodeName.setOnClickListener(this);
		mEtStockCodeName.setOnClickListener(this);
		mTvSubPrice.setOnClickListener(this);
		mTvAddPrice.setOnClickListener(this);
		mTvSubNumber.setOnClickListener(this);
		mTvAddNumber.setOnClickListener(this);
		mTvPriceType.setOnClickListener(this);
		mTvMarketType.setOnClickListener(this);
		mBtClear.setOnClickListener(this);
		mBtOrder.setOnClickListener(this);
		mIbClickRefreshPrice.setOnClickListener(this);
		mRlRefresh.setOnClickListener(this);
		mEtStockCodeName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {				
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text hides the popup. Any other text starts a search unless it was written
				// programmatically after a pick.
				final String key=s.toString().trim();
				if("".equals(key)){
					if(searchPopwindow.isShowing()){
						searchPopwindow.hide();
					}
				}else{
					if(!isClickSearchPopwindowItem){
						Message msg=new Message();
						msg.what=6;
						msg.obj=key;
						execSearch(key);
					}	
				}
			}
		});
		mEtStockCodeName.setOnFocusChangeListener(new View.OnFocusChangeListener() {				
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// In sell mode execSearch ignores the key and lists every holding, so focusing
					// the empty field shows them all.
					if(mOrderType.equals(ORDER_TYPE_SELL)){
						execSearch("");
					}
				}
			}
		});
		searchPopwindow.setOnSelectedStockListener(new TradeStockSearchPopWindow.OnSelectedStockListener() {			
			@Override
			public void selectStock(StockSearchItem item) {
				// Matches the placeholder entry that execSearch adds, with an empty code, when a
				// search fails or nothing is held; choosing it only clears the fields.
				if (item.stockName.startsWith("\u65e0\u5339\u914d\u80a1\u7968") ) {
					mEtStockCodeName.setText("");
					mTvStockCodeName.setText("");
				}else{
					// Only HKG, CHY and USA codes can be traded; any other market code gets a
					// toast and clears both fields.
					if(item.marketCode.equals("HKG") || item.marketCode.equals("CHY") || item.marketCode.equals("USA")){
						mStockCode=item.stockCode;
						mStockName=item.stockName;

						mTvStockCodeName.setText(mStockName+" ( " +StockUtil.getStockCodeNoPrefix(mStockCode) + " )");
						// The flag brackets setText because TextWatcher callbacks run
						// synchronously inside it.
						isClickSearchPopwindowItem=true;
						mEtStockCodeName.setText(StockUtil.getStockCodeNoPrefix(mStockCode));
						isClickSearchPopwindowItem=false;
						mEtStockCodeName.setVisibility(View.GONE);
						searchPopwindow.hide();
						mTvStockCodeName.setVisibility(View.VISIBLE);
						mTvPowerTitle.setVisibility(View.VISIBLE);
						mTvPower.setVisibility(View.VISIBLE);
						if(mStockCode!=null&&!"".equals(mStockCode)){
							mTvStockCodeName.setText(mStockName+" ( " +StockUtil.getStockCodeNoPrefix(mStockCode) + " )");
							mParentActivity.hideInputMethod(mParentActivity,mTvStockCodeName.getWindowToken());
							mParentActivity.hideJYBkeyboard(mParentActivity,mParentActivity.getBaseContext(), mEtStockCodeName, R.id.keyboard_symbol_view, R.id.keyboard_stock_view, R.id.keyboard_qwerty_view,R.id.keyboard_line1,R.id.keyboard_line2);
							// Sell picks come from holdings in any market, so the market is
							// switched to match the code's first letter: "E" to HKG, "N" to USA,
							// "B" to CHY. Buy search is already limited to the current market.
							if(mOrderType.equals(ORDER_TYPE_SELL)){
								String marketCode ="";
								if(mStockCode.substring(0,1).equals("E")){
									marketCode ="HKG";
								}else if(mStockCode.substring(0,1).equals("N")){
									marketCode ="USA";
								}else if(mStockCode.substring(0,1).equals("B")){
									marketCode ="CHY";
								}
								if(marketCode!=null && !"".equals(marketCode)){
									for(MarketTypeItem marketTypeItem:mMarketList){
										if(marketTypeItem.marketCode.equals(marketCode)){
											changeMarket(marketTypeItem);
											break;
										}
									}	
								}							
							}		
							// Loads the quote, which sets lot, currency, price and quantity
							// through updataQuotationInfo.
							execSearchStock();					
						}						
					}else{
						JToast.toastCenter(getActivity(), "\u672a\u80fd\u652f\u6301\u6b64\u5e02\u573a\u7684\u4ea4\u6613");		
						mEtStockCodeName.setText("");
						mTvStockCodeName.setText("");										
					}
				}
			}
		});
		mEtNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Keeps the seekbar in step with typed quantities; when the change came from the
				// seekbar itself, progress is left alone.
				if(mStockCode!=null&&!"".equals(mStockCode)){
					if(!isClickSeekBar){
						setProgessByNumber();
					}
				}
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}		
			@Override
			public void afterTextChanged(Editable text) {
				// Recomputes the price × quantity estimate; an empty quantity leaves the old
				// estimate shown.
				if(!text.toString().trim().equals("")){
					updatePreferenceCash();
				}
			}
		});
		mEtPrice.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}		
			@Override
			public void afterTextChanged(Editable text) {
				// Each non-empty price change recomputes mMaxAmount, because the buy limit depends
				// on price. Buy in HKG or CHY uses getMaxBuyQTY with the code minus its one-letter
				// prefix (e.g. "E00001" gives "00001"). Buy in USA uses getMaxBuyForUS with the
				// currency rate. Sell always uses the held quantity.
				if(!text.toString().trim().equals("")){
					if(!TextUtils.isEmpty(mStockCode)){
						String price=text.toString().trim();
						if(mOrderType.equals(ORDER_TYPE_BUY)){
							if(mMarketType.marketCode.equals("HKG")||mMarketType.marketCode.equals("CHY")){
								mMaxAmount = NumberUtil.getLong(getMaxBuyQTY(mStockCode.substring(1)), 0, 10);
							}else if(mMarketType.marketCode.equals("USA")){
								double rate = NumberUtil.getDouble(FRT_TradeGlobal.getCurrencyRate(mStockCurrency),0);
								mMaxAmount = getMaxBuyForUS(NumberUtil.getDouble(price,0),rate);
							}		
						}else{
							mMaxAmount = NumberUtil.getLong(getMaxSellQty(mStockCode.substring(1)), 0, 10);
						}
						mTvPower.setText(String.valueOf(mMaxAmount)+"\u80a1");
						updatePreferenceCash();
					}
				}
			}
		});
		mRsbAmount.setListener(new RangedSeekBar3.OnSelectedNodeListener(){
			@Override
			public void onSelected(int index) {
				// Node 0 is one lot and node 4 is the full maximum. Nodes 1 to 3 divide the
				// maximum by 4, 3 and 2 through handleCount. With mMaxAmount 1000 and mLot 100
				// they give 200 (250 rounded down to a lot), 300 and 500.
				String num="";
				switch (index) {
				case 0:
					// one lot
					num=String.valueOf(mLot);
					break;
				case 1:
					num=handleCount(mMaxAmount, 4);
					break;
				case 2:
					num=handleCount(mMaxAmount, 3);
					break;
				case 3:
					num=handleCount(mMaxAmount, 2);
					break;
				case 4:
					// the full maximum quantity
					num=mMaxAmount+"";
					break;
				default:
					break;
				}
				// Set before setText, since setText fires the quantity watcher synchronously, and
				// cleared right after so typed changes move the seekbar again.
				isClickSeekBar=true;
				mEtNumber.setText(num);
				mEtNumber.setSelection(mEtNumber.getText().length());
				updatePreferenceCash();
				isClickSeekBar=false;
			}
		});
		// tapping a quote row copies its price into the price field
		mLvRealPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				PriceItem priceItem = mRealPriceAdapter.getItem(position);
				try {
					// The row price is cut to the decimal count JYB_Utils gives for the stock's
					// market prefix and price; any exception is only printed and the field keeps
					// its old text.
					mEtPrice.setText(StringHelper.cutDecimal(priceItem.price, JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode), priceItem.price)));
					mEtPrice.setSelection(mEtPrice.getText().toString().length());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData(){
		mSearchLogic=PortfolioLogic.getInstance(mParentActivity);

		ORDER_TYPE_BUY=getResources().getString(R.string.frt_trade_order_type_buy);
		ORDER_TYPE_SELL=getResources().getString(R.string.frt_trade_order_type_sell);

		// The first configured market is the default unless the marketCode argument matches one.
		mMarketList=ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.frt_trade_order_market_type);
		mMarketType=mMarketList.get(0);

		auctionType=getResources().getString(R.string.frt_trade_order_auction_type);

		// Arguments come from newInstance; getArguments() must be non-null, so the fragment has to
		// be created through that factory.
		String orderType=this.getArguments().getString("orderType");
		String stockCode=this.getArguments().getString("stockCode");
		String marketCode=this.getArguments().getString("marketCode");
		if(orderType!=null && !"".equals(orderType)){
			mOrderType=orderType;
		}else{
			mOrderType=ORDER_TYPE_BUY;
		}
		if(stockCode!=null&& !"".equals(stockCode)){
			mStockCode=stockCode;
			mStockName=this.getArguments().getString("stockName");
		}
		if(marketCode!=null&& !"".equals(marketCode)){
			for(MarketTypeItem marketTypeItem:mMarketList){
				if(marketTypeItem.marketCode.equals(marketCode)){
					mMarketType=marketTypeItem;
					break;
				}
			}		
		}
		mTvMarketType.setText(mMarketType.marketName);
		// Each market has its own price-type resource array, and the first entry becomes the
		// current price type.
		if(mMarketType.marketCode.equals("HKG")){
			mPriceTypeList=ResConfigHelper.getOrderPriceTypeList(mParentActivity, R.array.frt_trade_order_price_type);
		}else if(mMarketType.marketCode.equals("CHY")){
			mPriceTypeList=ResConfigHelper.getOrderPriceTypeList(mParentActivity, R.array.frt_trade_order_price_type_cny);
		}else if(mMarketType.marketCode.equals("USA")){
			mPriceTypeList=ResConfigHelper.getOrderPriceTypeList(mParentActivity, R.array.frt_trade_order_price_type_usa);
		}
		mPriceType=mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);
		// Sell mode uses the sell button background and hides the usable-funds row; buy keeps it
		// visible.
		if(mOrderType.equals(ORDER_TYPE_SELL)){
			mTvPowerTitle.setText("\u53ef\u5356\u6570\u91cf\uff1a");
			mBtOrder.setBackgroundResource(R.drawable.trade_account_sell_bt);
			mBtOrder.setText("\u5356\u51fa");
			mRlUsableFunds.setVisibility(View.GONE);
		}else{
			mTvPowerTitle.setText("\u53ef\u4e70\u6570\u91cf\uff1a");
			mBtOrder.setBackgroundResource(R.drawable.trade_account_buy_bt);
			mBtOrder.setText("\u4e70\u5165");
		}
		// Resets the quote list to placeholder rows, then dims it unless the stored
		// "user_market_pt" value is 1 (default 2).
		initQueryPrice();
		if(1 ==JYB_User.getInstance(mParentActivity).getInt("user_market_pt", 2)){
			setQueryPriceDim(false);
		}else{
			setQueryPriceDim(true);
		}
	}

	private void execOrder(){
		// Commission comes from the data service using the entered price, the quantity snapshot
		// and the currency rate, with a rate of 1 when none is known.
		double totalCommision= mDataService.calcCommission(NumberUtil.getDouble(mEtPrice.getText().toString(),0), NumberUtil.getLong(mOrderNum,0,10),NumberUtil.getDouble(FRT_TradeGlobal.getCurrencyRate(mStockCurrency), 1));
		FRT_OrderCommissionFee orderCommissionFee=new FRT_OrderCommissionFee();
		// USA orders are sent with a commission of 0.
		if(mMarketType.marketCode.equals("USA")){
			totalCommision=0;
		}
		orderCommissionFee.total_fee=NumberUtil.formatDouble(totalCommision);
		// Passes the estimate exactly as displayed and the lot as text. onActivityResult acts on
		// an "isOrder" extra in the data the screen returns.
		FRT_OrderConfirmActivity.intentMe(this, mOrderType, mPriceType.priceTypeCode, mStockName, mStockCode, mEtPrice.getText().toString(), mOrderNum,mTvPreferenceCash.getText().toString(),mMarketType.marketCode,mStockCurrency,mLot+"",orderCommissionFee);
	}
	private void execClear(){
		// Resets every per-stock value. With mStockCode empty, the watchers, step buttons and
		// timer all stop doing work.
		quotationInfo.ClearData();
		mLot=0;
		mMaxAmount=0;
		mStockCode="";
		mStockName="";
		mTvStockCodeName.setText("");
		// Clearing the price and quantity fires their watchers, but each one returns early on
		// empty text.
		mEtPrice.setText("");
		mTvLot.setText("--");
		mTvPower.setText("--");
		mTvUsableFunds.setText("--");
		mEtNumber.setText("");
		mTvPreferenceCash.setText("--");
		mTvPreferenceCashUnitSymbol.setText("");
		mTvPreferenceCashCapital.setText("--");
		mRsbAmount.setProgress(0);
		setPriceEditEnable();

		// The quote panel goes back to placeholder rows and is dimmed again, subject to
		// setQueryPriceDim's own market and preference conditions.
		initQueryPrice();
		setQueryPriceDim(true);
		mTvRefresh.setText("");
		stopTimer();
		// Leaves the text label showing; tapping it in onClick returns to code entry.
		mEtStockCodeName.setVisibility(View.GONE);
		searchPopwindow.hide();
		mTvStockCodeName.setVisibility(View.VISIBLE);
		mParentActivity.hideJYBkeyboard(mParentActivity,mParentActivity.getBaseContext(), mEtStockCodeName, R.id.keyboard_symbol_view, R.id.keyboard_stock_view, R.id.keyboard_qwerty_view,R.id.keyboard_line1,R.id.keyboard_line2);
	}
	private void execSubOrAddPrice(int id){
		// Does nothing in auction mode or with an empty price.
		if(getPriceType().priceTypeCode.equals(auctionType)||"".equals(mEtPrice.getText().toString().trim())){
			return;
		}
		double price =0;
		try {
			price = NumberUtil.getDouble(mEtPrice.getText().toString(), 0);
		} catch (Exception e) {}
		if(id==R.id.tv_add_price){
			// The step size is the market tick for the current price, from
			// getPriceDownDiffForMarket in both directions, added or subtracted as decimal
			// strings. With a tick of 0.01, 9.99 plus one step gives 10.00.
			price=NumberUtil.getDouble((StringHelper.add(String.valueOf(price), String.valueOf(StockCodeUtil.getPriceDownDiffForMarket(price,mMarketType.marketCode)))), 0);

		}else{
			price=NumberUtil.getDouble((StringHelper.sub(String.valueOf(price), String.valueOf(StockCodeUtil.getPriceDownDiffForMarket(price,mMarketType.marketCode)))), 0);
			// the price never goes below zero
			if(price<0){
				price=0;
			}
		}
		mEtPrice.setText(StringHelper.cutDecimal(price+"", JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode),price+"")));
		mEtPrice.setSelection(mEtPrice.getText().length());
		// Both step labels are refreshed for the new price, since the tick is looked up from the
		// price.
		mTvAddPrice.setText(String.valueOf(StockCodeUtil.getPriceDownDiffForMarket(price,mMarketType.marketCode)));
		mTvSubPrice.setText(String.valueOf(StockCodeUtil.getPriceDownDiffForMarket(price,mMarketType.marketCode)));
		updatePreferenceCash();
	}
	private void execSuborAddNum(int id){
		// Quantity steps need a selected stock because they depend on its lot size.
		if ("".equals(mStockCode)) {
			JToast.toast(mParentActivity, "\u80a1\u7968\u4ee3\u7801\u4e3a\u7a7a");
		} else {
			// Unparsable or empty quantity text counts as 0.
			long mCurNumber = 0;
			try {
				mCurNumber = Long.valueOf(mEtNumber.getText().toString());
			} catch (Exception e) {				
			}
			// Adding floors cur + lot to a lot multiple, and subtracting rounds cur − lot up to
			// one. With lot 100 and a quantity of 250, add gives 300 and subtract gives 200.
			// Before a quote sets mLot, both buttons write 0.
			if (id == R.id.tv_add_number) {
				mCurNumber = mCurNumber+mLot;
				mCurNumber = handleAddCount(mCurNumber, mLot);
				// An add that would pass mMaxAmount is refused with a toast, except in auction
				// mode where no maximum applies.
				if(mCurNumber>mMaxAmount&&!getPriceType().priceTypeCode.equals(auctionType)){
					if (mOrderType.equals(ORDER_TYPE_BUY)) {
						Toast.makeText(getActivity(),getResources().getString(R.string.trade_order_beyond_max_buy_num), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(),getResources().getString(R.string.trade_order_beyond_max_sell_num), Toast.LENGTH_SHORT).show();
					}
				}else{
					mEtNumber.setText(String.valueOf(mCurNumber));
					mEtNumber.setSelection(mEtNumber.getText().length());
				}
			} else {
				mCurNumber = mCurNumber -mLot;
				mCurNumber = handleCutCount(mCurNumber, mLot);
				if (mCurNumber < 0) {
					mCurNumber = 0;
				}
				mEtNumber.setText(String.valueOf(mCurNumber));
				mEtNumber.setSelection(mEtNumber.getText().length());
			}
		}
	}
	private void execQueryPrice(String stockCode){
		// An empty code only shows a toast; startTimer refuses to poll without a code, so polling
		// never reaches this branch.
		if ("".equals(stockCode)) {
			JToast.toast(mParentActivity, "\u80a1\u7968\u4ee3\u7801\u4e3a\u7a7a");
		} else {
			new AsyncTask<Void, Void, StockPriceTen>() {
				@Override
				protected void onPreExecute() {
					Animation anim = AnimationUtils.loadAnimation(mParentActivity, R.anim.rotate_loading);
					// The spinning refresh icon is used only for HKG when "user_market_pt" is not
					// 1; it stops on the next animation repeat after the query finishes.
					if(1 != JYB_User.getInstance(mParentActivity).getInt("user_market_pt", 2)&&mMarketType.marketCode.equals("HKG")){
						anim.setAnimationListener(new Animation.AnimationListener(){
							@Override
							public void onAnimationStart(Animation animation) {}
							@Override
							public void onAnimationEnd(Animation animation) {}
							@Override
							public void onAnimationRepeat(Animation animation) {
								if(1 != JYB_User.getInstance(mParentActivity).getInt("user_market_pt", 2)&&mMarketType.marketCode.equals("HKG")&&queryPriceOver){
									mIvRefresh.clearAnimation();	
									queryPriceOver=false;
								}
							}				
						});
						mIvRefresh.startAnimation(anim);	
					}					
				}
				@Override
				protected StockPriceTen doInBackground(Void... params) {				
					// Queries quotationInfo.stockCode, the code of the last loaded quote, not the
					// stockCode argument.
					StockPriceTen stockPriceTen= mDataService.queryQuoteDetail_2(getActivity(),quotationInfo.stockCode);
					return stockPriceTen;
				}
				@Override
				protected void onPostExecute(StockPriceTen result) {      
					// The result is dropped if the fragment is not resumed or the selected stock
					// changed while the query ran.
					if(isResumed()&&stockCode.equals(mStockCode)){
						queryPriceOver=true;
						// In this manual-refresh mode each finished query also reloads the refresh
						// count shown beside the button.
						if(1 != JYB_User.getInstance(mParentActivity).getInt("user_market_pt", 2)&&mMarketType.marketCode.equals("HKG")){
							execgetClickCount();
						}									
						if (result.result != 1) {
							JToast.toast(mParentActivity,result.err_msg);
						} else {
							// Now is set to the best opposite-side price: the first sell level for
							// buy, the first buy level for sell.
							if(mOrderType.equals(ORDER_TYPE_BUY)){
								result.Now=String.valueOf(result.stockPriceTenListSell.get(0).price);
							}else{
								result.Now=String.valueOf(result.stockPriceTenListBuy.get(0).price);
							}
							stockPriceTen=result;
							setQueryPriceDim(false);
							mRealPriceAdapter.updateData(stockPriceTen.stockPriceTenListBuy,stockPriceTen.stockPriceTenListSell,stockPriceTen.PrvClose);				
						}
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	public void updataQuotationInfo(){	
		// Auction mode first writes "N/A", but the prefill below overwrites it and
		// updatePreferenceCash at the end clears the price in auction mode.
		if(getPriceType().priceTypeCode.equals(auctionType)){
			mEtPrice.setText("N/A");
		}
		// Lot and currency are set before the price text because writing the price fires the price
		// watcher synchronously, and that watcher computes mMaxAmount from them.
		mLot=quotationInfo.lotSize;
		mTvLot.setText(String.valueOf(quotationInfo.lotSize));
		mStockCurrency=quotationInfo.currency;

		// Buy prefills the first sell level and sell the first buy level, when that level is a
		// number and non-zero. Otherwise it uses nowPrice, and the field is emptied if nowPrice is
		// NaN. An emptied price leaves mMaxAmount unchanged, because the watcher skips empty text.
		if(mOrderType.equals(ORDER_TYPE_BUY)){
			if(!Float.isNaN(quotationInfo.sell_1)&&quotationInfo.sell_1!=0){
				mEtPrice.setText(StringHelper.decimalFormatNoGrouping(quotationInfo.sell_1, JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode),quotationInfo.sell_1+"")));
				mEtPrice.setSelection(mEtPrice.getText().length());
			}else{
				if(!Float.isNaN(quotationInfo.nowPrice)){
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(quotationInfo.nowPrice, JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode),quotationInfo.nowPrice+"")));
					mEtPrice.setSelection(mEtPrice.getText().length());
				}else{
					mEtPrice.setText("");
				}
			}			
		}else{
			if(!Float.isNaN(quotationInfo.buy_1)&&quotationInfo.buy_1!=0){
				mEtPrice.setText(StringHelper.decimalFormatNoGrouping(quotationInfo.buy_1, JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode),quotationInfo.buy_1+"")));
				mEtPrice.setSelection(mEtPrice.getText().length());
			}else{
				if(!Float.isNaN(quotationInfo.nowPrice)){
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(quotationInfo.nowPrice, JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode),quotationInfo.nowPrice+"")));
					mEtPrice.setSelection(mEtPrice.getText().length());
				}else{
					mEtPrice.setText("");
				}		
			}			
		}

		// Buy starts at one lot. Sell starts at the full sellable quantity that the price watcher
		// has just computed.
		if(mOrderType.equals(ORDER_TYPE_BUY)){
			mEtNumber.setText(String.valueOf(quotationInfo.lotSize));
			mEtNumber.setSelection(mEtNumber.getText().length());
		}else{
			mEtNumber.setText(String.valueOf(mMaxAmount));
			mEtNumber.setSelection(mEtNumber.getText().length());
		}
		mTvAccountUnit.setText("\u672c\u9875\u4fe1\u606f\u4ee5"+StockCodeUtil.getCurrencyNameByCode(quotationInfo.currency)+"\u8ba1\u4ef7");
		updatePreferenceCash();
	}
	private void updatePreferenceCash(){		
		// In auction mode there is no price, so the estimate, its capital form and the price field
		// are all blanked.
		if(getPriceType().priceTypeCode.equals(auctionType)){
			mTvPreferenceCash.setText("--");
			mTvPreferenceCash.setTextColor(0xff7f7f7f);
			mTvPreferenceCashCapital.setText("--");
			mEtPrice.setText("");
		}else{		
			try {
				// The estimate is the product of the raw price and quantity texts, computed by
				// StringHelper.
				String preFerenceCash = StringHelper.multiply(mEtPrice.getText().toString(),mEtNumber.getText().toString());
				// Currencies other than HKD, CNY and USD leave the previous symbol in place.
				if(quotationInfo.currency.equals("HKD")){
					mTvPreferenceCashUnitSymbol.setText("HK$");
				}else if(quotationInfo.currency.equals("CNY")){
					mTvPreferenceCashUnitSymbol.setText("\uffe5");
				}else if(quotationInfo.currency.equals("USD")){
					mTvPreferenceCashUnitSymbol.setText("$");
				}	
				if(mOrderType.equals(ORDER_TYPE_BUY)){
					mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(preFerenceCash),R.style.trade_560007_text_style,R.style.trade_280006_text_style));
				}else{
					mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(preFerenceCash),R.style.trade_560007_text_style,R.style.trade_280006_text_style));
				}										
				// The capital-form amount is shown only when the product is all digits; otherwise
				// it shows "--".
				if(StringHelper.isAllNum(preFerenceCash)){
					mTvPreferenceCashCapital.setText(TextStyledHelper.formatFundsToCHN(String.valueOf(preFerenceCash)));
				}else{
					mTvPreferenceCashCapital.setText("--");
				}										
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	/**
	 * Maximum buyable quantity for the purchasing power, leaving room for the commission.
	 * @param stockCode
	 * @return "" for an auction price type, otherwise the quantity in whole lots
	 */
	private String getMaxBuyQTY(String stockCode) {
		String MaxQTY = "";		
		if(mPriceType.equals(auctionType)){
			mTvPower.setText("");
		}else{
			double curPrice = 0;
			curPrice = NumberUtil.getDouble(mEtPrice.getText().toString(), 0);
			// A missing lot size (0) is treated as a lot of 1.
			int mbuyLotSize = 1;
			if(mLot==0){
				mbuyLotSize = 1;
			}else{
				mbuyLotSize = mLot;
			}			
			// A zero price gives "0" rather than dividing by zero.
			if(Math.abs(curPrice)<=1e-16){
				MaxQTY="0";
			}else{				
				// Needs FRT_TradeGlobal.fundsAndStockHolding to be loaded with at least one funds
				// entry; the first entry's purchase value is the power.
				FRT_FundsCurrencyInfo fundsCurrencyInfo=FRT_TradeGlobal.fundsAndStockHolding.mFunds.fundsList.get(0);
				double power=NumberUtil.getDouble( fundsCurrencyInfo.purchase, 0);
				// Power below 100 gives 0 without estimating.
				if(power<100){
					MaxQTY="0";
				}else{					
					double maxNumBuy=0,tempMaxNumBuy=0;
					// Starts one lot above the whole lots the power covers. With power 10000,
					// price 9.5 and lot 100: 10000 / 9.50001 ≈ 1052.6, giving 10 lots and a start
					// of 1100. The loop then rejects 1100 (10450 > 10000) and accepts 1000 if its
					// commission stays below 500.
					tempMaxNumBuy=power/(curPrice+0.00001);
					tempMaxNumBuy=(long)(tempMaxNumBuy/mbuyLotSize);
					maxNumBuy=tempMaxNumBuy*mbuyLotSize+mbuyLotSize;
					long tempMaxBuyItem=(long)maxNumBuy;
					int count=0;
					double finalMaxNum=0;			
					// step down one lot at a time until price plus commission fits the power
					while(true){
						// The loop is capped at 5000 steps and returns 0 if no quantity fits by
						// then.
						if(count==5000){
							finalMaxNum=0;
							break;
						}
						if(tempMaxBuyItem<mbuyLotSize){
							finalMaxNum=0;
							break;
						}
						// Accepted only when the power strictly exceeds price × quantity plus the
						// commission calcCommission gives for that quantity.
						if(power>(curPrice*tempMaxBuyItem+ mDataService.calcCommission(curPrice, tempMaxBuyItem,NumberUtil.getDouble(FRT_TradeGlobal.getCurrencyRate(mStockCurrency), 1)))){
							finalMaxNum=tempMaxBuyItem;
							break;
						}
						tempMaxBuyItem -= mbuyLotSize;
						count++;
					}					
					MaxQTY=String.valueOf((long)finalMaxNum);
				}	
			}		
			int index=MaxQTY.indexOf(".");
			if(index>0)
				MaxQTY = MaxQTY.substring(0, index);
		}		
		return MaxQTY;
	}
	/**
	 * Maximum buyable quantity for US stocks, in whole lots.
	 * When 0.3% of the funds is below 20, 20 is kept back first.
	 * @param dbPrice
	 * @param dbRate
	 * @return
	 */
	public long getMaxBuyForUS(double dbPrice, double dbRate){
		FRT_FundsCurrencyInfo fundsCurrencyInfo=FRT_TradeGlobal.fundsAndStockHolding.mFunds.fundsList.get(0);
		// The purchase value is divided by the currency rate. For example, 7800 at rate 7.8 gives
		// 1000.
		double dbPower=NumberUtil.getDouble(fundsCurrencyInfo.purchase, 0) / dbRate;	
		double dbMaxNumBuy=0;
		// Continuing the example: 0.3% of 1000 is 3, which is below 20, so 980 remains; at price
		// 49 and lot 1 this gives 20 shares.
		if(dbPower*0.003 < 20)
			dbMaxNumBuy = (dbPower - 20)/dbPrice;
		else
			dbMaxNumBuy = dbPower/dbPrice;
		// Floors to whole lots; with mLot 0 the long product is 0, so the result is 0 instead of
		// an exception.
		long mMaxNumBuy = (long)(dbMaxNumBuy/mLot)*mLot;
		if(mMaxNumBuy < 0)
			mMaxNumBuy = 0;
		return mMaxNumBuy;
	}
	/**
	 * Maximum sellable quantity of a held stock, in whole lots.
	 * @param stockCode
	 * @return "" if the stock is not held
	 */
	public String getMaxSellQty(String stockCode) {
		String MaxQTY = "";
		// Without loaded funds and holdings the result stays "".
		if(FRT_TradeGlobal.fundsAndStockHolding!=null){
			for (FRT_TradeStockInfo mHolding:FRT_TradeGlobal.fundsAndStockHolding.mHolding.stockList) {
				// The argument is the code without its market prefix. If several holdings match,
				// the last one wins.
				if (stockCode.equals(mHolding.stock_code)) {
					MaxQTY = String.valueOf(mHolding.getAvailableQty());
					int saleLotSize = 1;
					if(mLot==0){
						saleLotSize = 1;
					}else{
						saleLotSize = mLot;
					}
					int index=MaxQTY.indexOf(".");
					if(index>0)
						MaxQTY = MaxQTY.substring(0, index);
					// The available quantity is floored to whole lots: 250 available with lot 100
					// gives 200.
					long maxQTY = NumberUtil.getLong(MaxQTY, 0, 10);
					if(maxQTY!=0){
						maxQTY = saleLotSize*(maxQTY/saleLotSize);
					}else{
						maxQTY = 0;
					}
					MaxQTY = String.valueOf(maxQTY);
				}
			}
		}		
		return MaxQTY;
	}
	private void setQueryPriceDim(boolean needDim){
		if(needDim){
			// Dimming applies only when "user_market_pt" is not 1 and the market is neither CHY
			// nor USA. It hides the quote list and shows a blurred background with a
			// tap-to-refresh button; in other cases a dim request changes nothing.
			if(1 !=JYB_User.getInstance(mParentActivity).getInt("user_market_pt", 2)&&!mMarketType.marketCode.equals("CHY")&&!mMarketType.marketCode.equals("USA")){
				mIvBlurRealPriceBg.setVisibility(View.VISIBLE);
				mIbClickRefreshPrice.setVisibility(View.VISIBLE);
				mLvRealPrice.setVisibility(View.INVISIBLE);
				mIvRefresh.setVisibility(View.INVISIBLE);
			}				
		}else{
			// Undimming always shows the list. The refresh row appears only under the same market
			// and preference condition as dimming.
			mIvBlurRealPriceBg.setVisibility(View.INVISIBLE);
			mIbClickRefreshPrice.setVisibility(View.INVISIBLE);
			mLvRealPrice.setVisibility(View.VISIBLE);
			if(1 !=JYB_User.getInstance(mParentActivity).getInt("user_market_pt", 2)&&!mMarketType.marketCode.equals("CHY")&&!mMarketType.marketCode.equals("USA")){
				mRlRefresh.setVisibility(View.VISIBLE);
				mIvRefresh.setVisibility(View.VISIBLE);
			}else{
				mRlRefresh.setVisibility(View.INVISIBLE);
			}
		}
	}
	private void initQueryPrice(){
		// Uses a fresh placeholder StockPriceTen, so the shared stockPriceTen field keeps the last
		// real quote.
		StockPriceTen stockPriceTen=new StockPriceTen();
		stockPriceTen.initData();
		mRealPriceAdapter.updateData(stockPriceTen.stockPriceTenListBuy,stockPriceTen.stockPriceTenListSell,stockPriceTen.Now);
	}
	public void setPriceEditEnable(){
		// Auction price types lock the price field, since they carry no price.
		if(getPriceType().priceTypeCode.equals(auctionType)){
			mEtPrice.setEnabled(false);
		}else{
			mEtPrice.setEnabled(true);
		}
	}
	private boolean CheckOrderCondition(){
		// Checks the code of the loaded quote, so an order is refused until execSearchStock has
		// succeeded.
		String stockCode=quotationInfo.stockCode;
		String price=mEtPrice.getText().toString();
		String amount=mOrderNum;
		// Auction orders need only a non-zero quantity in whole lots; neither price nor maximum is
		// checked.
		if(getPriceType().priceTypeCode.equals(auctionType)){
			if(stockCode.equals("")||amount.equals("")||StringHelper.getLong(amount, 0, 10)==0){
				Toast.makeText(getActivity(), this.getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
				return false;
			}else{
				if(StringHelper.getLong(amount, 0, 10)%mLot!=0){
					Toast.makeText(getActivity(), this.getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}else{
			if(stockCode.equals("")||price.equals("")||StringHelper.getDouble(price, 0)==0||amount.equals("")||StringHelper.getLong(amount, 0, 10)==0){
				Toast.makeText(getActivity(), this.getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
				return false;
			}else{
				// A zero maximum blocks any non-auction order, e.g. when funds are below 100 or
				// the stock is not held.
				if(mMaxAmount==0||StringHelper.getInt(amount, 0)>mMaxAmount){
					if (mOrderType.equals(ORDER_TYPE_BUY)) {
						Toast.makeText(getActivity(),getResources().getString(R.string.trade_order_beyond_max_buy_num), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(),getResources().getString(R.string.trade_order_beyond_max_sell_num), Toast.LENGTH_SHORT).show();
					}
					return false;
				}
				if(StringHelper.getLong(amount, 0, 10)%mLot!=0){
					// CHY sell orders may use a quantity that is not a lot multiple; they pass and
					// return true.
					if(mMarketType.marketCode.equals("CHY")&&mOrderType.equals(ORDER_TYPE_SELL)){

					}else{
						Toast.makeText(getActivity(), this.getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
						return false;
					}
				}else{
					// For HKG, checkMaxNumCanOrder and CheckPriceDiff may open confirmation
					// dialogs that submit by themselves. This method therefore calls execOrder
					// directly when both pass and returns false in every HKG case, so the caller
					// does not submit again.
					if(!checkMaxNumCanOrder()){
						return false;
					}else{
						if(mMarketType.marketCode.equals("HKG")){
							if(CheckPriceDiff()){
								execOrder();
							}
							return false;
						}		
					}	
				}
			}
		}			
		return true;
	}
	private boolean CheckPriceDiff(){
		// The price is parsed strictly here; the caller has already rejected empty and zero
		// prices.
		double p = Double.parseDouble(mEtPrice.getText().toString());
		double priceDiff = 0;
		// Buy checks the tick below the price and sell the tick above it.
		if(mOrderType.equals(ORDER_TYPE_BUY)){
			priceDiff = StockCodeUtil.getPriceDownDiffForMarket(p, mMarketType.marketCode);
		}else{
			priceDiff = StockCodeUtil.getPriceUpDiffForMarket(p, mMarketType.marketCode);
		}
		// The price must be a whole number of ticks. Scaling by 1000 avoids floating remainders:
		// with tick 0.05, 10.15 gives 10150 % 50 = 0 and passes, while 10.12 gives 10120 % 50 = 20
		// and is refused. A tick of 0 is refused too.
		if (priceDiff == 0 || (CalculateHelper.accurateCalculate_Mul(p, 1000) % (1000 * priceDiff)) != 0) {
			Toast toast = Toast.makeText(getActivity(),getResources().getString(R.string.trade_order_error_price_diff_error),
					Toast.LENGTH_LONG);
			toast.show();
			return false;
		}
		double latestPrice = 0;
		double maxPrice = 0;// 21 ticks above sell_1
		double minPrice = 0;// 21 ticks below buy_1
		if(mMarketType.marketCode.equals("HKG")){
			if(mOrderType.equals(ORDER_TYPE_BUY)){
				latestPrice = quotationInfo.buy_1;
				// The band is the same for buy and sell. With a constant tick of 0.02, buy_1 10.00
				// gives a lower bound of 9.58 and sell_1 10.02 gives an upper bound of 10.44.
				for(int i=0;i<21;i++){
					latestPrice -= StockCodeUtil.getPriceDownDiff(latestPrice);
				}
				minPrice = latestPrice;
				latestPrice = quotationInfo.sell_1;
				for(int i=0;i<21;i++){
					latestPrice += StockCodeUtil.getPriceUpDiff(latestPrice);
				}
				maxPrice = latestPrice;
			}else{
				latestPrice = quotationInfo.buy_1;
				for(int i=0;i<21;i++){
					latestPrice -= StockCodeUtil.getPriceDownDiff(latestPrice);
				}
				minPrice = latestPrice;
				latestPrice = quotationInfo.sell_1;
				for(int i=0;i<21;i++){
					latestPrice += StockCodeUtil.getPriceUpDiff(latestPrice);
				}
				maxPrice = latestPrice;
			}
			// Prices strictly inside the band, with a 0.00001 margin, pass silently.
			if (p < maxPrice -0.00001 && p > minPrice+0.00001) {

			} else {
				// Outside the band the user must confirm, and confirm submits. The method returns
				// false so the caller does not submit as well.
				dialog=new FRT_AlertDialog(getActivity(), getString(GetPriceDiffTip()));
				dialog.setOnClickOkListener(new FRT_AlertDialog.onClickCMIDialogListener() {						
					@Override
					public void comfirm() {
						dialog.dismiss();
						execOrder();
					}		
					@Override
					public void cancel() {	
						dialog.dismiss();
					}
				});
				dialog.show();
				return false;
			}
		}
		return true;
	}
	private int GetPriceDiffTip(){
		// The dialog text resource is chosen by order type.
		return this.mOrderType.equals(ORDER_TYPE_BUY)?R.string.frt_order_buy_tips:R.string.frt_order_sale_tips;
	}
	private boolean checkMaxNumCanOrder(){
		// The quantity cap applies only to HKG orders.
		if(!mMarketType.marketCode.equals("HKG")){
			return true;
		}
		boolean result = true;
		// The cap is 150000 lots, matching the dialog's 50 orders of 3000 lots each. With lot 100
		// that is 15,000,000 shares, sent as 50 orders of 300,000.
		long maxLot = (150000 * mLot);
		String amount=mOrderNum;
		// An empty or zero quantity only shows a toast here; the cap check below still runs.
		if (amount.equals("")||StringHelper.getLong(amount, 0, 10)==0) {
			Toast.makeText(getActivity(),getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
		}
		if (maxLot < StringHelper.getLong(amount, 0, 10)) {
			result = false;
			dialog=new FRT_AlertDialog(getActivity(), "\u603b\u7b14\u6570\u8d85\u8fc7\u7cfb\u7edf\u9650\u5236\uff0c\u5c06\u53d1\u9001\u524d50\u7b14\u59d4\u6258\uff0c\u6bcf\u7b14"+mLot * 3000+"\u80a1\uff0c\u603b\u59d4\u6258\u6570\u91cf"+(mLot * 3000 * 50)+"\u3002\u60a8\u786e\u5b9a\u8981\u59d4\u6258\u5417\uff1f");
			dialog.setOnClickOkListener(new FRT_AlertDialog.onClickCMIDialogListener() {						
				@Override
				public void comfirm() {
					dialog.dismiss();
					// Confirming replaces the quantity with the cap before submitting.
					mOrderNum=maxLot+"";
					execOrder();
				}		
				@Override
				public void cancel() {	
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		return result;
	}
	private void CheckOrderResult(){
		// Result "1" means success and resets the form; an empty result shows the connection-error
		// text; otherwise errMsg is shown.
		if(orderResult.result.equals("1")){
			Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
			execClear();
		}else if(orderResult.result.equals("")||orderResult.result==null){
			Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
		}else if(!orderResult.errMsg.equals("")||orderResult.errMsg!=null){
			Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
		}
	}
	// loads the quote details of the selected stock
	public void execSearchStock(){
		// Does nothing without a selected stock; the loading dialog stays up until the query
		// returns.
		if(mStockCode!=null&&!"".equals(mStockCode)){
			if(!loadingDialog.isShowing())
				loadingDialog.show();

			new AsyncTask<Void,Void,QuotationInfo>() {
				@Override
				protected QuotationInfo doInBackground(Void... params) {				
					QuotationInfo quotationInfo=mDataService.queryStockDetail2(mStockCode, mParentActivity);
					return quotationInfo;
				}
				@Override
				protected void onPostExecute(QuotationInfo info) {
					// The dialog is dismissed even when the result is then ignored because the
					// fragment is no longer resumed.
					loadingDialog.dismiss();
					if(isResumed()){
						if(info.result==1){
							quotationInfo=info;
							// The step labels take the tick for the current price and the lot size
							// from this quote.
							mPriceDiff=StockCodeUtil.getPriceDownDiffForMarket(quotationInfo.nowPrice, mMarketType.marketCode);
							mTvAddPrice.setText(String.valueOf(mPriceDiff));
							mTvSubPrice.setText(String.valueOf(mPriceDiff));
							mTvAddNumber.setText(String.valueOf(info.lotSize));
							mTvSubNumber.setText(String.valueOf(info.lotSize));
							// Runs before the timer starts, so polling begins with the prefilled
							// price and lot already in place.
							updataQuotationInfo();
							// poll prices automatically unless quotes are refreshed by click
							if(1 ==JYB_User.getInstance(mParentActivity).getInt("user_market_pt", 2)||mMarketType.marketCode.equals("CHY")||mMarketType.marketCode.equals("USA")){
								startTimer();	
							}
						}else{
							// A failed lookup clears the whole form, including the stock.
							execClear();
							JToast.toast(mParentActivity,info.err_msg);
						}
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	// loads the quote refresh click count
	private void execgetClickCount(){
		// Called after each manual quote refresh when "user_market_pt" is not 1 and the market is
		// HKG.
		if(!loadingDialog.isShowing())
			loadingDialog.show();
		new AsyncTask<Void,Void,FRT_ClickNumInfo>() {
			@Override
			protected FRT_ClickNumInfo doInBackground(Void... params) {				
				FRT_ClickNumInfo clickNumInfo=mDataService.getClickTime(getActivity(), "");
				return clickNumInfo;
			}
			@Override
			protected void onPostExecute(FRT_ClickNumInfo info) {      	
				loadingDialog.dismiss();
				// On success the count text replaces the refresh label; otherwise the server
				// message is shown.
				if (info.result.equals("1")) {
					mTvRefresh.setText(info.count);
				}else{
					JToast.toast(mParentActivity,info.errMsg);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	// moves the seekbar to match the quantity entered
	private void setProgessByNumber(){
		long maxAmount=StringHelper.getLong(mMaxAmount+"", 0, 10);
		if(maxAmount<=0){
			mRsbAmount.setProgress(0);
		}else{
			// The thresholds come from handleCount with divisors 4, 3 and 2. With maximum 1000 and
			// lot 100 they are 200, 300 and 500. Quantities of 250, 400 and 600 map to 25, 50 and
			// 75; 1000 or more maps to 100; 150 and exactly one lot map to 0.
			long maxAmount_2=StringHelper.getLong(handleCount(StringHelper.getLong(mMaxAmount+"", 0, 10), 2), 0, 10);
			long maxAmount_3=StringHelper.getLong(handleCount(StringHelper.getLong(mMaxAmount+"", 0, 10), 3), 0, 10);
			long maxAmount_4=StringHelper.getLong(handleCount(StringHelper.getLong(mMaxAmount+"", 0, 10), 4), 0, 10);
			long Lot=StringHelper.getLong(mLot+"", 0, 10);
			long nowNum=StringHelper.getLong(mEtNumber.getText().toString(), 0, 10);
			// 100% 75% 50% 25% one lot
			if(nowNum==0){
				mRsbAmount.setProgress(0);
			}else if(Lot==nowNum){
				mRsbAmount.setProgress(0);
			}else if(nowNum<maxAmount_4){
				mRsbAmount.setProgress(0);
			}else if(nowNum>=maxAmount_4&&nowNum<maxAmount_3){
				//25%
				mRsbAmount.setProgress(25);
			}else if(nowNum>=maxAmount_3&&nowNum<maxAmount_2){
				//50%
				mRsbAmount.setProgress(50);
			}else if(nowNum>=maxAmount_2&&nowNum<maxAmount){
				//75%
				mRsbAmount.setProgress(75);
			}else if(nowNum>=maxAmount){
				//100%
				mRsbAmount.setProgress(100);
			}
		}		
	}
	/**
	 * Returns max / k, raised to at least one lot and floored to a lot multiple, as text. For
	 * example, max 1000 with k 3 and lot 100 gives 333, floored to 300. Max 150 with k 4 gives 37,
	 * raised to 100. Returns "0" when max, k or mLot is 0.
	 */
	private String handleCount(long max,int k){
		String s="";
		if(max==0||k==0){
			s="0";
		}else{		
			long i=max/k;
			int buyLotSize = 1;
			if(mLot==0){
				buyLotSize = 1;
				s="0";
			}else{
				buyLotSize = mLot;
				i=i<buyLotSize?buyLotSize:i;
				if(i%buyLotSize==0){
					s=i+"";
				}else{
					long j=i/buyLotSize;
					s=buyLotSize*j+"";
				}
			}
		}
		return s;
	}
	/**
	 * Floors a positive quantity to a lot multiple; the remainder is always below the lot, so the
	 * check always passes. A zero quantity or lot gives 0.
	 */
	private long handleAddCount(long num,int mLot) {	
		if(num==0||mLot==0){
			num=0;
		}else{
			long num_temp=num%mLot;
			if(num_temp<mLot){
				num=(num/mLot)*mLot;						
			}
		}
		return num;
	}
	/**
	 * Rounds a quantity up to the next lot multiple when it is not already one. A zero quantity or
	 * lot gives 0.
	 */
	private long handleCutCount(long num,int mLot) {
		if(num==0||mLot==0){
			num=0;
		}else{
			long num_temp=num%mLot;
			if(num_temp!=0){
				num = (num/mLot+1)*mLot;
			}
		}
		return num;
	}
	private void execSearch(final String key){
		// Buy searches the server for the typed key within the current market. Sell ignores the
		// key and lists local holdings.
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			RequestSearchStocks req = new RequestSearchStocks();
			mParentActivity.putSession(req);
			req.m_key = key;
			// Limits the server search to the current market's code prefix.
			req.m_markets=StockCodeUtil.marketCodeToPrefix(mMarketType.marketCode);
			mSearchLogic.searchStocksGet(req,new ReqCallBack<ResponseSearchStocks>(){
				@Override
				public void success(ResponseSearchStocks t) {
					// A response is used only if the field still holds the key it was searched
					// for, so replies to older keystrokes are dropped.
					if(mEtStockCodeName.getText().toString().equals(key)){
						ArrayList<StockSearchItem> searchDatas = new ArrayList<StockSearchItem>();
						for (ItemSearchInfo item : t.m_items) {
							// For CHY, codes containing "A" are skipped and only codes whose
							// second character onwards starts with "6" are kept. For other
							// markets, codes starting with "E" (tagged HKG) or "N" (tagged USA)
							// are kept.
							if(mMarketType.marketCode.equals("CHY")){
								if(!item.m_itemcode.contains("A")){
									if(item.m_itemcode.substring(1).startsWith("6"))
										searchDatas.add(new StockSearchItem(item.m_name,item.m_itemcode,"CHY"));
								}
							}else{
								if (item.m_itemcode.startsWith("E")||item.m_itemcode.startsWith("N")) {
									searchDatas.add(new StockSearchItem(item.m_name,item.m_itemcode,item.m_itemcode.startsWith("E")?"HKG":"USA"));
								}
							}	
						}
						// When nothing survives the filter, the popup keeps its previous contents.
						if(searchDatas.size()>0){
							searchPopwindow.updateData(searchDatas);
							if(!searchPopwindow.isShowing()&&mParentActivity!=null)
								searchPopwindow.show(mEtStockCodeName);
							existThisStockCode=true;
						}else{
							existThisStockCode=false;
						}
					}
				}
				@Override
				public void fail(Response t) {
					// On failure, and only while the fragment is still added, the popup shows a
					// single placeholder entry with an empty code.
					if(isAdded()){
						ArrayList<StockSearchItem> searchDatas = new ArrayList<StockSearchItem>();
						StockSearchItem item=new StockSearchItem();
						item.stockCode="";
						item.stockName="\u65e0\u5339\u914d\u80a1\u7968";
						searchDatas.add(item);
						searchPopwindow.updateData(searchDatas);
						if(!searchPopwindow.isShowing())
							searchPopwindow.show(mEtStockCodeName);
						existThisStockCode=false;	
					}					
				}		
			});
		} else {				
			// Needs the holdings to be loaded in FRT_TradeGlobal.
			ArrayList<StockSearchItem> searchDatas = new ArrayList<StockSearchItem>();
			for(int i=0;i<FRT_TradeGlobal.fundsAndStockHolding.mHolding.stockList.size();i++){
				String prefix=StockCodeUtil.marketCodeToPrefix(FRT_TradeGlobal.fundsAndStockHolding.mHolding.stockList.get(i).marketCode);
				// Holding codes get their market prefix, so they match the prefixed codes that
				// search results and the rest of this class use.
				searchDatas.add(new StockSearchItem(FRT_TradeGlobal.fundsAndStockHolding.mHolding.stockList.get(i).stockName,prefix+FRT_TradeGlobal.fundsAndStockHolding.mHolding.stockList.get(i).stock_code,FRT_TradeGlobal.fundsAndStockHolding.mHolding.stockList.get(i).marketCode));
			}	
			if(searchDatas.size()>0){
				searchPopwindow.updateData(searchDatas);
				if(!searchPopwindow.isShowing()&&mParentActivity!=null)
					searchPopwindow.show(mEtStockCodeName);
				existThisStockCode=true;	
			}else{
				StockSearchItem item=new StockSearchItem();
				item.stockCode="";
				item.stockName="\u65e0\u5339\u914d\u80a1\u7968";
				searchDatas.add(item);
				searchPopwindow.updateData(searchDatas);
				if(!searchPopwindow.isShowing())
					searchPopwindow.show(mEtStockCodeName);

				existThisStockCode=false;
			}	
		}			
	}
	/**
	 * Reloads funds and holdings in the background and stores them in
	 * FRT_TradeGlobal.fundsAndStockHolding, which getMaxBuyQTY, getMaxBuyForUS, getMaxSellQty and
	 * execSearch read. onPostExecute does nothing.
	 */
	private void execReqFundsAndStockHolding(){
		new AsyncTask<Void,Void,FRT_FundsAndStockHolding>() {
			@Override
			protected FRT_FundsAndStockHolding doInBackground(
					Void... params) {
				FRT_FundsAndStockHolding fundsAndHolding=new FRT_FundsAndStockHolding();

				Map<String,Object> requestParameters=new HashMap<String, Object>();
				// The request carries the trade login id under "PDA".
				requestParameters.put("PDA", FRT_TradeGlobal.tradeLoginId);
				Map<String,Object>  response=mDataService.queryFundsAndHoldingStock(requestParameters);
				fundsAndHolding.mFunds =FRT_DataConverter.getDataModel(response, FRT_FundsInfo.class);
				// Only a result of "1" replaces the global data; any other result leaves the
				// previous holdings in place.
				if(!TextUtils.isEmpty(fundsAndHolding.mFunds.result) &&"1".equals(fundsAndHolding.mFunds.result)){
					fundsAndHolding.mHolding=FRT_DataConverter.getDataModel(response,FRT_TradeStock.class);

					// Holding names, currency, item type and price come from a second lookup
					// matched on "Code"; an empty lookup leaves them unset.
					List<Map<String,String>> stockNameDatas=mDataService.getTradeStockMarket2(fundsAndHolding.mHolding.getStockCodes(),mParentActivity);
					for (FRT_TradeStockInfo stockInfo : fundsAndHolding.mHolding.stockList) {
						if(stockNameDatas==null||stockNameDatas.size()==0){
							break;	
						}
						for (Map<String,String> stockDetail: stockNameDatas) {
							if(stockInfo.stock_code.equals(stockDetail.get("Code"))){
								stockInfo.stockName=stockDetail.get("Name");
								stockInfo.ccy=stockDetail.get("CurrencyCode");
								stockInfo.ItemType=stockDetail.get("ItemType");
								// A price of 0 does not overwrite the holding's nominal price.
								if(com.fennoto.frt.util.NumberUtil.getDouble(stockDetail.get("Price"), 0)!=0)
									stockInfo.nominalPrice=stockDetail.get("Price");
							}
						}
					}
					FRT_TradeGlobal.fundsAndStockHolding=fundsAndHolding;
					return fundsAndHolding;
				}else{
					return null;
				}
			}
			@Override
			protected void onPostExecute(FRT_FundsAndStockHolding fundsInfo) {								
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	private void execSelectPriceType(){
		TradePriceTypePopWindow popView=new TradePriceTypePopWindow(mParentActivity,mTvPriceType,mPriceTypeList,new TradePriceTypePopWindow.OnClickOkListener() {			
			@Override
			public void onClickOk(int position,PriceTypeItem item) {
				mPriceType=item;			
				mTvPriceType.setText(mPriceType.priceTypeName);
				// The auction code follows the market of the current pick: "M" for USA, "A" for
				// others.
				if(mMarketType.marketCode.equals("USA")){
					auctionType="M";
				}else{
					auctionType="A";
				}

				// Re-running updataQuotationInfo refills price and quantity and recomputes the
				// estimate under the new price type.
				setPriceEditEnable();
				updataQuotationInfo();	
			}
		});
		popView.show(mTvPriceType);
	}
	/**
	 * Resets only the selection and label; auctionType and the price field's enabled state are
	 * left as they are.
	 */
	public void clearPriceType(){
		mPriceType=mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);
	}
	public PriceTypeItem getPriceType(){
		return mPriceType;
	}
	private void execSelectTradeTime(){

	}
	private void execSelectMarketType(){
		TradeMarketTypePopWindow popView=new TradeMarketTypePopWindow(mParentActivity,mTvMarketType,mMarketList,new TradeMarketTypePopWindow.OnClickOkListener() {			
			@Override
			public void onClickOk(int position,MarketTypeItem item) {
				// changeMarket runs first; execClear then dims the quote panel again (subject to
				// setQueryPriceDim's conditions) and drops the selected stock.
				changeMarket(item);
				execClear();
			}
		});
		popView.show(mTvMarketType);
	}
	private void changeMarket(MarketTypeItem item){
		mMarketType=item;			
		mTvMarketType.setText(mMarketType.marketName);
		// Each market loads its own price types. HKG dims the quote panel unless "user_market_pt"
		// is 1, while CHY and USA show it at once.
		if(mMarketType.marketCode.equals("HKG")){
			mPriceTypeList=ResConfigHelper.getOrderPriceTypeList(mParentActivity, R.array.frt_trade_order_price_type);
			if(1 ==JYB_User.getInstance(mParentActivity).getInt("user_market_pt", 2)){
				setQueryPriceDim(false);
			}else{
				setQueryPriceDim(true);
			}			
		}else if(mMarketType.marketCode.equals("CHY")){
			mPriceTypeList=ResConfigHelper.getOrderPriceTypeList(mParentActivity, R.array.frt_trade_order_price_type_cny);
			setQueryPriceDim(false);
		}else if(mMarketType.marketCode.equals("USA")){
			mPriceTypeList=ResConfigHelper.getOrderPriceTypeList(mParentActivity, R.array.frt_trade_order_price_type_usa);
			setQueryPriceDim(false);
		}
		// The price type falls back to the market's first one; auctionType is not updated here.
		mPriceType=mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);

		setPriceEditEnable();
	}
	// polls the price every 5 seconds
	private void startTimer(){
		// No stock means no polling.
		if(mStockCode==null||mStockCode.equals("")){
			return;
		}
		// Cancels any running timer first, so only one poll schedule exists.
		if(timerQueryPrice!=null){
			timerQueryPrice.cancel();
		}	
		timerQueryPrice=new Timer();
		// The first poll runs after 100 ms. Each poll runs on the Timer's thread and reads
		// mStockCode at that moment.
		timerQueryPrice.schedule(new TimerTask(){
			@Override
			public void run() {					
				execQueryPrice(mStockCode);
			}	
		}, 100, 1000*5);
	}
	private void stopTimer(){
		if(timerQueryPrice!=null){
			timerQueryPrice.cancel();
		}
	}
	/**
	 * Handles returned data for any request code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			// An "isOrder" extra set to true means an order went through; missing data or a false
			// flag changes nothing.
			boolean isOrder=data.getExtras().getBoolean("isOrder",false);
			if(isOrder){
				// Clears the form, then refreshes funds and holdings so later maximum quantities
				// use the updated balances.
				execClear();
				execReqFundsAndStockHolding();
			}
		}
	}
}
