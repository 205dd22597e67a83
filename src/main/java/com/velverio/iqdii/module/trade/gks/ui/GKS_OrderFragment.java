/*
 * Runs a screen for placing a buy or sell order on one stock. It prefills the price, lot size and
 * maximum quantity from background quote requests, and it keeps the estimated amount in step with
 * what the user types. The stock code arrives either through the newInstance arguments or from the
 * search screen's result. onResume then runs execSearchStock; a successful search fills the form
 * through updataQuotationInfo and asks execReqBuyMax for the tradable quantity. Each background
 * reply is applied only while the fragment is resumed and its code still equals mStockCode, so a
 * reply for a stock the user has left is dropped. When the chosen price type equals the auction
 * type, price stepping is blocked and the amount shows "--".
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;
import com.velverio.iqdii.module.trade.comm.model.QuotationInfo;
import com.velverio.iqdii.module.trade.comm.model.StockPriceTen;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.util.TextStyledHelper;
import com.velverio.iqdii.module.trade.comm.view.RangedSeekBar2;
import com.velverio.iqdii.module.trade.comm.view.TradePriceTypePopWindow;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderResult;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderWrapper;
import com.velverio.iqdii.module.trade.gks.model.GKS_PowerInfo;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.module.trade.gks.ui.adapter.GKS_RealPriceAdapter;
import com.velverio.iqdii.module.voice.activity.SearchActivity;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Serves as the click listener for the buttons that setListeners wires up. It also serves as a
 * RadioGroup listener, where the checked id picks the buy or sell side through
 * execOrderTypeSwitch.
 */
