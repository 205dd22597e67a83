/*
 * Shows a list of trade fills. It shows either today's fills, taken from the data service's
 * todayTradeMain, or the history for a date range chosen by the user, fetched with
 * getTradeHistory. onCreate builds the views, wires the listeners and reads the intent. After
 * that, onResume, pull-to-refresh and each accepted date change start a fetch for the current
 * tradeType. Each fetch runs on a new worker thread, fills in stock names from
 * getTradeStockMarket, then posts back through mHandler. The posted runnable stops the refresh
 * spinner, closes the loading dialog and, on success, calls setTradeItem to rebuild mTradeDatas
 * for the adapter. mTradeMain is written by the worker thread and read by that posted runnable.
 */
package com.velverio.iqdii.module.trade.jyb.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.trade.comm.adapter.QueryTradeAdapter;
import com.velverio.iqdii.module.trade.comm.bean.TradeItem;
import com.velverio.iqdii.module.trade.comm.model.TradeStockInfo;
import com.fennoto.frt.comm.util.DateHelper;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.jyb.model.JYB_TradeInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_TradeMain;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.jyb.service.JYB_Utils;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class JYB_QueryTradeActivity extends JYB_TradeBaseActivity
  implements View.OnClickListener
{
  /**
   * Intent extra key read in initData. A value of 2 (TYPE_HISTORY_TRADE) selects history; every
   * other value, including a missing one, falls to today's list.
   */
  public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";
  public static final int TYPE_HISTORY_TRADE = 2;
  public static final int TYPE_TODAY_TRADE = 1;
  /**
   * Buy and sell labels, loaded from resources in initData and handed to the adapter so it can
   * label each row's order side.
   */
  private String ORDER_TYPE_BUY;
  private String ORDER_TYPE_SELL;
  private QueryTradeAdapter mAdapter;
  private Button mBtEndDate;
  private Button mBtStartDate;
  private View mCvFoot;
  private PullToRefreshListView mCvPTR;
  /**
   * Set to now in initData, so with the start date it gives a default seven-day window. It changes
   * only through the end-date picker, after validation.
   */
  private Calendar mEndDate;
  private ImageButton mIbBack;
  private LinearLayout mLlDateBar;
  private ListView mLvTrade;
  /**
   * Set in initData to seven days before now; it changes only through the start-date picker, after
   * validation.
   */
  private Calendar mStartDate;
  private ArrayList<TradeItem> mTradeDatas;
  private TextView mTvFooter;
  private TextView mTvStatusBar;
  private TextView mTvTitle;
  /**
   * Optional filter from the intent, replaced by an empty string when absent; it is passed
   * unchanged to each history request.
   */
  private String matchNo;
  private int tradeType = 1;

  /**
   * Format for the dates sent in history requests; it matches the format shown on the date
   * buttons.
   */
  private String pattern = "yyyy-MM-dd";

  private JYB_SMXTraderImpl mDataService = JYB_SMXTraderImpl.getInstance();
  /**
   * Replaced on each fetch by the worker thread. The posted UI runnable and setTradeItem then read
   * whichever instance was assigned last.
   */
  private JYB_TradeMain mTradeMain = new JYB_TradeMain();
  /**
   * Created while the activity is constructed on the main thread, so runnables posted to it run on
   * the UI thread where views may be touched.
   */
  private Handler mHandler = new Handler();

  protected void onCreate(Bundle savedInstanceState)
  {
    // setViews must run first: setListeners and initData use the view fields it assigns, which are
    // null before it.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jyb_query_trade_activity);
    setViews();
    setListeners();
    initData();
  }

  protected void onResume() {
    super.onResume();
    // Runs after onCreate has set tradeType, so each return to the page reloads the list for the
    // chosen type.
    if (this.tradeType == 2)
      getHistroyTradeThread();
    else
      getTodayTradeThread();
  }

  public void onClick(View v)
  {
    int id = v.getId();
    if (R.id.bt_start_time == id)
      execSelectStartTime();
    else if (R.id.bt_end_time == id)
      execSelectEndTime();
    else if (R.id.ib_back == id)
    {
      finish();
      // Same slide-out animation as the hardware back key in onKeyDown.
      overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
  }

  private void setViews()
  {
    // Footer inflated without a parent; its text view is the empty-list message that setTradeItem
    // shows or hides.
    this.mCvFoot = getLayoutInflater().inflate(R.layout.jyb_fragment_query_footer, null);

    this.mTvStatusBar = ((TextView)findViewById(R.id.tv_status_bar));
    // mTranslucent comes from the base activity. When true, the spacer is sized to the system
    // status bar; otherwise it is removed (8 is View.GONE).
    if (this.mTranslucent)
      this.mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
    else {
      this.mTvStatusBar.setVisibility(8);
    }
    View view = getLayoutInflater().inflate(R.layout.jyb_activity_query_trade_head, null);
    this.mCvPTR = ((PullToRefreshListView)findViewById(R.id.cv_ptr));
    this.mLvTrade = this.mCvPTR.getRefreshableView();
    // Header and footer are added here, before initData calls setAdapter, which ListView requires
    // on older platform versions.
    this.mLvTrade.addHeaderView(view);
    this.mLvTrade.addFooterView(this.mCvFoot);
    this.mIbBack = ((ImageButton)findViewById(R.id.ib_back));
    this.mTvTitle = ((TextView)findViewById(R.id.tv_title));

    this.mLlDateBar = ((LinearLayout)findViewById(R.id.ll_date_bar));
    this.mBtStartDate = ((Button)findViewById(R.id.bt_start_time));
    this.mBtEndDate = ((Button)findViewById(R.id.bt_end_time));

    this.mTvFooter = ((TextView)this.mCvFoot.findViewById(R.id.query_footer_non));
    this.mTvFooter.setText("这个时间段你没有任何成交记录哦");
  }

  private void setListeners()
  {
    this.mIbBack.setOnClickListener(this);
    this.mBtStartDate.setOnClickListener(this);
    this.mBtEndDate.setOnClickListener(this);
    // A pull-to-refresh re-runs the same fetch that onResume picks, based on tradeType.
    this.mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
    {
      public void onRefresh(PullToRefreshBase<ListView> refreshView)
      {
        if (JYB_QueryTradeActivity.this.tradeType == 2)
          JYB_QueryTradeActivity.this.getHistroyTradeThread();
        else
          JYB_QueryTradeActivity.this.getTodayTradeThread();
      }
    });
  }
  private void initData() {
    // getInt returns 0 when the key is absent, which the checks below treat as today's trades. The
    // launching intent must carry extras, since getExtras() is dereferenced directly.
    this.tradeType = getIntent().getExtras().getInt("trade_type");

    this.matchNo = getIntent().getStringExtra("matchNo");

    if (TextUtils.isEmpty(this.matchNo)) {
      this.matchNo = "";
    }

    // The date bar starts hidden (8 is GONE) and is shown (0 is VISIBLE) only for history, the
    // only mode that uses the date range.
    this.mLlDateBar.setVisibility(8);

    if (this.tradeType == 2) {
      this.mTvTitle.setText("历史成交");
      this.mLlDateBar.setVisibility(0);
    }
    else {
      this.mTvTitle.setText("今日成交");
    }

    this.ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
    this.ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);

    this.mStartDate = Calendar.getInstance();
    // Field 5 is Calendar.DAY_OF_MONTH. Adding -7 moves the start back one week and rolls over
    // month and year boundaries as needed.
    this.mStartDate.add(5, -7);
    this.mEndDate = Calendar.getInstance();

    this.mBtStartDate.setText(DateHelper.getFormatDateTime(this.mStartDate, "yyyy-MM-dd"));

    this.mBtEndDate.setText(DateHelper.getFormatDateTime(this.mEndDate, "yyyy-MM-dd"));

    // The same list instance is given to the adapter. setTradeItem clears and refills it in place,
    // then calls updateData.
    this.mTradeDatas = new ArrayList();
    this.mAdapter = new QueryTradeAdapter(this, this.mTradeDatas, this.ORDER_TYPE_BUY, this.ORDER_TYPE_SELL);
    this.mLvTrade.setAdapter(this.mAdapter);
  }

  private void execSelectStartTime()
  {
    // The picker opens on the current start date. Fields 1, 2 and 5 are YEAR, MONTH (zero-based)
    // and DAY_OF_MONTH, matching what onDateSet receives.
    new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
    {
      // onDateSet is handled only once per dialog
      boolean isFirst = false;

      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
      {
        // Each tap creates a new dialog and listener, so the guard blocks only repeat callbacks
        // from the same dialog.
        if (!this.isFirst) {
          this.isFirst = true;
          Calendar tmpDate = Calendar.getInstance();
          // Only year, month and day are replaced; tmpDate keeps the current time of day from
          // getInstance for the comparisons below.
          tmpDate.set(year, monthOfYear, dayOfMonth);
          // A start after the end is rejected first. Then a span over 91 days is rejected: for
          // example, a start 92 days before the end shows the limit toast and leaves mStartDate
          // unchanged.
          if (DateHelper.compareTime(tmpDate, JYB_QueryTradeActivity.this.mEndDate) > 0)
            Toast.makeText(JYB_QueryTradeActivity.this, JYB_QueryTradeActivity.this.getResources().getString(R.string.gks_query_time_beyond), Toast.LENGTH_SHORT).show();
          else if (DateHelper.getBetweenDay(tmpDate, JYB_QueryTradeActivity.this.mEndDate) > 91)
            Toast.makeText(JYB_QueryTradeActivity.this, JYB_QueryTradeActivity.this.getResources().getString(R.string.gks_query_time_limit), Toast.LENGTH_SHORT).show();
          else {
            // Only an accepted date reaches this branch; mStartDate is updated and both buttons
            // are refreshed before the history is fetched again.
            JYB_QueryTradeActivity.this.mStartDate.set(year, monthOfYear, dayOfMonth);

            JYB_QueryTradeActivity.this.mBtStartDate.setText(DateHelper.getFormatDateTime(JYB_QueryTradeActivity.this.mStartDate, "yyyy-MM-dd"));

            JYB_QueryTradeActivity.this.mBtEndDate.setText(DateHelper.getFormatDateTime(JYB_QueryTradeActivity.this.mEndDate, "yyyy-MM-dd"));

            JYB_QueryTradeActivity.this.getHistroyTradeThread();
          }
        }
      }
    }
    , this.mStartDate.get(1), this.mStartDate.get(2), this.mStartDate.get(5)).show();
  }

  private void execSelectEndTime()
  {
    new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
    {
      // onDateSet is handled only once per dialog
      boolean isFirst = false;

      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
      {
        if (!this.isFirst) {
          this.isFirst = true;
          Calendar tmpDate = Calendar.getInstance();
          tmpDate.set(year, monthOfYear, dayOfMonth);
          // The end must not precede the start, must not be later than the current moment, and
          // must be within 91 days of the start. Each failure shows a toast and keeps the old end
          // date.
          if (DateHelper.compareTime(JYB_QueryTradeActivity.this.mStartDate, tmpDate) > 0)
            Toast.makeText(JYB_QueryTradeActivity.this, JYB_QueryTradeActivity.this.getResources().getString(R.string.gks_query_time_beyond), Toast.LENGTH_SHORT).show();
          else if (DateHelper.compareTime(tmpDate, Calendar.getInstance()) > 0)
            Toast.makeText(JYB_QueryTradeActivity.this, "结束时间不能超过今天", Toast.LENGTH_SHORT).show();
          else if (DateHelper.getBetweenDay(JYB_QueryTradeActivity.this.mStartDate, tmpDate) > 91)
            Toast.makeText(JYB_QueryTradeActivity.this, JYB_QueryTradeActivity.this.getResources().getString(R.string.gks_query_time_limit), Toast.LENGTH_SHORT).show();
          else {
            // The new end date is stored and both buttons redrawn before the history request,
            // which reads mStartDate and mEndDate on the worker thread.
            JYB_QueryTradeActivity.this.mEndDate.set(year, monthOfYear, dayOfMonth);

            JYB_QueryTradeActivity.this.mBtStartDate.setText(DateHelper.getFormatDateTime(JYB_QueryTradeActivity.this.mStartDate, "yyyy-MM-dd"));

            JYB_QueryTradeActivity.this.mBtEndDate.setText(DateHelper.getFormatDateTime(JYB_QueryTradeActivity.this.mEndDate, "yyyy-MM-dd"));

            JYB_QueryTradeActivity.this.getHistroyTradeThread();
          }
        }
      }
    }
    , this.mEndDate.get(1), this.mEndDate.get(2), this.mEndDate.get(5)).show();
  }

  private void getTodayTradeThread()
  {
    // Anonymous users get no request; the spinner is still stopped through a post so a
    // pull-to-refresh does not stay pending.
    if (isAnonymous()) {
      this.mHandler.post(new Runnable()
      {
        public void run() {
          JYB_QueryTradeActivity.this.mCvPTR.onRefreshComplete();
        }
      });
    }
    else {
      // Shown on the UI thread before the worker starts, and dismissed only in the posted
      // runnable, on both the success and the failure path.
      final LoadingDialog loadingDialog = new LoadingDialog(this);
      loadingDialog.show();
      new Thread()
      {
        public void run() {
          // No network call is made here; the list is whatever todayTradeMain the shared data
          // service currently holds.
          JYB_QueryTradeActivity.this.mTradeMain = JYB_QueryTradeActivity.this.mDataService.todayTradeMain;
          if ("1".equals(JYB_QueryTradeActivity.this.mTradeMain.result))
          {
            // Each code sent for lookup is the market prefix from StockUtil.marketCodeToPrefix
            // followed by the bare stock code.
            ArrayList stockCodes = new ArrayList();
            JYB_TradeInfo tradeInfo;
            if ((JYB_QueryTradeActivity.this.mTradeMain.tradeList != null) && (JYB_QueryTradeActivity.this.mTradeMain.tradeList.size() > 0))
              for (Iterator iterator = JYB_QueryTradeActivity.this.mTradeMain.tradeList.iterator(); iterator.hasNext(); ) {
                tradeInfo = (JYB_TradeInfo)iterator.next();
                String code = tradeInfo.stockCode;
                code = StockUtil.marketCodeToPrefix(tradeInfo.market_code) + code;
                if ((code != null) && (!"".equals(code))) {
                  stockCodes.add(code);
                }
              }
            // The returned map is looked up below by each trade's bare stockCode. Trades with no
            // entry keep whatever stockName they already had.
            HashMap stockInfos = JYB_QueryTradeActivity.this.mDataService.getTradeStockMarket(stockCodes);
            // Falls back to an empty iterator so a null tradeList skips name filling without
            // throwing.
            Iterator iterator = JYB_QueryTradeActivity.this.mTradeMain.tradeList != null ? JYB_QueryTradeActivity.this.mTradeMain.tradeList.iterator() : new ArrayList().iterator();
            while (iterator.hasNext()) {
              tradeInfo = (JYB_TradeInfo)iterator.next();
              if (stockInfos.get(tradeInfo.stockCode) != null) {
                tradeInfo.stockName = ((TradeStockInfo)stockInfos.get(tradeInfo.stockCode)).name;
              }
            }
          }
          // Views may only be changed on the UI thread, so results are handed over through
          // mHandler.
          JYB_QueryTradeActivity.this.mHandler.post(new Runnable()
          {
            public void run() {
              JYB_QueryTradeActivity.this.mCvPTR.onRefreshComplete();
              loadingDialog.dismiss();
              // The spinner and dialog are cleared first; the list is updated only while the page
              // is resumed, and a result arriving later is dropped.
              if ((JYB_QueryTradeActivity.this.mTradeMain == null) || (!JYB_QueryTradeActivity.this.isPageResumed()))
                return;
              // A result of "1" means success. Otherwise the server's errMsg is shown, or a
              // generic failure text when errMsg is null or empty.
              if ("1".equals(JYB_QueryTradeActivity.this.mTradeMain.result)) {
                JYB_QueryTradeActivity.this.setTradeItem();
              }
              else if ((JYB_QueryTradeActivity.this.mTradeMain.errMsg != null) && (!JYB_QueryTradeActivity.this.mTradeMain.errMsg.equals("")))
                Toast.makeText(JYB_QueryTradeActivity.this, JYB_QueryTradeActivity.this.mTradeMain.errMsg, Toast.LENGTH_SHORT).show();
              else
                Toast.makeText(JYB_QueryTradeActivity.this, "请求成交数据失败", Toast.LENGTH_SHORT).show();
            }
          });
        }
      }
      .start();
    }
  }

  private void getHistroyTradeThread()
  {
    if (isAnonymous()) {
      this.mHandler.post(new Runnable()
      {
        public void run() {
          JYB_QueryTradeActivity.this.mCvPTR.onRefreshComplete();
        }
      });
    }
    else {
      final LoadingDialog loadingDialog = new LoadingDialog(this);
      loadingDialog.show();
      new Thread()
      {
        public void run() {
          // Sends the account id, the start and end dates formatted with pattern, the stored
          // session (empty string if none) and matchNo.
          JYB_QueryTradeActivity.this.mTradeMain = JYB_QueryTradeActivity.this.mDataService.getTradeHistory(JYB_QueryTradeActivity.this.mDataService.ACCOUNTID, DateHelper.getFormatDateTime(JYB_QueryTradeActivity.this.mStartDate, JYB_QueryTradeActivity.this.pattern), DateHelper.getFormatDateTime(JYB_QueryTradeActivity.this.mEndDate, JYB_QueryTradeActivity.this.pattern), JYB_User.getInstance(JYB_QueryTradeActivity.this).getString("session", ""), JYB_QueryTradeActivity.this.matchNo);

          // Same name-filling steps as today's fetch, run only on a successful result.
          if ("1".equals(JYB_QueryTradeActivity.this.mTradeMain.result))
          {
            ArrayList stockCodes = new ArrayList();
            JYB_TradeInfo tradeInfo;
            if ((JYB_QueryTradeActivity.this.mTradeMain.tradeList != null) && (JYB_QueryTradeActivity.this.mTradeMain.tradeList.size() > 0))
              for (Iterator iterator = JYB_QueryTradeActivity.this.mTradeMain.tradeList.iterator(); iterator.hasNext(); ) {
                tradeInfo = (JYB_TradeInfo)iterator.next();
                String code = tradeInfo.stockCode;
                code = StockUtil.marketCodeToPrefix(tradeInfo.market_code) + code;
                if ((code != null) && (!"".equals(code))) {
                  stockCodes.add(code);
                }
              }
            HashMap stockInfos = JYB_QueryTradeActivity.this.mDataService.getTradeStockMarket(stockCodes);
            Iterator iterator = JYB_QueryTradeActivity.this.mTradeMain.tradeList != null ? JYB_QueryTradeActivity.this.mTradeMain.tradeList.iterator() : new ArrayList().iterator();
            while (iterator.hasNext()) {
              tradeInfo = (JYB_TradeInfo)iterator.next();
              if (stockInfos.get(tradeInfo.stockCode) != null) {
                tradeInfo.stockName = ((TradeStockInfo)stockInfos.get(tradeInfo.stockCode)).name;
              }
            }
          }
          JYB_QueryTradeActivity.this.mHandler.post(new Runnable()
          {
            public void run() {
              // Same hand-off as today's fetch: stop the spinner, close the dialog, then render
              // the result or show an error toast.
              JYB_QueryTradeActivity.this.mCvPTR.onRefreshComplete();
              loadingDialog.dismiss();
              if ((JYB_QueryTradeActivity.this.mTradeMain == null) || (!JYB_QueryTradeActivity.this.isPageResumed()))
                return;
              if ("1".equals(JYB_QueryTradeActivity.this.mTradeMain.result)) {
                JYB_QueryTradeActivity.this.setTradeItem();
              }
              else if ((JYB_QueryTradeActivity.this.mTradeMain.errMsg != null) && (!JYB_QueryTradeActivity.this.mTradeMain.errMsg.equals("")))
                Toast.makeText(JYB_QueryTradeActivity.this, JYB_QueryTradeActivity.this.mTradeMain.errMsg, Toast.LENGTH_SHORT).show();
              else
                Toast.makeText(JYB_QueryTradeActivity.this, "请求成交数据失败", Toast.LENGTH_SHORT).show();
            }
          });
        }
      }
      .start();
    }
  }

  private void setTradeItem()
  {
    // Rebuilt from scratch each time, so rows from an earlier query or date range never linger.
    this.mTradeDatas.clear();
    for (int i = 0; (this.mTradeMain.tradeList != null) && (i < this.mTradeMain.tradeList.size()); i++) {
      TradeItem item = new TradeItem();
      item.mOrderType = this.mTradeMain.tradeList.get(i).orderSide;

      item.mStockCode = this.mTradeMain.tradeList.get(i).stockCode;

      item.mStockName = this.mTradeMain.tradeList.get(i).stockName;

      // Joins the trade's formatted date and time with one space into a single display string.
      item.mTradeDateTime = (this.mTradeMain.tradeList.get(i).getFormattedDate() + " " + this.mTradeMain.tradeList.get(i).getFormattedTime());

      item.mTradeNumber = this.mTradeMain.tradeList.get(i).filledQuantity;
      // Trims the price to the number of decimals JYB_Utils.getDecimal chooses from the market
      // code and the price itself.
      item.mTradePrice = StringHelper.cutDecimal(this.mTradeMain.tradeList.get(i).tradePrice, JYB_Utils.getDecimal(this.mTradeMain.tradeList.get(i).market_code, this.mTradeMain.tradeList.get(i).tradePrice));

      item.mMarketType = this.mTradeMain.tradeList.get(i).market_code;
      this.mTradeDatas.add(item);
    }
    // The "no trades in this period" footer is shown only when the rebuilt list is empty.
    if (this.mTradeDatas.size() > 0)
      this.mTvFooter.setVisibility(8);
    else {
      this.mTvFooter.setVisibility(0);
    }
    // Passes the same refilled list back so the adapter redraws with the new rows.
    this.mAdapter.updateData(this.mTradeDatas);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    // Back is consumed here so it leaves with the same slide-out animation as the on-screen back
    // button; other keys go to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      finish();
      overridePendingTransition(R.anim.left_in, R.anim.right_out);
      handled = true;
    }
    else {
      handled = super.onKeyDown(keyCode, event);
    }

    return handled;
  }
}
