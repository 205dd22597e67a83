/*
 * Shows a match's stock pool as a paged pull-to-refresh list, and a tap on a row returns that
 * stock's code and name to the caller. Each row can also toggle the stock in or out of the user's
 * watchlist. initData first loads the watchlist into myStockMap, and only on success requests the
 * first pool page, so each row icon can be drawn from the map. Pages are appended to
 * stockPoolList, which the adapter then shares by reference. An idle scroll to the end requests
 * the next page, and pulling down resets the page counter and the list.
 */
package com.velverio.iqdii.module.trade.match.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BasePullListActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.JYB_Account.RequestMyStocks;
import com.velverio.iqdii.service.JYB_Account.ResponseMyStocks;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ReponseTradeStockList;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 弃用
 * 比赛标的池
 */
@Deprecated
public class MatchStockPoolActivity extends BasePullListActivity {

    //我的自选股
    Map<String, String> myStockMap = new HashMap<>();

    /**
     * Accumulates every page fetched since the last pull-down. After the first upData the adapter
     * holds this same list object, so clearing it here also empties the adapter's data.
     */
    List<ReponseTradeStockList.DataBean> stockPoolList = new ArrayList<>();

    private MyStockPoolAdapter myStockPoolAdapter;
    private LoadingDialog loading;
    private Intent intent;
    private String matchNo;
    /**
     * Cleared once a page comes back with fewer than 20 items, which stops the scroll listener
     * from requesting more pages until a pull-down sets it again.
     */
    private boolean isNeedFresh = true;

    private void initView() {
        loading = new LoadingDialog(this);
        setTitle(BaseConfig.curMatchInfo.curMatchName);
    }