public class GKS_OrderFragment extends GKS_BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request code passed to startActivityForResult when the search screen opens; onActivityResult
     * accepts a result only under this code with RESULT_OK.
     */
    public final static int REQUEST_STOCK = 1; // 查询股票
    public final static int REQUEST_ORDER = 2; // 下单

    private ListView mLvRealPrice;
    private ImageView mIvRefresh;
    private TextView mTvRefresh;
    private RelativeLayout mRlRefresh;
    private ImageView mIvBlurRealPriceBg;
    private ImageButton mIbClickRefreshPrice;
    private GKS_RealPriceAdapter mRealPriceAdapter;// 十档适配器

    private TextView mTvAccountUnit;// 币种单位
    private Button mBtClear;
    private Button mBtOrder;// 买入按钮
    private TextView mTvLot;// 每手
    private TextView mTvPower;// 可买
    private TextView mTvPowerTitle;// 可买
    
    /**
     * Holds the very string object of ORDER_TYPE_BUY or ORDER_TYPE_SELL loaded in initData, and
     * every side decision compares it with equals. It must therefore be set before any watcher or
     * click handler runs.
     */
    private String mOrderType;// 交易类型 买入/卖出
    private ArrayList<MarketTypeItem> mMarketList;
    private MarketTypeItem mMarketType;
    private ArrayList<PriceTypeItem> mPriceTypeList;
    private PriceTypeItem mPriceType;

    /**
     * Upper bound on quantity: execClear resets it to 0, and it is set from the holdings list
     * (sell) or from a buy/sell max reply. It caps the add-quantity button, the last slider node
     * and order validation.
     */
    private int mMaxAmount;

    private TextView mTvStockCodeName;// 股票名字 代码

    private TextView mTvSubPrice, mTvAddPrice, mTvAddNumber, mTvSubNumber;// 加减钮
    private EditText mEtPrice;
    private TextView mTvPriceType, mTvPreferenceCash, mTvPreferenceCashCapital;
    private EditText mEtNumber;
    /**
     * An empty string means no stock is chosen; the search, quantity and ten-level code paths test
     * for "" and skip their work or show a toast.
     */
    private String mStockCode = "";
    private String mStockName = "";
    public String ORDER_TYPE_BUY;// 交易类型买入
    public String ORDER_TYPE_SELL;// 交易类型卖出
    /**
     * Price type code for auction orders. Each mode check compares the current
     * mPriceType.priceTypeCode against this value.
     */
    private String auctionType = "";// 竞价盘
    /**
     * Step for the price +/- buttons; each successful search replaces it with
     * StockCodeUtil.getPriceDownDiff of the quote's now price.
     */
    private float mPriceDiff = 0.01f;// 最小价格差
    /**
     * Lot size from the last quote and 0 after a clear. While it is 0, the quantity buttons step
     * by nothing and handleCount returns "0".
     */
    private int mLot;// 每手

    private RangedSeekBar2 mRsbAmount;

    private GKS_OrderWrapper mOrderWrapper = new GKS_OrderWrapper();

    /**
     * Last successful search reply; updataQuotationInfo reads prices, lot, currency and code from
     * it, and CheckOrderCondition uses its stockCode.
     */
    private QuotationInfo quotationInfo = new QuotationInfo();
    private StockPriceTen stockPriceTen = new StockPriceTen();
    /**
     * Last max-quantity reply; updataQuotationInfo reuses its maxBuy on the buy side until a newer
     * reply replaces it.
     */
    private GKS_PowerInfo buyMaxInfo = new GKS_PowerInfo();
    private GKS_OrderResult orderResult = new GKS_OrderResult();
    private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
    private LoadingDialog loadingDialog;

    private GKS_OrderActivity mParentActivity;
    private Handler mHandler = new Handler();
    private long lastRealPriceRefreshTime = -1;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order of calls matters: setViews must fill the view fields before setListeners attaches
     * to them, and initData writes into those views. mParentActivity is already set, because
     * onAttach runs before this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gks_fragment_order, container, false);
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    /**
     * Keeps the loading dialog from staying up when the screen stops while a search is still
     * running; the search callback dismisses it too.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Casts the host to GKS_OrderActivity, so attaching to any other activity throws
     * ClassCastException.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = (GKS_OrderActivity) getActivity();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        execOrderTypeSwitch(checkedId);
    }

    /**
     * Runs on first show and again after returning from the search screen, because
     * onActivityResult only stores the new code. The quote is therefore fetched afresh each time
     * the fragment resumes with a stock.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mStockCode != null && !"".equals(mStockCode)) {
            mTvStockCodeName.setText(mStockName + " ( " + StockUtil.getStockCodeNoPrefix(mStockCode) + " )");
            execSearchStock();
        }
    }

    /**
     * Dispatches by view id; both the tap-to-refresh button and the refresh bar reload the
     * ten-level prices for the current code.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_sub_price == id || R.id.tv_add_price == id) {
            execSubOrAddPrice(id);
        } else if (R.id.tv_sub_number == id || R.id.tv_add_number == id) {
            execSuborAddNum(id);
        } else if (R.id.bt_clear == id) {
            execClear();
        } else if (R.id.ib_order == id) {
            execOrder();
        } else if (R.id.tv_price_type == id) {
            execSelectPriceType();
        } else if (R.id.tv_stock_code_name == id) {
            // Opens the stock search; the chosen code and name come back through onActivityResult
            // under REQUEST_STOCK.
            Intent tradeLogin = new Intent(mParentActivity, SearchActivity.class);
            tradeLogin.putExtra("from", SearchActivity.FROM_TRADE);
            startActivityForResult(tradeLogin, REQUEST_STOCK);
            mParentActivity.overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
        } else if (R.id.ib_click_refresh_price == id) {
            execQueryPrice(mStockCode);
        } else if (R.id.rl_refresh == id) {
            execQueryPrice(mStockCode);
        }

    }

    /**
     * 传入买卖标志，默认买入
     *
     * @param orderType 买卖标志
     * @param stockCode 股票代码
     * @param stockName 股票名称
     */
    public static GKS_OrderFragment newInstance(String orderType, String stockCode, String stockName) {
        GKS_OrderFragment fragment = new GKS_OrderFragment();
        Bundle args = new Bundle();
        args.putString("stockName", stockName);
        args.putString("stockCode", stockCode);
        args.putString("orderType", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * findView
     *
     * @param view
     */
    private void setViews(View view) {
        mTvStockCodeName = (TextView) view.findViewById(R.id.tv_stock_code_name);
        mTvSubPrice = (TextView) view.findViewById(R.id.tv_sub_price);
        mEtPrice = (EditText) view.findViewById(R.id.et_price);
        mTvAddPrice = (TextView) view.findViewById(R.id.tv_add_price);
        mTvLot = (TextView) view.findViewById(R.id.tv_lot);
        mTvPowerTitle = (TextView) view.findViewById(R.id.tv_power_title);
        mTvPower = (TextView) view.findViewById(R.id.tv_power);
        mTvSubNumber = (TextView) view.findViewById(R.id.tv_sub_number);
        mEtNumber = (EditText) view.findViewById(R.id.et_number);
        mTvAddNumber = (TextView) view.findViewById(R.id.tv_add_number);

        mLvRealPrice = (ListView) view.findViewById(R.id.lv_real_price);
        mIvBlurRealPriceBg = (ImageView) view.findViewById(R.id.iv_blur_real_price_bg);
        mIbClickRefreshPrice = (ImageButton) view.findViewById(R.id.ib_click_refresh_price);
        mRlRefresh = (RelativeLayout) view.findViewById(R.id.rl_refresh);
        mIvRefresh = (ImageView) view.findViewById(R.id.iv_refresh);
        mTvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        // The refresh bar stays hidden until the first ten-level reply, which shows it and hides
        // the blurred placeholder.
        mRlRefresh.setVisibility(View.GONE);
        mRsbAmount = (RangedSeekBar2) view.findViewById(R.id.rsb_amount);
        mTvPriceType = (TextView) view.findViewById(R.id.tv_price_type);
        mTvPreferenceCash = (TextView) view.findViewById(R.id.tv_preference_cash_1);
        mTvPreferenceCashCapital = (TextView) view.findViewById(R.id.tv_preference_cash_capital);
        mTvAccountUnit = (TextView) view.findViewById(R.id.tv_account_unit);
        mBtClear = (Button) view.findViewById(R.id.bt_clear);
        mBtOrder = (Button) view.findViewById(R.id.ib_order);

        // Starts with empty buy and sell lists and a "0" current price; execQueryPrice later swaps
        // in real data through updateData.
        mRealPriceAdapter = new GKS_RealPriceAdapter(mParentActivity, new ArrayList<>(), new ArrayList<>(), "0");
        mLvRealPrice.setAdapter(mRealPriceAdapter);

        loadingDialog = new LoadingDialog(mParentActivity);
    }

    /**
     * set listeners
     */
    private void setListeners() {
        mTvStockCodeName.setOnClickListener(this);
        mTvSubPrice.setOnClickListener(this);
        mTvAddPrice.setOnClickListener(this);
        mTvSubNumber.setOnClickListener(this);
        mTvAddNumber.setOnClickListener(this);
        mTvPriceType.setOnClickListener(this);
        mBtClear.setOnClickListener(this);
        mBtOrder.setOnClickListener(this);
        mIbClickRefreshPrice.setOnClickListener(this);
        mRlRefresh.setOnClickListener(this);

        // 输入数量时预估金额跟着变化
        mEtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text is ignored, so clearing the field (as execClear does) keeps the
                // previous amount instead of computing with an empty quantity.
                if (!s.toString().trim().equals("")) {
                    updatePreferenceCash();  //换算金额
                }
            }
        });
        // 输入价格时可买数量和预估金额跟着变化
        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().equals("")) {

                    String price = s.toString().trim();
                    // Any change to the price text also fires here, including setText calls from
                    // updataQuotationInfo and the price buttons. So on the buy side every price
                    // change starts a new max-quantity request; the sell side gets its max from
                    // holdings or from execReqBuyMax.
                    if (mOrderType.equals(ORDER_TYPE_BUY)) {//仅仅买卖方向为买入时才发请求获取可买
                        // 请求后台可买资源
                        execReqBuyMax(mStockCode, price, mMarketType.marketCode + "");
                    }
                    updatePreferenceCash();  //换算金额
                }

            }
        });

        // 选择滚动条节点时按比例填入数量
        mRsbAmount.setListener(new RangedSeekBar2.OnSelectedNodeListener() {

            @Override
            public void onSelected(int selectedNode) {
                String num = "";
                switch (selectedNode) {
                    case 0:
                        num = String.valueOf(mLot);
                        break;
                    case 1:
                        num = handleCount(mMaxAmount, 4);
                        break;
                    case 2:
                        num = handleCount(mMaxAmount, 3);
                        break;
                    case 3:
                        num = handleCount(mMaxAmount, 2);
                        break;
                    case 4:
                        num = mMaxAmount + "";
                        break;
                    default:
                        break;
                }
                //展示数量
                mEtNumber.setText(num);
                // Setting the quantity text has already fired the number watcher, which recomputes
                // the amount when the text is not blank; this call repeats that computation.
                updatePreferenceCash();  //换算金额
            }
        });
    }


    /**
     * init data
     */
    private void initData() {
        // 数据获取
        ORDER_TYPE_BUY = getResources().getString(
                R.string.gks_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(
                R.string.gks_trade_order_type_sell);
        // Both config lists must be non-empty, because the first market type and the first price
        // type become the defaults through get(0).
        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.gks_trade_order_market_type);
        mMarketType = mMarketList.get(0);
        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(mParentActivity, R.array.gks_trade_order_price_type);
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);
        auctionType = getResources().getString(R.string.gks_trade_order_auction_type);
        auctionType = getResources().getString(R.string.gks_trade_order_auction_type);
        // 初始化交易类型
        String orderType = getArguments().getString("orderType");
        // A stock passed as an argument is only stored here; it is searched when onResume runs.
        String stockCode = getArguments().getString("stockCode");

        // Missing or empty order type falls back to buy.
        if (orderType == null || "".equals(orderType)) {
            mOrderType = ORDER_TYPE_BUY;
        } else {
            mOrderType = orderType;
        }

        if (stockCode != null && !"".equals(stockCode)) {
            // 参数传入股票代码
            mStockCode = stockCode;
            mStockName = getArguments().getString("stockName");
        }

        // 按买卖方向设置标题和按钮
        if (mOrderType.equals(ORDER_TYPE_SELL)) {
            // Sets the quantity title and the button colour and text for the starting side;
            // execOrderTypeSwitch repeats this styling on each switch.
            mTvPowerTitle.setText("可卖数量：");
            mBtOrder.setBackgroundResource(R.drawable.trade_account_sell_bt);
            mBtOrder.setText("卖出");
        } else {
            mTvPowerTitle.setText("可买数量：");
            mBtOrder.setBackgroundResource(R.drawable.trade_account_buy_bt);
            mBtOrder.setText("买入");
        }
    }

    /**
     * exec买入卖出切换
     */
    private void execOrderTypeSwitch(int checkedId) {
        // Switching side first clears the form, including the stock label, price, lot and max, but
        // keeps mStockCode and the price type. An id other than the two buttons leaves mOrderType
        // unchanged and only re-applies the styling.
        String orderTypeTitle = null;
        int orderBtBackgroundId;

        execClear();

        if (checkedId == R.id.rb_buy) {
            mOrderType = ORDER_TYPE_BUY;
        } else if (checkedId == R.id.rb_sell) {
            mOrderType = ORDER_TYPE_SELL;
        }

        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            orderBtBackgroundId = R.drawable.trade_account_buy_bt;
            orderTypeTitle = "可买数量";
        } else {
            orderBtBackgroundId = R.drawable.trade_account_sell_bt;
            orderTypeTitle = "可卖数量";
        }

        mBtOrder.setBackgroundResource(orderBtBackgroundId);
        mBtOrder.setText(mOrderType.equals(ORDER_TYPE_BUY) ? "买入" : "卖出");
        mTvPowerTitle.setText(orderTypeTitle);
    }

    /**
     * exec下单
     */
    private void execOrder() {
        // Passes the raw field texts to the confirmation screen, including the displayed estimated
        // amount as text, and only after every validation check passes.
        if (CheckOrderCondition()) {
            GKS_OrderConfirmActivity.intentMe(mParentActivity, mOrderType, mPriceType.priceTypeCode, mStockName, mStockCode, mEtPrice.getText().toString(), mEtNumber.getText().toString(), mTvPreferenceCash.getText().toString());
        }
    }

    /**
     * exec清空表单
     */
    private void execClear() {
        // Resets the quote data, lot and max to zero and blanks the fields. The empty texts fire
        // the watchers, which then skip their work. The stock code, name and price type survive,
        // and price editing is re-enabled or disabled for the current type.
        quotationInfo.ClearData();
        mLot = 0;
        mMaxAmount = 0;
        mTvStockCodeName.setText("");
        mEtPrice.setText("");
        mTvLot.setText("");
        mTvPower.setText("");
        mEtNumber.setText("");
        mTvPreferenceCash.setText("--");
        mTvPreferenceCashCapital.setText("--");
        setPriceEditEnable();
    }

    /**
     * exec加减价格
     *
     * @param id
     */
    private void execSubOrAddPrice(int id) {
        // Does nothing in auction mode or when the price field is blank.
        if (getPriceType().priceTypeCode.equals(auctionType) || "".equals(mEtPrice.getText().toString().trim())) {
            //竞价盘方式或价格为空则不加减
        } else {

            // Text that does not parse as a float is treated as 0, so a press on + then yields
            // just mPriceDiff.
            float price = 0;
            try {
                price = Float.parseFloat(mEtPrice.getText().toString());
            } catch (Exception e) {
            }

            if (id == R.id.tv_add_price) {
                price = price + mPriceDiff;
            } else {
                price = price - mPriceDiff;
                if (price < 0) {
                    price = 0.00f;
                }
            }

            // The "#.####" pattern rounds away float noise. For example, 10.5f + 0.01f may come
            // out as about 10.5099998 but is shown as "10.51". Setting the text fires the price
            // watcher before the amount is recomputed again here.
            mEtPrice.setText(new DecimalFormat("#.####").format(price));
            mEtPrice.setSelection(mEtPrice.getText().length());
            updatePreferenceCash();
        }
    }


    /**
     * exec加减数量
     *
     * @param id
     */
    private void execSuborAddNum(int id) {
        // Quantity steps need a chosen stock; without one only a toast appears.
        if ("".equals(mStockCode)) {
            JToast.toast(mParentActivity, "股票代码为空");
        } else {
            int mCurNumber = 0;
            try {
                mCurNumber = Integer.valueOf(mEtNumber.getText().toString());
            } catch (Exception e) {
            }

            // Adds one lot; if that goes over mMaxAmount outside auction mode, a side-specific
            // toast appears and the field keeps its value. For example, with lot 100, max 300 and
            // the field at 300, the press gives 400 and is rejected.
            if (id == R.id.tv_add_number) {
                mCurNumber += mLot;
                if (mCurNumber > mMaxAmount && !getPriceType().priceTypeCode.equals(auctionType)) {
                    if (mOrderType.equals(ORDER_TYPE_BUY)) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_buy_num), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_sell_num), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mEtNumber.setText(String.valueOf(mCurNumber));
                    mEtNumber.setSelection(mEtNumber.getText().length());
                }
            } else {
                // Subtracts one lot, clamped at 0; non-numeric text counts as 0.
                mCurNumber -= mLot;
                if (mCurNumber < 0) {
                    mCurNumber = 0;
                }
                mEtNumber.setText(String.valueOf(mCurNumber));
                mEtNumber.setSelection(mEtNumber.getText().length());
            }
        }
    }


    /**
     * exec查询十档
     *
     * @param stockCode
     */
    private void execQueryPrice(final String stockCode) {
        // The keyboard is hidden before the empty-code check, so it closes even when only a toast
        // follows.
        mParentActivity.hideInputMethod(mParentActivity, mTvStockCodeName.getWindowToken());
        if ("".equals(stockCode)) {
            JToast.toast(mParentActivity, "股票代码为空");
        } else {
            new AsyncTask<Void, Void, StockPriceTen>() {

                @Override
                protected void onPreExecute() {
                    //开启刷新动画
                    Animation anim = AnimationUtils.loadAnimation(mParentActivity, R.anim.rotate_loading);
                    mIvRefresh.startAnimation(anim);
                }

                @Override
                protected StockPriceTen doInBackground(Void... params) {
                    // The request uses the stockCode argument, which also decides whether the
                    // reply is still wanted.
                    StockPriceTen stockPriceTen = GKS_OrderFragment.this.mDataService.queryQuoteDetail(stockCode);
                    return stockPriceTen;
                }

                protected void onPostExecute(StockPriceTen result) {
                    // Only while the fragment is resumed and the stock has not changed does the
                    // refresh animation stop and the placeholder and tap button give way to the
                    // list and the refresh bar.
                    if (isResumed() && stockCode.equals(mStockCode)) {
                        mIvRefresh.clearAnimation();
                        stockPriceTen = result;
                        mLvRealPrice.setVisibility(View.VISIBLE);
                        mIvBlurRealPriceBg.setVisibility(View.GONE);
                        mIbClickRefreshPrice.setVisibility(View.GONE);
                        mRlRefresh.setVisibility(View.VISIBLE);
                        mRealPriceAdapter.updateData(stockPriceTen.stockPriceTenListBuy, stockPriceTen.stockPriceTenListSell, stockPriceTen.Now);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Refills the form from quotationInfo. The buy side uses sell_1 as its price and the sell side
     * uses buy_1; each falls back to nowPrice and then to empty text, with NaN counting as
     * missing. The quantity then defaults to one lot, and the currency label and the max quantity
     * are set before the amount is recomputed.
     */
    public void updataQuotationInfo() {
        // 报价单位
        if (getPriceType().priceTypeCode.equals(auctionType)) {
            mEtPrice.setText("N/A");
        }

        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            if (!Float.isNaN(quotationInfo.sell_1)) {
                mEtPrice.setText(String.valueOf(quotationInfo.sell_1));
                mEtPrice.setSelection(mEtPrice.getText().length());
            } else {
                if (!Float.isNaN(quotationInfo.nowPrice)) {
                    mEtPrice.setText(String.valueOf(quotationInfo.nowPrice));
                    mEtPrice.setSelection(mEtPrice.getText().length());
                } else {
                    mEtPrice.setText("");
                }
            }
        } else {
            if (!Float.isNaN(quotationInfo.buy_1)) {
                mEtPrice.setText(String.valueOf(quotationInfo.buy_1));
                mEtPrice.setSelection(mEtPrice.getText().length());
            } else {
                if (!Float.isNaN(quotationInfo.nowPrice)) {
                    mEtPrice.setText(String.valueOf(quotationInfo.nowPrice));
                    mEtPrice.setSelection(mEtPrice.getText().length());
                } else {
                    mEtPrice.setText("");
                }
            }
        }

        // The lot value here drives the quantity buttons, the slider rounding and the lot check in
        // CheckOrderCondition.
        mLot = quotationInfo.lotSize;
        mTvLot.setText(String.valueOf(quotationInfo.lotSize));
        // 默认发单数量为最小交易单位
        mEtNumber.setText(String.valueOf(quotationInfo.lotSize));
        mEtNumber.setSelection(mEtNumber.getText().length());

        //币种
        mTvAccountUnit.setText(StockCodeUtil.getCurrencyNameByCode(quotationInfo.currency));

        // 买入卖出可买可卖start
        if (!mOrderType.equals(ORDER_TYPE_BUY)) {
            // The sell-side max is the availableQty of the first holding in
            // GKS_TradeGlobal.tradeStock.stockList whose code matches. It is parsed with 0 as
            // default and truncated to int, and no match leaves 0.
            mMaxAmount = 0;
            for (int i = 0; i < GKS_TradeGlobal.tradeStock.stockList.size(); i++) {
                if (quotationInfo.stockCode.equals(GKS_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
                    mMaxAmount = (int) StringHelper.getDouble(GKS_TradeGlobal.tradeStock.stockList.get(i).availableQty, 0);
                    break;
                }
            }
            mTvPower.setText(String.valueOf(mMaxAmount));
        } else {

            // The buy side reuses the last maxBuy, which may belong to an earlier request until
            // the request fired by the price watcher replies.
            try {
                mMaxAmount = (int) StringHelper.getDouble(buyMaxInfo.maxBuy, 0);
                mTvPower.setText(String.valueOf(mMaxAmount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        updatePreferenceCash();

        // 买入卖出可买可卖end
    }

    /***
     * 按价格和数量计算预估金额
     */
    private void updatePreferenceCash() {
        // The amount is the product that StringHelper.multiply computes from the price and
        // quantity texts. The buy and sell sides differ only in the style resources used for
        // display.
        String preFerenceCash;
        // Auction mode shows a grey "--" and empties the price field; the resulting watcher call
        // sees blank text and does nothing.
        if (getPriceType().priceTypeCode.equals(auctionType)) {
            mTvPreferenceCash.setText("--");
            mTvPreferenceCash.setTextColor(0xff7f7f7f);

            mEtPrice.setText("");
        } else {
            try {
                preFerenceCash = StringHelper.multiply(mEtPrice.getText().toString(), mEtNumber.getText().toString());
                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(preFerenceCash), R.style.trade_560015_text_style, R.style.trade_280006_text_style));
                } else {
                    mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(preFerenceCash), R.style.trade_560010_text_style, R.style.trade_280006_text_style));
                }
                // The written-out amount is shown only when isAllNum accepts the product string;
                // otherwise it is "--".
                if (StringHelper.isAllNum(preFerenceCash)) {
                    mTvPreferenceCashCapital.setText(TextStyledHelper.formatFundsToCHN(String.valueOf(preFerenceCash)));
                } else {
                    mTvPreferenceCashCapital.setText("--");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Auction orders carry no user price, so the price field is disabled while that type is
     * selected.
     */
    public void setPriceEditEnable() {
        if (getPriceType().priceTypeCode.equals(auctionType)) {
            mEtPrice.setEnabled(false);
        } else {
            mEtPrice.setEnabled(true);
        }
    }

    /**
     * 发送订单判断条件
     */
    private boolean CheckOrderCondition() {
        // Each failing rule shows exactly one toast and makes the method return false. The stock
        // code comes from the last successful quote, not from mStockCode.
        boolean conditionVal = true;
        String stockCode = quotationInfo.stockCode;
        String price = mEtPrice.getText().toString();
        String amount = mEtNumber.getText().toString();

        // 价格
        if (getPriceType().priceTypeCode.equals(auctionType)) {
            // Auction orders need only a stock, a nonzero quantity and a whole number of lots; the
            // price and the max quantity are not checked.
            if (stockCode.equals("") || amount.equals("") || StringHelper.getInt(amount, 0) == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
                conditionVal = false;
            } else {
                // 手数
                if (StringHelper.getInt(amount, 0) % mLot != 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
                    conditionVal = false;
                }
            }
        } else {
            // Other orders need a stock, a nonzero price and a nonzero quantity.
            if (stockCode.equals("") || price.equals("") || StringHelper.getDouble(price, 0) == 0 || amount.equals("") || StringHelper.getInt(amount, 0) == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
                conditionVal = false;
            } else if (mMaxAmount == 0 || StringHelper.getInt(amount, 0) > mMaxAmount) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_2), Toast.LENGTH_SHORT).show();
                conditionVal = false;
            } else if (StringHelper.getInt(amount, 0) % mLot != 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
                conditionVal = false;
            } else if (!CheckPriceDiff()) return false;
        }
        return conditionVal;
    }


    /**
     * 检查价格差是否满足规则
     */
    private boolean CheckPriceDiff() {
        // Returns true for every call, so the last branch of CheckOrderCondition never rejects an
        // order.
        boolean result = true;
        return result;
    }


    /**
     * Chooses the buy or sell tip string resource from the current side.
     */
    private int GetPriceDiffTip() {
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            return R.string.gks_order_buy_tips;
        } else {
            return R.string.gks_order_sale_tips;
        }
    }


    private void CheckOrderResult() {

        // A result of "1" counts as success: it shows a toast and clears the form. Otherwise an
        // empty result gives a connection-error toast and any other result shows errMsg.
        if (orderResult.result.equals("1")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
            execClear();
        } else {
            if (orderResult.result.equals("") || orderResult.result == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
            } else if (!orderResult.errMsg.equals("") || orderResult.errMsg != null) {
                Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * execBuyMax请求后台可买可卖数量
     *
     * @param stockCode
     * @param nowPrice
     * @param marketCode
     */
    public void execReqBuyMax(final String stockCode, final String nowPrice, final String marketCode) {
        // Returns at once for a null or empty code or a blank price, so blank price edits send no
        // request.
        if (stockCode == null || "".equals(stockCode) || "".equals(nowPrice.trim())) {
            return;
        }
        new AsyncTask<Void, Void, GKS_PowerInfo>() {

            @Override
            protected GKS_PowerInfo doInBackground(Void... params) {
                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    // The first character of the code is dropped before the service call. The side
                    // is read on the background thread when the task runs, not when it was
                    // started.
                    return mDataService.buyMax(stockCode.substring(1), nowPrice, mMarketType.marketCode);
                } else {
                    return mDataService.sellMax(stockCode.substring(1));
                }
            }

            protected void onPostExecute(GKS_PowerInfo result) {
                // The reply is applied only if the fragment is resumed and the stock is unchanged.
                // It then replaces buyMaxInfo and sets mMaxAmount from maxBuy or maxSell (default
                // 0, truncated), which on the sell side overrides the holdings-based value.
                if (isResumed() && stockCode.equals(mStockCode)) {
                    buyMaxInfo = result;
                    if (mOrderType.equals(ORDER_TYPE_BUY)) {
                        mMaxAmount = (int) StringHelper.getDouble(buyMaxInfo.maxBuy, 0);
                    } else {
                        mMaxAmount = (int) StringHelper.getDouble(buyMaxInfo.maxSell, 0);
                    }
                    mTvPower.setText(String.valueOf(mMaxAmount));
                }


            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the quote for mStockCode with the loading dialog up and dismisses the dialog on
     * every reply, whether it is applied or not. A reply is applied only when the fragment is
     * resumed and the reply's code equals mStockCode. A result of 1 fills the form; any other
     * result clears it and shows err_msg.
     */
    public void execSearchStock() {
        if (mStockCode != null && !"".equals(mStockCode)) {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
            new AsyncTask<Void, Void, QuotationInfo>() {
                @Override
                protected QuotationInfo doInBackground(Void... params) {
                    QuotationInfo quotationInfo = GKS_OrderFragment.this.mDataService.queryStockDetail(mStockCode);
                    return quotationInfo;
                }

                protected void onPostExecute(QuotationInfo info) {
                    loadingDialog.dismiss();
                    if (isResumed() && (info.stockCode != null && info.stockCode.equals(mStockCode))) {
                        if (info.result == 1) {//查询股票成功
                            quotationInfo = info;
                            // The price step is derived from the new quote's now price before
                            // updataQuotationInfo runs. The +/- buttons are then labelled with the
                            // step and the lot size. On the buy side the price set by
                            // updataQuotationInfo already fires one max request through the
                            // watcher, and the explicit call below adds another using nowPrice.
                            mPriceDiff = StockCodeUtil.getPriceDownDiff(quotationInfo.nowPrice);
                            //设置加减点值
                            mTvAddPrice.setText(String.valueOf(mPriceDiff));
                            mTvSubPrice.setText(String.valueOf(mPriceDiff));

                            mTvAddNumber.setText(String.valueOf(info.lotSize));
                            mTvSubNumber.setText(String.valueOf(info.lotSize));

                            // 界面填充
                            updataQuotationInfo();
                            //请求后台可买资源
                            execReqBuyMax(mStockCode, String.valueOf(info.nowPrice), mMarketType.marketCode + "");
                        } else {
                            execClear();
                            JToast.toast(mParentActivity, info.err_msg);
                        }
                    }

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    private void setProgessByNumber() {
    }

    /**
     * 按最大数量的1/k计算数量，并向下取整为每手数量的整数倍
     *
     * @param count 最大可买/可卖数量
     * @param k     除数
     * @return 数量
     */
    private String handleCount(int count, int k) {
        String s;
        if (count == 0 || k == 0) {
            s = "0";
        } else {
            // Divides first, then rounds down to whole lots. For example, count 1000, k 3 and lot
            // 100 give 333, then 3 × 100 = 300. An exact multiple such as 500 is kept as it is,
            // and a lot of 0 yields "0".
            int i = count / k;
            int rate = mLot;
            if (rate == 0) {
                s = "0";
            } else if (i % rate == 0) {
                s = i + "";
            } else {
                int div = i / rate;
                i = rate * div;
                s = i + "";
            }
        }

        return s;
    }

    private void execSelectPriceType() {
        TradePriceTypePopWindow popView = new TradePriceTypePopWindow(mParentActivity, mTvPriceType, mPriceTypeList, new TradePriceTypePopWindow.OnClickOkListener() {

            @Override
            public void onClickOk(int position, PriceTypeItem item) {
                // After a type is chosen, price editing is enabled or disabled to match, and the
                // form is refilled from the last quote; this resets the price and quantity to
                // their quote defaults.
                mPriceType = item;
                mTvPriceType.setText(mPriceType.priceTypeName);
                setPriceEditEnable();
                updataQuotationInfo();
            }
        });
        popView.show(mTvPriceType);
    }

    /**
     * Resets to the first configured price type and updates its label.
     */
    public void clearPriceType() {
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);
    }

    public PriceTypeItem getPriceType() {
        return mPriceType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen is handled; a cancelled search leaves
        // the current stock in place.
        if (requestCode == REQUEST_STOCK && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String stockcode = data.getExtras().getString("stockCode");
                String stockname = data.getExtras().getString("stockName");
                if (stockcode != null && !"".equals(stockcode)) {
                    // 搜索界面返回的股票代码
                    mStockCode = stockcode;
                    // Only the code, name and label are stored here; onResume, which runs after
                    // this callback, performs the search for the new stock.
                    mStockName = stockname;
                    mTvStockCodeName.setText(mStockName + " ( " + StockUtil.getStockCodeNoPrefix(mStockCode) + " )");
                }
            }
        }
    }
}
