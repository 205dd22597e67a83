/*
 * Stock search screen that uses an in-app keyboard instead of the system one. Typing sends a
 * search, a blank field shows the locally cached history, and tapping a row either returns the
 * stock to the caller (trade entry) or records it in history and opens the stock detail screen.
 * The "from" extra read at launch chooses between those two click behaviours. The system soft
 * keyboard is suppressed whenever the field is used, and a key press first closes the custom
 * keyboard if its letter or stock layout is visible. Search responses are dropped unless the page
 * is resumed, and pending portfolio requests are cleared in onStop.
 */
package com.velverio.iqdii.module.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.voice.adapter.MyStockSearchAllAdapter;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;

import java.lang.reflect.Method;
import java.util.Vector;

public class SearchStockShowAll extends BaseActivity implements View.OnClickListener {

    private TextView mTvStatusBar;

    /** 返回按钮 */
    private ImageButton mIbBack;
    private EditText mEtSearch;

    private LinearLayout mLlStock;
    private ListView mLvStockSearch;

    private MyStockSearchAllAdapter mStockAdapter;

    private String code = ""; // 股票代码
    /**
     * Rows bound to the adapter. They hold search results or the cached history, and are cleared
     * in place after a failed search.
     */
    private Vector<ItemSearchInfo> mStockDatas;
    /**
     * Trimmed field text at the last list refresh; public and static so it can be reached without
     * an instance.
     */
    public static String KeyFont = "";
    private LinearLayout tv_no;

    /** 区分交易入口和其他入口 */
    private int from = 2;
    /**
     * from defaults to FROM_OTHER. If the extras exist without a "from" key, Bundle.getInt yields
     * 0, which is not FROM_TRADE, so the other-entry path is taken as well.
     */
    public static final int FROM_TRADE = 1;
    public static final int FROM_OTHER = 2;

