/*
 * Lets the user reorder and delete the stocks in their watchlist, then saves the new order. On
 * create it copies PortfolioLogic's shared list into the local beans list, which backs a drag-sort
 * list view. coverCodes holds the stock codes in the current display order, and it is rebuilt from
 * beans after every drag, move-to-top tap and successful delete. A delete is sent to the server at
 * once as a "d" request. The finish button sends the whole order as a "c" request, while the user
 * button and the back key close the screen without sending it.
 */
package com.velverio.iqdii.module.portfolio.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.util.JTextUtil;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.PortfolioChooseMarketWindow;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.view.dslv.DragSortListView;

import java.util.ArrayList;

public class PortfolioEditActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageButton mIbUser;
    private DragSortListView mDragSortListView;
    private TextView mTvStatusBar;
    private PortfolioChooseMarketWindow mPopWindow; // 弹出窗口
    private MyStockEditAdapter mAdapter;
    private ImageButton mIbFinish;
    /**
     * Local copy that MyStockEditAdapter wraps as its backing list, so the adapter's remove and
     * insert calls change this same list.
     */
    private ArrayList<StockInList> beans = new ArrayList<>();
    private LoadingDialog loading;
    /**
     * The m_code values in display order; this is exactly what confimEdit sends as the new order.
     */
    private ArrayList<String> coverCodes = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portfolio_activity_edit);
        initBase();
        setViews();
        setListeners();
        // Must run after setViews, because init adds a header to mDragSortListView and sets the
        // list's adapter.
        init();
    }

    /**
     * @Description: 初始化
     */
    private void initBase() {
        loading = new LoadingDialog(this);
    }

    /**
     * @Description: 控件初始化
     */
    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent comes from BaseActivity; when it is set, the placeholder view is given the
        // status bar's height, and otherwise it is removed from the layout.
        if (mTranslucent) {
            ViewGroup.LayoutParams lp = mTvStatusBar.getLayoutParams();
            lp.height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbUser = (ImageButton) findViewById(R.id.ib_user);
        mDragSortListView = (DragSortListView) findViewById(R.id.dslv_mystock);
        mIbFinish = (ImageButton) findViewById(R.id.ib_finish);
    }

    /**
     * @Description: 设置事件
     */
    private void setListeners() {
        mIbUser.setOnClickListener(this);
        mIbFinish.setOnClickListener(this);
        mDragSortListView.setDropListener(onDrop);
    }

    /**
     * @Description: 逻辑
     */
    private void init() {
        initAddHeadView();
        // Copies the items into a new list, so removing or moving items here does not change the
        // order of PortfolioLogic's list; the item objects themselves are shared.
        for(int i=0;i<PortfolioLogic.getInstance(this).beans.size();i++){
            beans.add(PortfolioLogic.getInstance(this).beans.get(i));
        }
        for(int i=0;i<beans.size();i++){
            coverCodes.add(beans.get(i).m_code);
        }
        initListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_user:
                finish();
                // A zero transition closes the screen with no animation; the same pattern is used
                // on every exit path.
                overridePendingTransition(0, 0);
                break;
            case R.id.ib_finish:
                // Only this button saves the edited order; the other exits discard it.
                confimEdit();
                break;
        }
    }

    /**
     * @Description: 初始化添加股票listview头部view
     */
    private void initAddHeadView() {
        View  headView = LayoutInflater.from(this).inflate(R.layout.portfolio_edit_headview, null);
        // The header is added here, before initListView sets the adapter.
        mDragSortListView.addHeaderView(headView);
    }

    /**
     * @Description: 初始化listview
     */
    private void initListView() {
        mAdapter=new MyStockEditAdapter(this, R.layout.portfolio_mystockedit_item, beans);
        mDragSortListView.setAdapter(mAdapter);

    }


    /**
     * Removes myStock from beans and refreshes coverCodes only after the server confirms the
     * delete. On failure the list stays unchanged and a toast is shown, so the row and the server
     * stay in step.
     */
    private void delete(String deleteCode,final StockInList myStock){
        loading.show();
        PortfolioLogic.getInstance(this)
                .modifyMyStocksPost("d", new ArrayList<String>(), deleteCode, new ArrayList<String>(), new SuccessCallBack() {
                    @Override
                    public void success(Response t) {
                        loading.dismiss();
                        beans.remove(myStock);
                        mAdapter.notifyDataSetChanged();
                        coverCodes.clear();
                        for(StockInList myStock : beans){
                            coverCodes.add(myStock.m_code);
                        }
                    }
                }, new FailedCallBack() {
                    @Override
                    public void failed(Response t) {
                        loading.dismiss();
                        JToast.toast(PortfolioEditActivity.this,"删除失败");
                    }
                });
    }

    /**
     * An empty list, for example after every stock has been deleted, closes the screen without a
     * request. Otherwise the full order is posted as "c", and the screen closes whether the post
     * succeeds or fails; a failure only adds a toast.
     */
    private void cover(ArrayList<String> Codes){
        if(Codes.size()==0){
            PortfolioEditActivity.this.finish();
            PortfolioEditActivity.this.overridePendingTransition(0,0);
        }else{
            loading.show();
            PortfolioLogic.getInstance(this)
                    .modifyMyStocksPost("c", new ArrayList<String>(), "", Codes, new SuccessCallBack() {
                        @Override
                        public void success(Response t) {
                            loading.dismiss();
                            PortfolioEditActivity.this.finish();
                            PortfolioEditActivity.this.overridePendingTransition(0,0);
                        }
                    }, new FailedCallBack() {
                        @Override
                        public void failed(Response t) {
                            loading.dismiss();
                            JToast.toast(PortfolioEditActivity.this,"编辑失败");
                            PortfolioEditActivity.this.finish();
                            PortfolioEditActivity.this.overridePendingTransition(0,0);
                        }
                    });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen without posting the order. It returns true so that the
        // base class does not handle the same key press again; all other keys go to super.
        boolean returnValue = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, 0);
                returnValue = true;
                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }


    /**
     * 拖拽监听器
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        // Moves the item by removing it and then inserting it at the target position. For example,
        // A,B,C with drop(0,2) becomes B,C after the remove and B,C,A after the insert. Because
        // the adapter changes beans directly, coverCodes is then rebuilt from beans.
        public void drop(int from, int to) {
            if (from != to) {
                DragSortListView list = mDragSortListView;
                StockInList item = mAdapter.getItem(from);
                mAdapter.remove(item);
                mAdapter.insert(item, to);
                list.moveCheckState(from, to);
                coverCodes.clear();
                for(StockInList myStock : beans){
                    coverCodes.add(myStock.m_code);
                }
            }
        }
    };


    private void confimEdit(){
        cover(coverCodes);
    }

    class MyStockEditAdapter extends ArrayAdapter<StockInList> {


        public MyStockEditAdapter(Context context, int textViewResourceId, ArrayList<StockInList> beans) {
            super(context, textViewResourceId, beans);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reads from beans, the same list the adapter wraps, so position indexes match the
            // adapter's items. A new row is inflated on every call.
            StockInList myStock = beans.get(position);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.portfolio_mystockedit_item, null);
            final ViewHolder holder = new ViewHolder();
            //获取基本信息

            holder.ll_1 = (LinearLayout) v.findViewById(R.id.ll_1);
            holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
            holder.tv_code = (TextView) v.findViewById(R.id.tv_code);
            holder.ll_2 = (LinearLayout) v.findViewById(R.id.ll_2);
            holder.tv_name2 = (TextView) v.findViewById(R.id.tv_name2);
            holder.tv_code2 = (TextView) v.findViewById(R.id.tv_code2);
            holder.tv_moni2 = (TextView) v.findViewById(R.id.tv_moni2);
            holder.iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
            holder.iv_up = (ImageView) v.findViewById(R.id.iv_up);
            JTextUtil.myStockWidthAdpater(holder.tv_name,beans.get(position).m_name);
            holder.tv_code.setText(StockUtil.getStockCodeNoPrefix(beans.get(position).m_code));

            holder.iv_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the row to the top: for A,B,C, tapping C gives C,A,B. The move stays
                    // local until the finish button posts coverCodes.
                    beans.remove(myStock);
                    beans.add(0,myStock);
                    mAdapter.notifyDataSetChanged();
                    coverCodes.clear();
                    for(StockInList myStock : beans){
                        coverCodes.add(myStock.m_code);
                    }
                }
            });

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row's own object, so a successful delete removes exactly that
                    // entry from beans.
                    delete(myStock.m_code,myStock);
                }
            });

            return v;
        }

        /**
         * @Description: 优化item效率
         */
        public class ViewHolder {
            public LinearLayout ll_1;
            public TextView tv_name;
            public TextView tv_code;
            public LinearLayout ll_2;
            public TextView tv_name2;
            public TextView tv_code2;
            public TextView tv_moni2;
            public ImageView iv_delete;
            public ImageView iv_up;

        }

    }

    @Override
    protected void onStop() {
        // Dismissed here so that the dialog is not left open while the activity is stopped, for
        // example when a request is still running.
        loading.dismiss();
        PortfolioLogic.getInstance(this).modifyMyStocksPostClear();
        super.onStop();
    }
}
