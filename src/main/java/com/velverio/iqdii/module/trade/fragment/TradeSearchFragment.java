/*
 * Stock search screen inside JYB_OrderActivity. Each edit of the search box either sends a server
 * search or, when the box is blank, loads a cached history list. Both paths set mStockDatas and
 * post message 0, whose handler filters the list and hands it to the adapter. Tapping a row moves
 * that stock to the front of its history, stores its code and name on the activity and switches
 * back to "fragment_buy". A non-empty matchNo argument sends matchNo with each search and keeps
 * history under a key built from the user id and matchNo.
 */
package com.velverio.iqdii.module.trade.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.trade.adapter.TradeSearchAdapter;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderActivity;
import com.velverio.iqdii.module.trade.jyb.ui.JYB_BaseFragment;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.StockUtil;

import java.util.Vector;

public class TradeSearchFragment extends JYB_BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View view;
	private TextView tv_cancel,tv_toast;
	public EditText mEtSearch;
	private ListView mLvStockSearch;
	private Vector<ItemSearchInfo> mStockDatas; // 数据源
	private TradeSearchAdapter adapter; //搜索结果的adapter
	/**
	 * Static, so it is shared by every instance; it is set to the trimmed search text each time a
	 * list is handed on for display.
	 */
	public static String KeyFont = "";

	private ImageButton ib_clean;
    /**
     * Stays "" when the fragment was built without arguments, because initBase catches the failure
     * from the missing bundle.
     */
    private String matchNo= "";
    /**
     * Message 0 reads the field mStockDatas rather than a passed list, so callers must assign the
     * field before posting.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //去掉非A/B/O/Q类型的代码，以及B股代码
                    Vector<ItemSearchInfo> mtempDatas = new Vector<ItemSearchInfo>();
                    // Entries are gathered first and removed in one removeAll, because removing
                    // inside this index loop would skip the element after each removal.
                    for (int i = 0; i < mStockDatas.size(); i++) {
                        if (!(mStockDatas.get(i).m_type.equals("A") || mStockDatas.get(i).m_type.equals("B") ||
                                mStockDatas.get(i).m_type.equals("O") || mStockDatas.get(i).m_type.equals("Q"))) {//不是这四种类型
                            mtempDatas.add(mStockDatas.get(i));
                        } else if (ReportBase.isSB(mStockDatas.get(i).m_itemcode)) {
                            mtempDatas.add(mStockDatas.get(i));
                        }
                    }


                    // This changes whatever Vector the field points to at this moment: the server
                    // response list or the list read from the cache.
                    mStockDatas.removeAll(mtempDatas);
                    // The "no result" text appears only when filtering left nothing and the user
                    // has typed something; an empty history list with a blank box shows no text.
                    if (mStockDatas.size() == 0 && !mEtSearch.getText().toString().trim().equals("")) {
                        tv_toast.setVisibility(View.VISIBLE);
                    } else {
                        tv_toast.setVisibility(View.GONE);
                    }
                    adapter.updateData(mStockDatas);
                    break;

                default:
                    break;
            }
        }
    };
	public static TradeSearchFragment newInstance() {
		TradeSearchFragment fragment = new TradeSearchFragment();
		return fragment;
	}

	public static TradeSearchFragment newInstance(String matchNo) {
		TradeSearchFragment fragment = new TradeSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putString("matchNo", matchNo);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =  inflater.inflate(R.layout.trade_buysearch_activity, container, false);

		// Listeners are attached before init because init fills the box with setText, and that
		// must reach the text watcher so the first search or history load runs.
		initBase();
		setViews();
		setListeners();
		init();
		// Posting defers opening the keyboard until after this method has returned the inflated
		// view.
		myHandler.sendEmptyMessage(1);

		return view;
	}

	Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				//打开键盘
				openKeyboard();
			}
			super.handleMessage(msg);
		};
	};

	private void initBase() {
		mStockDatas = new Vector<ItemSearchInfo>();
		try {
            matchNo = getArguments().getString("matchNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	private void setViews() {
		tv_cancel = ((TextView) view.findViewById(R.id.tv_cancel));
		mEtSearch = ((EditText) view.findViewById(R.id.et_search2));
		mLvStockSearch = ((ListView) view.findViewById(R.id.lv_stock_search));
		ib_clean = ((ImageButton) view.findViewById(R.id.ib_clean));
		tv_toast = ((TextView) view.findViewById(R.id.tv_toast));
	}

	private void setListeners() {
		tv_cancel.setOnClickListener(this);
		mLvStockSearch.setOnItemClickListener(this);
		mEtSearch.setOnClickListener(this);
		ib_clean.setOnClickListener(this);
		//输入框字体改变时的监听
		mEtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String key = s.toString();
				LogUtil.e("key", key);
				// Whitespace-only input counts as empty and shows history instead of searching.
				if ("".equals(key.trim())) {
					//没有关键字，显示历史记录
					if (matchNo != null && !"".equals(matchNo))
						showMatchHistory();
					else
						showHistory();
				} else {//有关键字
					if (matchNo != null && !"".equals(matchNo)) {
					}
					// The untrimmed key is sent, and the response callback compares it with the
					// untrimmed box text.
					search(key);
				}
			}
		});
	}

	private void init() {

		// Focus is taken and the system keyboard disabled so that only the activity's own keyboard
		// edits this box.
		mEtSearch.requestFocus();
		((JYB_OrderActivity) getActivity()).disableSysKeyboard(mEtSearch);
		adapter = new TradeSearchAdapter(getActivity(), mStockDatas);
		mLvStockSearch.setAdapter(adapter);

		String searchCode = StockUtil.getStockCodeNoPrefix(((JYB_OrderActivity)getActivity()).codeNow);
		// Prefills the box with the activity's current code; the text watcher then starts a search
		// for it straight away.
		mEtSearch.setText(searchCode);
		if("DS".equals(BaseConfig.curTradeType)){
			tv_toast.setText("该股票不在可交易股票池内或已被移除");
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.tv_cancel) {		//取消
			((JYB_OrderActivity) getActivity()).switchFragment("fragment_buy");
		} else if (id == R.id.ib_clean) {
			// Clearing the box goes through the text watcher, which then shows the history list.
			mEtSearch.setText("");
		} else if (id == R.id.et_search2) {
		}
	}

	private void search(final String key) {
		RequestSearchStocks req = new RequestSearchStocks();
		// The request object is passed through the activity's putSession, and the returned object
		// is the one that gets filled and sent.
		RequestSearchStocks sessionRequest = (RequestSearchStocks) ((BaseActivity) getActivity()).putSession(req);
		sessionRequest.m_key = key;
		sessionRequest.m_markets = "AEN";
		// Asks for at most 30 results from the markets string "AEN".
		sessionRequest.m_size = 30;
		if (matchNo != null && !matchNo.equals("")) {
			sessionRequest.m_matchNo = matchNo;
		}
		PortfolioLogic.getInstance(getActivity())
				.searchStocksGet(sessionRequest, new ReqCallBack<ResponseSearchStocks>() {
					@Override
					public void success(ResponseSearchStocks response) {
						// Replies that arrive after the page has left the resumed state are
						// dropped before any view is touched.
						if(getActivity()==null || !((BaseActivity)getActivity()).isPageResumed())
							return;
						// Drops stale replies: if "60" was sent and the box now holds "600", the
						// "60" reply is ignored and only the "600" reply is shown.
						if (!key.equals(mEtSearch.getText().toString()))
							return;
						// This toast state can be changed again by the filter handler, which
						// decides from the list left after filtering.
						if (!key.equals("") && response.m_items.size() == 0) {
							tv_toast.setVisibility(View.VISIBLE);
						} else {
							tv_toast.setVisibility(View.GONE);
						}
						if (mEtSearch.getText().toString().trim().equals("")) {
							if (matchNo != null && !"".equals(matchNo))
								showMatchHistory();
							else
								showHistory();
						} else {
							mStockDatas = response.m_items;
							KeyFont = mEtSearch.getText().toString().trim();
							updateStockSearch(mStockDatas);
						}
					}

					@Override
					public void fail(Response response) {
						if(getActivity()==null || !((BaseActivity)getActivity()).isPageResumed())
							return;
						if (!key.equals("")) {
							tv_toast.setVisibility(View.VISIBLE);
						} else {
							tv_toast.setVisibility(View.GONE);
						}
						JToast.toast((BaseActivity)getActivity(), response.m_msg);
						// This clears the list the field points to in place before showing it
						// empty.
						mStockDatas.clear();
						KeyFont = mEtSearch.getText().toString().trim();
						updateStockSearch(mStockDatas);
					}
				});
	}

	/**
	 * 更新搜索信息
	 * @param mStockDatas
	 */
	private void updateStockSearch(Vector<ItemSearchInfo> mStockDatas) {

			// The parameter is not read; the handler shows the field mStockDatas.
			mHandler.sendEmptyMessage(0);
	}

	private void showHistory() {
		Object mObject = ACache.get(getActivity()).getAsObject("beanSearchStockHistoryArrayList");
		if (mObject != null) {
			// Takes the cached Vector itself as the data source, so the filter handler removes
			// entries from this object.
			mStockDatas = (Vector<ItemSearchInfo>) mObject;
			if (mStockDatas != null) {
				KeyFont = mEtSearch.getText().toString().trim();
				updateStockSearch(mStockDatas);
			}
		} else {
			//没有历史记录
			mStockDatas = new Vector<ItemSearchInfo>();
			KeyFont = mEtSearch.getText().toString().trim();
			updateStockSearch(mStockDatas);
		}
	}

	private void showMatchHistory() {
		// The key joins the activity's mUid and matchNo, so each user and match has a separate
		// history list.
		Object mObject = ACache.get(getActivity()).getAsObject("beanMatchSearchHisArrayList" + ((JYB_OrderActivity)getActivity()).mUid + matchNo);
		if (mObject != null) {
			mStockDatas = (Vector<ItemSearchInfo>) mObject;
			if (mStockDatas != null) {
				KeyFont = mEtSearch.getText().toString().trim();
				updateStockSearch(mStockDatas);

			}
		} else {
			//没有历史记录
			mStockDatas = new Vector<ItemSearchInfo>();
			KeyFont = mEtSearch.getText().toString().trim();

			updateStockSearch(mStockDatas);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {

		// Looks the entry up with the row id, not the position, in the list currently in the
		// field.
		ItemSearchInfo bean = mStockDatas.get((int) id);

		if (matchNo != null && !matchNo.equals("")) {
			saveMatchHistory(bean, matchNo);
		}else{
			saveHistory(bean);
		}

		((JYB_OrderActivity) getActivity()).codeNow = bean.m_itemcode;
		((JYB_OrderActivity) getActivity()).nameNow = bean.m_name;
        ((JYB_OrderActivity) getActivity()).switchFragment("fragment_buy");

	}

	/**
	 * 保存搜索历史，最新的放在最前面，最多保留30条
	 * @param info
	 */
	private void saveHistory(ItemSearchInfo info) {
		Vector<ItemSearchInfo> searchStockHistory = new Vector<ItemSearchInfo>();

		Object mObject = ACache.get(MyApplaction.baseContext).getAsObject("beanSearchStockHistoryArrayList");

		if (mObject != null) {
			searchStockHistory = (Vector<ItemSearchInfo>) mObject;
		}

		// Removes every earlier entry with the same code, so a stock appears only once and is
		// moved to the front.
		Vector<ItemSearchInfo> tempBeans = new Vector<ItemSearchInfo>();
		for (int i = 0; i < searchStockHistory.size(); i++) {
			if (searchStockHistory.get(i).m_itemcode.equals(info.m_itemcode)) {
				tempBeans.add(searchStockHistory.get(i));
			}
		}
		searchStockHistory.removeAll(tempBeans);

		try {
			// Worked case: 30 stored entries with a new code lose index 29, leaving 29, and the
			// insert below brings the list back to 30. A repeated code already took the list down
			// to 29, so nothing is cut.
			if (searchStockHistory.size() >= 30)
				searchStockHistory.remove(29);
		} catch (Exception e) {
			e.printStackTrace();
		}


		searchStockHistory.add(0, info);

		// Writes back the whole list under the same key with a save time of 30000000.
		ACache.get(MyApplaction.baseContext).put("beanSearchStockHistoryArrayList", searchStockHistory, 30000000);
	}

	private void saveMatchHistory(ItemSearchInfo info,String matchNo) {
		Vector<ItemSearchInfo> searchMatchStockHistory = new Vector<ItemSearchInfo>();

		// Uses the same key form as showMatchHistory, so entries saved here are the ones that list
		// later shows.
		Object mObject = ACache.get(MyApplaction.baseContext).getAsObject("beanMatchSearchHisArrayList" + ((JYB_OrderActivity)getActivity()).mUid + matchNo);

		if (mObject != null) {
			searchMatchStockHistory = (Vector<ItemSearchInfo>) mObject;
		}

		Vector<ItemSearchInfo> tempBeans = new Vector<ItemSearchInfo>();
		for (int i = 0; i < searchMatchStockHistory.size(); i++) {
			if (searchMatchStockHistory.get(i).m_itemcode.equals(info.m_itemcode)) {
				tempBeans.add(searchMatchStockHistory.get(i));
			}
		}
		searchMatchStockHistory.removeAll(tempBeans);

		try {
			if (searchMatchStockHistory.size() >= 30)
				searchMatchStockHistory.remove(29);
		} catch (Exception e) {
			e.printStackTrace();
		}


		searchMatchStockHistory.add(0, info);

		ACache.get(MyApplaction.baseContext).put("beanMatchSearchHisArrayList" + ((JYB_OrderActivity) getActivity()).mUid + matchNo, searchMatchStockHistory, 30000000);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Runs only while the fragment is resumed. When shown, it reopens the keyboard and
		// refreshes history only if the box is empty, so typed results stay in place. When hidden,
		// it calls onStop directly.
		if(isResumed()){
			if(!hidden){
				//显示时打开键盘
				openKeyboard();
				if (mEtSearch.getText().toString().trim().equals("")) {
				//没有字，获取历史记录
					if (matchNo != null && !"".equals(matchNo))
						showMatchHistory();
					else
						showHistory();
				}
			}else{
				//隐藏时停止
				onStop();
			}
		}
	}

	/**
	 * Attaches the activity's own keyboard views to mEtSearch, then disables the system keyboard
	 * for it again.
	 */
	private void openKeyboard(){
		((JYB_OrderActivity)getActivity()).showJYBkeyboard(getActivity(),getActivity(),mEtSearch, R.id.keyboard_symbol_view2, R.id.keyboard_stock_view2, R.id.keyboard_qwerty_view2,
				R.id.keyboard_line12,R.id.keyboard_line22);
		((JYB_OrderActivity)getActivity()).disableSysKeyboard(mEtSearch);
	}

}