    /**
     * Reference to the outer activity, used from inside the anonymous scroll listener.
     */
    public SearchStockShowAll mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portfolio_activity_search_stock);
        mActivity = this;
        initBase();
        setViews();
        setListeners();
        init();
    }

    private void initBase() {
        if (getIntent().getExtras() != null) {
            // Both extras are read only when the intent has extras. Otherwise from stays
            // FROM_OTHER and code stays empty.
            from = getIntent().getExtras().getInt("from");
            code = getIntent().getExtras().getString("code");
        }
        mStockDatas = new Vector<ItemSearchInfo>();
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbBack = (ImageButton) findViewById(R.id.ib_close);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mLlStock = (LinearLayout) findViewById(R.id.ll_stock);
        mLvStockSearch = (ListView) findViewById(R.id.lv_stock_search);
        tv_no = (LinearLayout) findViewById(R.id.tv_no);

    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mEtSearch.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                LogUtil.e("key", key);
                // Whitespace-only input counts as empty and shows the history.
                if ("".equals(key.trim())) {
                    showHistory();

                } else {
                    // Each edit sends its own request. Each response is checked against the field
                    // text when it arrives.
                    search(key);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        mLvStockSearch.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A finger-driven scroll closes the in-app keyboard so the list can be browsed.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    hideJYBkeyboard(mActivity, mActivity, mEtSearch,
                            com.velverio.iqdii.R.id.keyboard_symbol_view, com.velverio.iqdii.R.id.keyboard_stock_view,
                            com.velverio.iqdii.R.id.keyboard_qwerty_view, com.velverio.iqdii.R.id.keyboard_line1,
                            com.velverio.iqdii.R.id.keyboard_line2);
                }

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    private void init() {
        // The custom keyboard is shown at start and the system one is suppressed, so the field
        // opens ready for input without the soft keyboard.
        showJYBkeyboard(this, this, mEtSearch, com.velverio.iqdii.R.id.keyboard_symbol_view,
                com.velverio.iqdii.R.id.keyboard_stock_view, com.velverio.iqdii.R.id.keyboard_qwerty_view,
                com.velverio.iqdii.R.id.keyboard_line1, com.velverio.iqdii.R.id.keyboard_line2);
        disableSysKeyboard(mEtSearch);
        // The list adapter must exist before setText(""), because clearing the field goes through
        // the watcher to showHistory, which calls the adapter.
        initListView();
        mEtSearch.setText("");
    }

    private void initListView() {
        mStockAdapter = new MyStockSearchAllAdapter(this, mStockDatas, new MyStockSearchAllAdapter.OnAllStockItemClickListener() {
            @Override
            public void handleItemClick(int position, ItemSearchInfo info) {
                // Trade entry returns the pick to the caller. Any other entry first saves the pick
                // to history and then opens the detail screen.
                if (from == FROM_TRADE) {
                    handleStockItemClickFromTrade(info);
                } else {
                    // 股票搜索记录
                    saveHistory(info);
                    handleItemStockFromOther(info);
                }
            }
        });

        mLvStockSearch.setAdapter(mStockAdapter);
    }

    /**
     * 处理交易入口的 item 点击
     *
     * @param info
     */
    public void handleStockItemClickFromTrade(ItemSearchInfo info) {
        // 交易直接跳转
        Intent intent = getIntent();
        // The launching intent is reused as the result, so its original extras go back together
        // with the stock code and name.
        intent.putExtra("stockCode", info.m_itemcode); // 股票代码
        intent.putExtra("stockName", info.m_name);// 股票名称
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 处理非交易入口进入的 item 点击
     *
     * @param info
     */
    public void handleItemStockFromOther(ItemSearchInfo info) {
        if (info != null) {
            // The single pick is wrapped in a one-item list of ItemBaseInfo, and the detail screen
            // is opened at index 0.
            Vector<ItemBaseInfo> mStockInfos = new Vector<ItemBaseInfo>();
            ItemBaseInfo stockInfo = new ItemBaseInfo();
            stockInfo.m_itemcode = info.m_itemcode;
            stockInfo.m_name = info.m_name;
            stockInfo.m_type = info.m_type;
            mStockInfos.add(stockInfo);
            StockUtil.startStockDetailActivity(context, 0, mStockInfos);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_close) {
            this.finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        } else if (id == R.id.et_search) {
            // Each tap on the field re-applies the system-keyboard suppression before showing the
            // custom keyboard again.
            disableSysKeyboard(mEtSearch);
            showJYBkeyboard(this, this, mEtSearch, com.velverio.iqdii.R.id.keyboard_symbol_view,
                    com.velverio.iqdii.R.id.keyboard_stock_view, com.velverio.iqdii.R.id.keyboard_qwerty_view,
                    com.velverio.iqdii.R.id.keyboard_line1, com.velverio.iqdii.R.id.keyboard_line2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A blank field on resume reloads the history, so an item saved by saveHistory before the
        // detail screen opened appears at the top on return.
        if (mEtSearch.getText().toString().trim().equals("")) {
            showHistory();
        }
    }

    private void search(String key) {
        RequestSearchStocks req = new RequestSearchStocks();
        RequestSearchStocks request = (RequestSearchStocks) putSession(req);
        request.m_key = key;
        request.m_size = 30;

        PortfolioLogic.getInstance(SearchStockShowAll.this).searchStocksGet(request, new ReqCallBack<ResponseSearchStocks>() {

            @Override
            public void success(ResponseSearchStocks t) {
                if (isPageResumed()) {
                    // If the field was cleared while the request was in flight, the history is
                    // shown instead of the stale results.
                    if (mEtSearch.getText().toString().trim().equals("")) {
                        showHistory();

                    } else {
                        // The item list may be null when the response has none. updateStockSearch
                        // then hides the section, and the empty-state view is left untouched.
                        mStockDatas = t.m_items;
                        KeyFont = mEtSearch.getText().toString().trim();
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
            }


            @Override
            public void fail(Response t) {
                if (isPageResumed()) {
                    JToast.toast(SearchStockShowAll.this, t.m_msg);
                    // The list is emptied in place on failure, so the adapter receives an empty
                    // list and the previous results disappear.
                    if (mStockDatas != null) {
                        mStockDatas.clear();
                    }
                    KeyFont = mEtSearch.getText().toString().trim();
                    updateStockSearch(mStockDatas);

                    // With -666 the empty-state view is left as it was. Otherwise it is shown,
                    // because the list was just cleared.
                    if (mStockDatas != null && t.m_result != -666) {
                        if (mStockDatas.size() == 0) {
                            tv_no.setVisibility(View.VISIBLE);
                        } else {
                            tv_no.setVisibility(View.GONE);
                        }
                    }
                }
            }

        });
    }

    /**
     * 处理自选股搜索结果
     */
    private void updateStockSearch(Vector<ItemSearchInfo> mStockDatas) {
        // The parameter shadows the field. A null or empty list hides the section. A null list
        // also leaves the adapter's previous rows, while any non-null list is passed on to the
        // adapter.
        if (mStockDatas == null) {
            mLlStock.setVisibility(View.GONE);// 自选股搜索
        } else {
            if (mStockDatas.size() > 0) {
                mLlStock.setVisibility(View.VISIBLE);// 自选股搜索
            } else {
                mLlStock.setVisibility(View.GONE);// 自选股搜索
            }
            mStockAdapter.update(mStockDatas);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The portfolio logic singleton has its modify and search request state cleared when the
        // screen stops.
        PortfolioLogic.getInstance(this).modifyMyStocksPostClear();
        PortfolioLogic.getInstance(this).searchStocksGetClear();
    }

    /**
     * 禁止Edittext弹出软件盘，光标依然正常显示。
     */
    private void disableSysKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // At API level 10 and below, TYPE_NULL stops the keyboard. Later levels keep the input
        // type, set the window to always hide soft input, and call
        // EditText.setSoftInputShownOnFocus(false).
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                // The method is looked up by name and called reflectively. If the lookup or call
                // throws, the stack trace is printed and only the window-level hiding stays in
                // effect.
                setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only Back, is consumed and closes the keyboard while the letter or stock
        // layout is visible. In other states the key goes to default handling.
        if (getJYBkeyboard() != null) {
            if (getJYBkeyboard().getKeyboardqwertyView().getVisibility() == View.VISIBLE) {
                hideJYBkeyboard(this, this, mEtSearch, com.velverio.iqdii.R.id.keyboard_symbol_view,
                        com.velverio.iqdii.R.id.keyboard_stock_view, com.velverio.iqdii.R.id.keyboard_qwerty_view,
                        com.velverio.iqdii.R.id.keyboard_line1, com.velverio.iqdii.R.id.keyboard_line2);
                return true;
            } else if (getJYBkeyboard().getKeyboardstockView().getVisibility() == View.VISIBLE) {
                hideJYBkeyboard(this, this, mEtSearch, com.velverio.iqdii.R.id.keyboard_symbol_view,
                        com.velverio.iqdii.R.id.keyboard_stock_view, com.velverio.iqdii.R.id.keyboard_qwerty_view,
                        com.velverio.iqdii.R.id.keyboard_line1, com.velverio.iqdii.R.id.keyboard_line2);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存搜索历史数据
     */
    @SuppressWarnings("unchecked")
    private void saveHistory(ItemSearchInfo info) {
        // Starts from the cached history, or from an empty list when nothing is cached.
        Vector<ItemSearchInfo> searchStockHistory = new Vector<ItemSearchInfo>();
        Object mObject = ACache.get(this).getAsObject("beanSearchStockHistoryArrayList");
        if (mObject != null) {
            searchStockHistory = (Vector<ItemSearchInfo>) mObject;
        }
        Vector<ItemSearchInfo> tempBeans = new Vector<ItemSearchInfo>();
        // Every entry with the same item code is collected and removed, so the picked stock
        // appears only once, at the front.
        for (int i = 0; i < searchStockHistory.size(); i++) {
            if (searchStockHistory.get(i).m_itemcode.equals(info.m_itemcode)) {
                tempBeans.add(searchStockHistory.get(i));
            }
        }
        searchStockHistory.removeAll(tempBeans);
        try {

            // Dropping index 29 from a full list keeps the total at 30 after the insert: 30
            // entries become 29, then 30 with the new one first.
            if (searchStockHistory.size() >= 30) {
                searchStockHistory.remove(29);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: history [A, B, C] and a click on B gives [B, A, C].
        searchStockHistory.add(0, info);
        // Written back under the same key that showHistory reads.
        ACache.get(this).put("beanSearchStockHistoryArrayList", searchStockHistory, 30000000);

    }

    /**
     * 显示搜索历史数据
     */
    @SuppressWarnings("unchecked")
    private void showHistory() {
        // If nothing is cached, the list and the empty-state view are left as they were.
        Object mObject = ACache.get(this).getAsObject("beanSearchStockHistoryArrayList");
        if (mObject != null) {
            mStockDatas = (Vector<ItemSearchInfo>) mObject;
            if (mStockDatas != null) {
                KeyFont = mEtSearch.getText().toString().trim();
                updateStockSearch(mStockDatas);
                // The empty-state view is shown for an empty history and hidden otherwise.
                if (mStockDatas.size() == 0) {
                    tv_no.setVisibility(View.VISIBLE);
                } else {
                    tv_no.setVisibility(View.GONE);
                }
            } else {
                KeyFont = mEtSearch.getText().toString().trim();
                updateStockSearch(new Vector<ItemSearchInfo>());
                tv_no.setVisibility(View.GONE);
            }
        }
    }

}
