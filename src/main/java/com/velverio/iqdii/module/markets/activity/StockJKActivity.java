/*
 * Shows a stock's text fundamentals in two sections, grouped as "tk" and "jssj", fetched again
 * each time the screen resumes. onResume calls execReqStockFundmental, which shows the loading
 * image and queries MarketsLogic with the code from the "stockCode" extra; the reply updates the
 * screen only while it is still resumed. updateStockFundmental clears both sections and rebuilds
 * their rows, and getItem makes each key/value row, naming keys through the map loaded from
 * R.array.market_f10_jk. initData runs in onCreate, so the logic object and the map are ready
 * before the first onResume.
 */
package com.velverio.iqdii.module.markets.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.service.base.CommonGroup;
import com.velverio.iqdii.service.base.CommonRowUnit;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.RequestStockFundmental;
import com.velverio.iqdii.service.newsService.ResponseStockFundmental;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.ResHelper;

import java.util.HashMap;

@SuppressLint({ "ResourceAsColor", "ShowToast" })
public class StockJKActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = StockJKActivity.class.getSimpleName();
	
	/** 状态栏 */
    private TextView mTvStatusBar;
	/** 返回键 */
	private ImageButton mIbBack;

	private LinearLayout mLlTkContent;
	
	private LinearLayout mLlJSSJContent;
	
	private RelativeLayout mRlTKTitle;
	
	private RelativeLayout mRlJSSJTitle;
	
	/** 用于显示 加载动画 */
	private ImageView mIvLoading;

	private MarketsLogic mMarketLogic;
	
	// Maps a row key from the server to its display label; keys missing here are shown raw.
	private HashMap<String, String> mGSJKMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity_stock_jk_wlnx);
		
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			back();
			break;

		default:
			break;
		}
	}
	
	@Override  
    protected void onResume() {  
        super.onResume();  
        // Runs on every resume, so coming back to this screen reloads the data.
        execReqStockFundmental();
    }  
	
	private void setViews() {
	    mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            // 获取系统statusbar高度
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight() ;
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
		
		mRlTKTitle = (RelativeLayout) findViewById(R.id.rl_tk);
		mRlJSSJTitle = (RelativeLayout) findViewById(R.id.rl_jssj);
		mLlJSSJContent = (LinearLayout) findViewById(R.id.ll_jssj);
		mLlTkContent = (LinearLayout) findViewById(R.id.ll_tk);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mIvLoading = (ImageView) findViewById(R.id.iv_loading);
		
		// Both section titles stay hidden until a reply shows which groups exist, while the
		// loading image animates.
		mRlTKTitle.setVisibility(View.GONE);
		mRlJSSJTitle.setVisibility(View.GONE);
		((AnimationDrawable) mIvLoading.getDrawable()).start();
	}
	
	private void setListeners() {
	    mIbBack.setOnClickListener(this);
	}
	
	private void initData() {
		mMarketLogic = MarketsLogic.getInstance(this);
		mGSJKMap = ResHelper.getCommonMap(this,R.array.market_f10_jk);
	}

	// Only the stock code is passed; "from" is not stored in the intent.
	public static void intentMe(BaseActivity context, String stockCode, String from) {
		Intent intent = new Intent(context, StockJKActivity.class);
		intent.putExtra("stockCode", stockCode);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * loading 动画
	 */
	public void showLoading() {
		mIvLoading.setVisibility(View.VISIBLE);
	}
	
	/** 结束加载动画 */
	public void endLoading() {
		mIvLoading.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 请求股票基本面信息
	 */
	public void execReqStockFundmental(){
		showLoading();
		
		// With no extras the request is still sent, with an empty code.
		String stockCode = "";
		if (getIntent().getExtras() != null) {
			stockCode = getIntent().getExtras().getString("stockCode");
		}
		RequestStockFundmental req = new RequestStockFundmental();
        putSession(req);
        req.m_code = stockCode;
        // 发送请求
        mMarketLogic.queryStockFundmental(req, new ReqCallBack<ResponseStockFundmental>() {
			@Override
			public void success(ResponseStockFundmental t) {
			    // A reply that arrives after the screen paused is dropped, loading image included,
			    // and the next onResume asks again.
			    if (isPageResumed()) {
			        endLoading();
			        updateStockFundmental(t);
			    }
			}

			@Override
			public void fail(Response t) {
			    if (isPageResumed()) {
			        endLoading();
			        JToast.toast(StockJKActivity.this, TAG + ":"+ t.m_msg);
			        // Passes the result code on so BaseActivity can handle an invalid session.
			        handleInValidSessionError(t.m_result);
			    }
			}
		});
	}
	
	/**
	 * 更新F10-公司文本类信息
	 */
	public void updateStockFundmental(ResponseStockFundmental res){
		// Everything is hidden and emptied first so repeated loads don't stack rows; a section
		// stays hidden if its group is absent or the result isn't 1.
		mRlJSSJTitle.setVisibility(View.GONE);
		mRlTKTitle.setVisibility(View.GONE);
		mLlTkContent.setVisibility(View.GONE);
		mLlJSSJContent.setVisibility(View.GONE);
		mLlJSSJContent.removeAllViews();
		mLlTkContent.removeAllViews();
		// 只解析为获取成功的数据
		if(1 == res.m_result){
			for (int i = 0; i < res.m_groups.size(); i++) {
				CommonGroup g = res.m_groups.get(i);
				// Groups with other ids are skipped.
				if("tk".equals(g.m_groupId)){
					mRlTKTitle.setVisibility(View.VISIBLE);
					mLlTkContent.setVisibility(View.VISIBLE);
					for (int j = 0; j < g.m_eles.size(); j++) {
						CommonRowUnit unit = g.m_eles.get(j);
						mLlTkContent.addView(getItem(unit));
					}
				}else if("jssj".equals(g.m_groupId)){
					mRlJSSJTitle.setVisibility(View.VISIBLE);
					mLlJSSJContent.setVisibility(View.VISIBLE);
					for (int j = 0; j < g.m_eles.size(); j++) {
						CommonRowUnit unit = g.m_eles.get(j);
						mLlJSSJContent.addView(getItem(unit));
					}
				}
			}
		}
		
	}
	
	/**
	 * 获取F10-公司视图列表Item
	 */
	public View getItem(CommonRowUnit unit){
		// Inflated without a parent, so the row's own root layout params from XML are not applied.
		View view = getLayoutInflater().inflate(R.layout.market_item_stock_f10_jk_tk, null);

		TextView mTvKey = (TextView) view.findViewById(R.id.tv_key);
		TextView mTvValue = (TextView) view.findViewById(R.id.tv_value);
		
		// key
		String name = mGSJKMap.get(unit.m_key);
		// Falls back to the raw key when the map has no label for it.
		if(name == null){
			name = unit.m_key;
		}
		mTvKey.setText(name);
		// value
		String value;
		// A null or blank value is shown as "--".
		if (unit.m_value == null||unit.m_value.trim().equals("")) {
			value = "--";
		} else {
			value = unit.m_value;
		}
		mTvValue.setText(value);
		
		// For "tp", the four known values get fixed labels; any other value keeps the raw text set
		// above.
		if (unit.m_key != null && unit.m_key.equals("tp")) {
			
			if ("call".equals(unit.m_value)) {
				mTvValue.setText("认购");
			} else if ("put".equals(unit.m_value)) {
				mTvValue.setText("认沽");
			} else if ("bull".equals(unit.m_value)) {
				mTvValue.setText("牛证");
			} else if ("bear".equals(unit.m_value)) {
				mTvValue.setText("熊证");
			}
		}
		
		// For "jnw" the key label is replaced while the value text stays; "n" is checked first, so
		// a value containing both "n" and "w" shows 价内.
		if(unit.m_key != null && unit.m_key.equals("jnw")){ // 价内价外
			if (unit.m_value != null && unit.m_value.contains("n")) {
				mTvKey.setText("价内");
			} else if(unit.m_value != null && unit.m_value.contains("w")){
				mTvKey.setText("价外");
			}
		}

		return view;
	}
}
