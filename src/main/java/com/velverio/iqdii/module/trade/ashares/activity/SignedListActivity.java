/*
 * Shows the user's signed brokers from the list held by the AsharesLogic singleton and lets them
 * pick one or cancel a signing. onResume and pull-to-refresh both call getRes. Its callbacks send
 * a code to mHandler, which rebinds the adapter to the singleton's beans, shows the empty or
 * network-failure view, ends the refresh and stops the loading animation. A long press stores the
 * row id in delId and shows a popup. Its delete entry, or a swipe-menu item, opens a confirmation
 * dialog that sends the cancel request. Tapping a row marks that bean as the current broker and
 * closes the page.
 */
package com.velverio.iqdii.module.trade.ashares.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.ashares.adapter.SignedListAdapter;
import com.velverio.iqdii.module.trade.ashares.bean.BeanSigned;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenu;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuCreator;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuItem;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.RequestSign;
import com.velverio.iqdii.service.configService.RequestSignedList;
import com.velverio.iqdii.service.configService.ResponseSignedList;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.PixelUtil;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;

import java.util.Iterator;

public class SignedListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mTvStatusBar;

	private ImageButton ib_back;
	private ImageButton ib_addbroke;
	private PullToRefreshSwipeListView mCvPTR;
	private SwipeMenuListView mPTRListView;
	private SignedListAdapter adapter;
	private ImageView loading;

	private PopupWindow mPopwindow;
	private TextView mTvDel;
	private CleanCacheDialog mCleanDialog;

	private LayoutInflater inflater;
	private ImageView blankImage, failImage;
	private TextView TvMessage;
	private View blankView;

	/**
	 * Row id saved by the last long press, for the popup's delete action; -1 means nothing has
	 * been long-pressed yet.
	 */
	private int delId = -1;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * callbacks' UI changes run on the main thread. Code 0 is a finished load and code 1 a failed
	 * one; both rebind the adapter to the singleton's current beans.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				blankImage.setVisibility(View.VISIBLE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("无数据");
				adapter.update(AsharesLogic.getInstance(SignedListActivity.this).beans);
				mCvPTR.onRefreshComplete();
				hideLoad();
				break;
			case 1:
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
				adapter.update(AsharesLogic.getInstance(SignedListActivity.this).beans);
				mCvPTR.onRefreshComplete();
				hideLoad();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_ashares_signedlist_activity);
		// initBlankView must run first because it sets the inflater that initViews uses for the
		// popup. initViews in turn creates the views and popup that setListeners and
		// initPullRefresh use.
		initBlankView();
		initViews();
		setListeners();
		initPullRefresh();
		initData();
	}

	private void initBlankView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
		blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
	}

	private void initViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// When the window is translucent, the spacer is sized to the status bar so content starts
		// below it; otherwise the spacer is removed from layout.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_addbroke = (ImageButton) findViewById(R.id.ib_addbroke);
		mCvPTR = (PullToRefreshSwipeListView) findViewById(R.id.rtfl_lv);
		mPTRListView = mCvPTR.getRefreshableView();
		loading = (ImageView) findViewById(R.id.iv_loading);

		View popview = inflater.inflate(R.layout.personal_collection_pop, null);
		mTvDel = (TextView) popview.findViewById(R.id.personal_collection_del);
		mPopwindow = new PopupWindow(popview, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopwindow.setOutsideTouchable(true);
		mPopwindow.setTouchable(true);
		// A background drawable is set so that the outside-touch setting can dismiss the popup.
		mPopwindow.setBackgroundDrawable(new PaintDrawable(0));
		mPopwindow.setAnimationStyle(R.style.ghs_popwin_anim_style);

	}

	private void setListeners() {
		ib_back.setOnClickListener(this);
		ib_addbroke.setOnClickListener(this);
		mCvPTR.setOnItemClickListener(this);
		mTvDel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (id == R.id.ib_addbroke) {
			Intent intent = new Intent();
			intent.setClass(this, ASignListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.personal_collection_del) {
			mPopwindow.dismiss();
			// Guards against the delete entry firing before any long press has set a row id.
			if (delId >= 0) {
				clickClean(delId);
			}

		}
	}

	private void initPullRefresh() {
		// The adapter gets the singleton's list itself, so later changes to beans appear once the
		// handler calls update.
		adapter = new SignedListAdapter(this, AsharesLogic.getInstance(this).beans);
		mPTRListView.setAdapter(adapter);
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// Clears the previous empty or failure state before refetching, so stale messages
				// don't show while loading.
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.GONE);
				getRes();

			}
		});
	}

	private void initData() {
		AnimationDrawable loadAni = (AnimationDrawable) loading.getDrawable();
		loadAni.start();

		// built but never attached to the list view
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem cancleItem = new SwipeMenuItem(SignedListActivity.this);
				// set item background
				cancleItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x50, 0x46)));
				// set item width
				cancleItem.setWidth((int) PixelUtil.dp2px(SignedListActivity.this, 128.0F));
				cancleItem.setTitle("解约");
				cancleItem.setTitleColor(Color.WHITE);
				cancleItem.setTitleSize(16);

				// add to menu
				menu.addMenuItem(cancleItem);
			}
		};

		mPTRListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				clickClean(position);
				// Returning false leaves the menu's own post-click handling to the list view.
				return false;
			}
		});

		mPTRListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
				int height = view.getHeight();
				// showAsDropDown puts the popup below the row's bottom edge. The negative offset
				// lifts it by 1.6 row heights. For a 100px row it moves up 160px and ends 60px
				// above the row's top.
				mPopwindow.showAsDropDown(view, 0, (int) (-1.6 * height));
				// The row id is stored, not the position. onClick and clickClean later use it as
				// an index into beans.
				delId = (int) id;
				// Returning true consumes the press, so a normal item click doesn't also fire.
				return true;// return true代表该事件为长按事件
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from the add-broker screen.
		getRes();
	}

	private void getRes() {

		RequestSignedList request = new RequestSignedList();

		// putSession fills the request with the base activity's session data before it is sent.
		RequestSignedList session = (RequestSignedList) putSession(request);

		AsharesLogic.getInstance(this).querySignedListGet(session, new SuccessCallBack() {

			@Override
			public void success(Response reponse) {
				// Results that arrive after the page stops being resumed are dropped, so a hidden
				// page's views are not touched.
				if (isPageResumed()) {

					ResponseSignedList responseList = (ResponseSignedList) reponse;

					// The blank view is attached only after a response, so the list shows no empty
					// placeholder during the first load.
					mPTRListView.setEmptyView(blankView);
					mHandler.sendEmptyMessage(0);
				}
			}
		}, new FailedCallBack() {

			@Override
			public void failed(Response response) {
				if (isPageResumed()) {
					mPTRListView.setEmptyView(blankView);
					mHandler.sendEmptyMessage(1);
				}
			}
		});

	}

	private void hideLoad() {
		AnimationDrawable loadAni = (AnimationDrawable) loading.getDrawable();
		loadAni.stop();
		// INVISIBLE rather than GONE keeps the spinner's layout space, so the surrounding views
		// don't shift.
		loading.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the loading animation when the page leaves the screen, even if no response has
		// arrived yet.
		hideLoad();
	}

	private void unSignBroker(String id) {
		RequestSign request = new RequestSign();

		// Session data comes from the static MainTabActivity.baseActivity, not from this activity.
		RequestSign session = (RequestSign) MainTabActivity.baseActivity.putSession(request);

		// Type 0 together with the company id makes up the cancel request sent through signPost.
		session.type = 0;

		session.company = id;

		AsharesLogic.getInstance(MyApplaction.baseContext).signPost(session, new SuccessCallBack() {

			@Override
			public void success(Response response) {
				// A successful cancel closes this page. The next resume of the underlying screen
				// does the refetch.
				finish();
			}
		}, new FailedCallBack() {

			@Override
			public void failed(Response response) {
				// Uses the application context so the toast does not depend on this activity.
				JToast.toast(MyApplaction.baseContext, "解约失败");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears every bean's selection first, so exactly one bean is flagged after the tap.
		Iterator<BeanSigned> iterator = AsharesLogic.getInstance(this).beans.iterator();

		while (iterator.hasNext()) {
			BeanSigned item = iterator.next();
			item.selected = false;
		}
		// The row id is cast and used as an index into beans. If the adapter reports an id that
		// isn't a valid index, get throws.
		BeanSigned bs = AsharesLogic.getInstance(this).beans.get((int) id);
		bs.selected = true;
		AsharesLogic.getInstance(this).selectUserSelectAShare(bs.companyId);
		// Stores the chosen bean on the singleton so other screens can read the current broker
		// after this one finishes.
		AsharesLogic.getInstance(this).brokerNow = bs;
		finish();
	}

	private void clickClean(final int position) {
		View contentview = View.inflate(this, R.layout.personal_dialog_cleancache, null);
		mCleanDialog = new CleanCacheDialog(this, contentview, R.style.mydialog);
		mCleanDialog.setContentView(contentview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = mCleanDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		mCleanDialog.setCanceledOnTouchOutside(true);
		mCleanDialog.show();

		TextView comfin = (TextView) contentview.findViewById(R.id.tv_comfin);
		TextView cancel = (TextView) contentview.findViewById(R.id.tv_cancel);
		TextView tv_content = (TextView) contentview.findViewById(R.id.tv_content);

		// The position is used as an index into beans both for this prompt and for the company id
		// read when the user confirms. If the list changes while the dialog is open, the confirm
		// button reads whatever bean is then at that index.
		tv_content.setText("确定要解约" + AsharesLogic.getInstance(this).beans.get(position).cn + "吗？");

		comfin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCleanDialog.dismiss();
				// The company id is read only when the user confirms, not when the dialog opens.
				final String id = AsharesLogic.getInstance(SignedListActivity.this).beans.get(position).companyId;
				unSignBroker(id);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCleanDialog.dismiss();
			}
		});

	}
}
