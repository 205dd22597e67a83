/*
 * Fund movement history screen: a pull-to-refresh list with a header row and a back button.
 * onCreate builds the views, then the listeners, then the adapter. Each resume and each pull runs
 * execQueryFundsMove, which shows a loading dialog and builds a request with the login account id
 * off the UI thread. On a successful result it swaps in the new rows. The back key and the back
 * button both finish with the same slide-out animation.
 */
package com.fennoto.frt.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.fennoto.frt.model.FRT_HistoryMoney;
import com.fennoto.frt.model.FRT_HistoryMoneyMain;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;
import com.fennoto.frt.ui.adapter.FRT_FundsMoveAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史资金页面
 *
 */
public class FRT_QueryFundsMoveActivity extends FRT_TradeBaseActivity implements View.OnClickListener {

	private ImageButton mIbBack;
	private TextView mTvTitle;
	
	private PullToRefreshListView mCvPTR;
	private ListView mLvFundsMove;
	
	private FRT_TradeDataService dataService;
	private FRT_FundsMoveAdapter fundsMoveAdapter;
	/**
	 * The list given to the adapter at creation; a successful query replaces it with the result's
	 * child list.
	 */
	private List<FRT_HistoryMoney> datas = new ArrayList<FRT_HistoryMoney>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frt_query_funds_move_activity);
		
		setViews();
		setListeners();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		execQueryFundsMove();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_back == id){
			finish();
			// Reverse slide animation, matching the one used by the back key.
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	private void setViews() {
		View headView = getLayoutInflater().inflate(R.layout.frt_activity_funds_move_head, null);
		
		mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
		mLvFundsMove = mCvPTR.getRefreshableView();
		// Header is added before initData sets the adapter, the order older list views need.
		mLvFundsMove.addHeaderView(headView);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			    execQueryFundsMove();
			}
		});
	}
	
	private void initData(){
		dataService = FRT_TradeDataService.getInstance();
		fundsMoveAdapter = new FRT_FundsMoveAdapter(datas, this);
		
		mLvFundsMove.setAdapter(fundsMoveAdapter);
	}
	
	public void execQueryFundsMove() {
		new AsyncTask<Void, Void, FRT_HistoryMoneyMain>() {
			// Each run creates its own dialog, so overlapping runs each dismiss the one they
			// showed.
			LoadingDialog loadingDialog;
			
			
			@Override
			protected void onPreExecute() {
				loadingDialog= new LoadingDialog(FRT_QueryFundsMoveActivity.this);
				loadingDialog.show();
			}

			@Override
			protected FRT_HistoryMoneyMain doInBackground(Void... params) {
				// The account id is read from FRT_TradeGlobal when the task runs, not when the
				// screen opens.
				Map<String, Object> requestParameters = new HashMap<String, Object>();
				requestParameters.put("accountid",
						FRT_TradeGlobal.tradeLoginId);
				return null;
			}

			@Override
			protected void onPostExecute(FRT_HistoryMoneyMain result) {
				// Dialog and refresh indicator close before the result check, so they end on
				// failure too.
				loadingDialog.dismiss();
				mCvPTR.onRefreshComplete();
				
				// Rows change only for a non-null result whose result field is "1"; otherwise the
				// previous rows stay.
				if (result != null && "1".equals(result.result)) {
					datas = result.getChildList();
					fundsMoveAdapter.setData(datas);
					fundsMoveAdapter.notifyDataSetChanged();
				}
			}
			
		}.execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key is consumed here so the exit uses the slide animation; other keys get
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	
}