    private void setListeners() {
        refreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the adapter index, so position 1 selects
                // the first pool item. The stored launch intent carries the choice back through
                // setResult.
                ReponseTradeStockList.DataBean stockinfo = (ReponseTradeStockList.DataBean) myStockPoolAdapter.getItem(position - 1);
                intent.putExtra("stockCode", stockinfo.getCode());
                intent.putExtra("stockName", stockinfo.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // 如果ListView没有新的数据返回，表明不需要再加载数据。
        refreshableListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case 0:
                        // Case 0 is AbsListView.SCROLL_STATE_IDLE. More is requested only when the
                        // list has stopped with its last visible position one past the loaded
                        // count plus one. For example, 20 loaded items and last visible position
                        // 21 increments NUM and fetches again.
                        if (isNeedFresh && (stockPoolList.size() == ((refreshableListView.getLastVisiblePosition()) - 1))) {
                            NUM++;
                            execReqStockPool();
                        }
                        break;
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
        initView();

        // The adapter must exist before the listeners and requests below, because both the row
        // click handler and onSuccess use it.
        myStockPoolAdapter = new MyStockPoolAdapter();
        //设置刷新模式
        basePtr.setMode(PullToRefreshBase.Mode.BOTH);
        refreshableListView.setAdapter(myStockPoolAdapter);

        // Kept so the row click handler can put the chosen stock into it and pass it to setResult.
        intent = getIntent();
        matchNo = getIntent().getStringExtra("matchNo");
        LogUtil.e("MatchStockPoolActivity", "matchNo=" + matchNo);
        setListeners();
        // Starts the load chain: the watchlist first, then the first pool page.
        getAllMyStockList();

    }

    public static void intentMe(Context context, String matchNo) {
        Intent intent = new Intent(context, MatchStockPoolActivity.class);
        intent.putExtra("matchNo", matchNo);
        context.startActivity(intent);
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    protected void pullToRefresh(PullToRefreshBase refreshView) {
        // A pull-down restarts from NUM 1 with an empty list and turns scroll paging back on, so
        // the reply replaces the rows instead of extending them.
        NUM = 1;
        isNeedFresh = true;
        stockPoolList.clear();
        execReqStockPool();
    }

    /**
     * 加载更多
     *
     * @param refreshView
     */
    @Override
    protected void pullToLoadMore(PullToRefreshBase refreshView) {
        // Pull-up only closes the indicator, because further pages are fetched by the scroll
        // listener instead.
        endLoading();
        basePtr.onRefreshComplete();
    }

    //获取标的池内容
    public void execReqStockPool() {
        // matchNo, the counter NUM and a size of 20 go to the request. A reply shorter than 20 is
        // taken as the last page.
        ContestService.getInstance().getTradeStockList(getRequestSmart(), matchNo, NUM, 20, new BaseCallBack<ReponseTradeStockList>() {

            @Override
            public void onSuccess(ReponseTradeStockList meg) {
                List<ReponseTradeStockList.DataBean> stockList = meg.getData();
                // An empty reply leaves the mode and isNeedFresh unchanged and adds nothing.
                if (!stockList.isEmpty()) {
                    if (stockList.size() < 20) {
                        basePtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isNeedFresh = false;
                    } else {
                        basePtr.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                stockPoolList.addAll(stockList);
                // Passing stockPoolList itself makes the adapter share the list, then notifies the
                // ListView.
                myStockPoolAdapter.upData(stockPoolList);
                endLoading();
                basePtr.onRefreshComplete();
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                endLoading();
                basePtr.onRefreshComplete();
            }
        });
    }


    private void add(final String code, final ImageView imageView) {
        loading.show();
        ArrayList<String> reqCodes = new ArrayList<>();
        reqCodes.add(code);
        // Here the code goes in the list argument, while delete passes it as the single string
        // argument. The icon and the map change only in the success callback.
        PortfolioLogic.getInstance(this).modifyMyStocksPost("a", reqCodes
                , "", new ArrayList<>(), new SuccessCallBack() {
                    @Override
                    public void success(com.velverio.iqdii.service.base.Response response) {
                        loading.dismiss();
                        imageView.setImageResource(R.drawable.jyb_trade_match_stock_pool_addok);
                        myStockMap.put(code, code);
                    }
                }, new FailedCallBack() {
                    @Override
                    public void failed(Response response) {
                        loading.dismiss();
                        // Shows the server message when the response carries one, otherwise a
                        // fixed failure text.
                        if(response != null && response.m_msg != null){
                            JToast.toast(MatchStockPoolActivity.this, response.m_msg);
                        }else{
                            JToast.toast(MatchStockPoolActivity.this, "添加自选失败");
                        }
                    }
                });
    }

    private void delete(final String stockCode, final ImageView imageView) {
        loading.show();
        PortfolioLogic.getInstance(this).modifyMyStocksPost("d"
                , new ArrayList<>(), stockCode, new ArrayList<>(), new SuccessCallBack() {
                    @Override
                    public void success(Response response) {
                        loading.dismiss();
                        // On success the icon returns to the add image and the code is dropped, so
                        // the next click on this row adds the stock again.
                        imageView.setImageResource(R.drawable.jyb_trade_match_stock_pool_add);
                        myStockMap.remove(stockCode);
                    }
                }, new FailedCallBack() {
                    @Override
                    public void failed(Response response) {
                        loading.dismiss();
                        JToast.toast(MatchStockPoolActivity.this, "删除失败");
                    }
                });
    }

    /**
     * 得到所有自选股列表数据
     */
    private void getAllMyStockList() {
        showLoading();
        RequestMyStocks req = new RequestMyStocks();
        // The session is attached to the request before it is sent.
        PortfolioLogic.getInstance(this).queryMyStocksGet((RequestMyStocks)this.putSession(req), new SuccessCallBack() {

            @Override
            public void success(Response response) {

                ResponseMyStocks res = (ResponseMyStocks) response;
                // The reply object is not read; the codes come from the myStock collection
                // PortfolioLogic holds after the query. Keys and values are both the code, so only
                // key lookups matter.
                for (String stockCode : PortfolioLogic.getInstance(MatchStockPoolActivity.this).myStock) {
                    myStockMap.put(stockCode, stockCode);
                }
                // The pool is requested only after the watchlist is in myStockMap. If the
                // watchlist query fails, no pool page is ever requested.
                execReqStockPool();
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response response) {
                endLoading();
                JToast.toast(MatchStockPoolActivity.this, "请求我的自选失败");
            }
        });

    }

    /**
     * Row click handler. It reads the saved state from myStockMap on each click. The map is
     * updated only when a request succeeds.
     */
    class MyOnClickListener implements View.OnClickListener {

        private String stockCode;
        private ImageView ivAddMyStock;
        private boolean hasAddedMyStock;

        public MyOnClickListener(boolean hasAddedMyStock, String stockCode, ImageView ivAddMyStock) {
            super();
            this.hasAddedMyStock = hasAddedMyStock;
            this.stockCode = stockCode;
            this.ivAddMyStock = ivAddMyStock;
        }


        @Override
        public void onClick(View arg0) {
            // The value from the constructor is overwritten here, so an earlier toggle cannot
            // leave this flag stale.
            hasAddedMyStock = myStockMap.containsKey(stockCode);
            //已添加  则要删除
            if (hasAddedMyStock) {
                delete(stockCode, ivAddMyStock);
                hasAddedMyStock = false;
            } else {
                //未添加  则要执行添加方法
                hasAddedMyStock = true;
                add(stockCode, ivAddMyStock);
            }
        }
    }

    public class MyStockPoolAdapter extends BaseAdapter {

        /**
         * Starts as its own empty list until upData replaces it with the activity's shared list.
         */
        List<ReponseTradeStockList.DataBean> stockInfoList = new ArrayList<>();

        MyStockPoolAdapter() {
        }

        public void upData(List<ReponseTradeStockList.DataBean> datas) {
            this.stockInfoList = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return stockInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return stockInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                // Rows are inflated once and then reused through the ViewHolder kept in the view's
                // tag.
                convertView = LayoutInflater.from(MatchStockPoolActivity.this).inflate(R.layout.jyb_trade_match_stock_pool_list_item, null);
                vh.tvStockCode = (TextView) convertView.findViewById(R.id.tv_match_stock_pool_list_item_stockcode);
                vh.tvStockName = (TextView) convertView.findViewById(R.id.tv_match_stock_pool_list_item_stockname);
                vh.ivAddMySelect = (ImageView) convertView.findViewById(R.id.iv_match_stock_pool_list_item_addmy);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            ReponseTradeStockList.DataBean searchStockInfo = (ReponseTradeStockList.DataBean) getItem(position);
            vh.tvStockCode.setText(StockUtil.getStockCode(searchStockInfo.getCode()));
            vh.tvStockName.setText(searchStockInfo.getName());

            //拿的是所有自选好的  StockCode
            boolean hasAddedMyStock = false;

            if (myStockMap.containsKey(searchStockInfo.getCode())) {   //已经添加过了
                hasAddedMyStock = true;
                vh.ivAddMySelect.setImageResource(R.drawable.jyb_trade_match_stock_pool_addok);
            } else {
                vh.ivAddMySelect.setImageResource(R.drawable.jyb_trade_match_stock_pool_add);
            }
            // A new listener is set on each bind, so a reused row's button acts on the stock it
            // now shows, not the one it held before.
            vh.ivAddMySelect.setOnClickListener(new MyOnClickListener(hasAddedMyStock, searchStockInfo.getCode(), vh.ivAddMySelect));
            return convertView;
        }


        public class ViewHolder {
            TextView tvStockCode;
            TextView tvStockName;
            ImageView ivAddMySelect;
        }
    }
}
