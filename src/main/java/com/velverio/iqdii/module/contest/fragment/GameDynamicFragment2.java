/*
 * Shows a paged feed of dynamic entries for one match inside ContestDetailActivity, fetched with
 * matchNo and a cursor, mdid, that names the last entry already shown. An empty mdid means a fresh
 * first page. Pull-down refresh clears mdid and the list, while load-more and PullToLoadMoreEvent
 * keep mdid and append the next page. Each successful page stores its last entry's mdid for the
 * next request, and both callbacks stop the host activity's refresh and load-more indicators. An
 * empty-text header in the ListView serves as the blank-state view.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.event.GotoJYbOrderEvent;
import com.velverio.iqdii.module.base.event.PullToLoadMoreEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.module.contest.adapter.ItemGameDynamicAdapter;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchDynamic;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.stickyrefresh.BGARefreshLayout;

import de.greenrobot.event.EventBus;

import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

public class GameDynamicFragment2 extends BaseStockyFragment implements ViewEventListener<ResponseMatchDynamic.DataBean.ListBean>, BGARefreshLayout.BGARefreshLayoutDelegate {

	private static int INDEX_PAGE = 1;
	/**
	 * Page size sent with every request. Because its first row is dropped, a follow-up page adds
	 * at most PAGE_COUNT - 1 new rows, for example 19 of 20.
	 */
	private static int PAGE_COUNT = 20;
	private static final String MATCHNO = "matchno";
	private TextView blank_tv;
	private MultiAdapter adapter;
	private String matchNo;
	private ListView scrollListview;
	private ItemGameDynamicAdapter gameDynamicAdapter;
	/**
	 * Rows accumulated across pages. The whole list goes to the adapter after each successful
	 * load, and only pull-down refresh clears it.
	 */
	ArrayList<ResponseMatchDynamic.DataBean.ListBean> list = new ArrayList<>();
	private String TAG = GameDynamicFragment2.class.getSimpleName();
	/**
	 * Set on the first failed load, so later failures never show the blank header again.
	 */
	private boolean isHasShowBlank;
	/**
	 * True once any non-empty page has arrived; this stops onFirstUserVisible from issuing a
	 * second initial load.
	 */
	private boolean isHasLoaded;
	private ContestDetailActivity contestDetailActivity;
	/**
	 * Paging cursor: empty for the first page, otherwise the mdid of the last row appended so far.
	 */
	private String mdid = "";
	/**
	 * Header used as the blank-state message; it starts hidden and only showBlankTv makes it
	 * visible.
	 */
	private View emptyView;

	/**
	 * Callers should use this factory so that initView can read the match number back from the
	 * arguments under the matchno key.
	 */
	public static GameDynamicFragment2 newInstance(String matchno) {
		Bundle args = new Bundle();
		args.putString(MATCHNO, matchno);
		GameDynamicFragment2 fragment = new GameDynamicFragment2();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a ContestDetailActivity, otherwise this cast throws ClassCastException.
		// onDetach clears the reference, so late callbacks skip the indicator calls.
		contestDetailActivity = (ContestDetailActivity) activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_listview_sticky_nav);//切换布局
		scrollListview = getViewById(R.id.listview);
		// Guarded because EventBus throws if the same subscriber registers twice; onDestroy
		// unregisters it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// 添加头布局
		emptyView = View.inflate(context, R.layout.empty_textview, null);

		// The header is added before setAdapter because older ListView versions require headers to
		// be added first.
		scrollListview.addHeaderView(emptyView);
		// 隐藏
		emptyView.setVisibility(View.GONE);

		gameDynamicAdapter = new ItemGameDynamicAdapter(context);

		scrollListview.setAdapter(gameDynamicAdapter);

		Bundle bundle = getArguments();
		if (bundle != null) {
			matchNo = bundle.getString("matchno");
		}
	}

	@Override
	protected void onFirstUserVisible() {
		if (!isHasLoaded) {
			getMatchDynamic();// 进行网络请求获取数据
		}
	}

	// 获取比赛动态数据
	private void getMatchDynamic() {
		// Sends matchNo, the current mdid and PAGE_COUNT. The callbacks read mdid when the
		// response arrives to decide whether it was a first-page load or a load-more.
		ContestService.getInstance().getMatchDynamic(getRequestSmart(), this,
				matchNo,mdid,PAGE_COUNT, new BaseCallBack<ResponseMatchDynamic>() {
					@Override
					public void onSuccess(final ResponseMatchDynamic baseResponseBean) {
						// 停止刷新,停止加载更多
						if (TextUtils.isEmpty(mdid)) {
							// 下拉刷新
							if (contestDetailActivity != null) {
								contestDetailActivity.endRefreshing();
								contestDetailActivity.endLoadingMore();
							}
						} else {
							// 上拉加载
							if (contestDetailActivity != null) {
								contestDetailActivity.endLoadingMore();
							}
						}
						// 获取数据
						List<ResponseMatchDynamic.DataBean.ListBean> datas = baseResponseBean.getData().getList();
						if (datas != null && !datas.isEmpty()) {

							// 显示
							scrollListview.setVisibility(View.VISIBLE);

							// Example: the first page returns 20 rows ending at r20, and mdid
							// becomes r20's. The next page starts with r20, so dropping it appends
							// 19 new rows, and mdid moves to the new last row.
							if (!TextUtils.isEmpty(mdid)) {

								if (datas.size() >= 1) {
									// 移除与上一页最后一条重复的第一个元素
									datas.remove(0);
								}

								// If a follow-up page held only the repeated row, nothing is
								// appended and mdid stays the same, so the next load-more asks for
								// the same page.
								if (datas.isEmpty()) {
									//为空提示,获取的数据为空
									JToast.toast(context, "暂无更多数据");
								}

								// 展示数据
								list.addAll(datas);

							} else {
								list.addAll(datas);
							}
							isHasLoaded = true;

							if (datas.size() >= 1) {
								// 存储最后一条数据的mdid
								mdid = datas.get(datas.size() - 1).getMdid();// 保存着最后一条数据的mdid
							}
							// 展示数据
							gameDynamicAdapter.setData(list);
							// 隐藏空的headerView
							emptyView.setVisibility(View.GONE);

							//如果数据为空,提示
							if (list.isEmpty()) {
								showBlankTv(getString(R.string.no_data_dynamic));
							}
						} else {
							//为空提示,获取的数据为空
							JToast.toast(context, "暂无更多数据");
							// An empty or null page shows the blank header even when earlier pages
							// are already listed, and it leaves mdid unchanged.
							showBlankTv(getString(R.string.no_data_dynamic));
						}
						closeLoadingDialog();
					}

					@Override
					protected void onFailure(int resultCode, String msg) {
						// 停止刷新
						if (TextUtils.isEmpty(mdid)) {
							// 下拉刷新
							if (contestDetailActivity != null) {
								contestDetailActivity.endRefreshing();
								contestDetailActivity.endLoadingMore();
							}
						} else {
							// 上拉加载
							if (contestDetailActivity != null) {
								contestDetailActivity.endLoadingMore();
							}
						}

						// 展示暂无动态
						if (!isHasShowBlank) {
							// The flag is set even when the fragment is not resumed, so a failure
							// while off screen suppresses the blank header for every later
							// failure.
							if (isResumed()) {
								// 展示暂无动态
								showBlankTv(getString(R.string.no_data_dynamic));
							}
							isHasShowBlank = true;
						}

						closeLoadingDialog();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		contestDetailActivity = null;
	}

	/**
	 * 下拉刷新,上拉加载
	 * 
	 * @param pullToLoadMoreEvent
	 */
	public void onEventMainThread(PullToLoadMoreEvent pullToLoadMoreEvent) {
		int currentItem = pullToLoadMoreEvent.getCurrentItem();
		LogUtils.d("gamedynamic====onPullToLoadeMoreEvent");
		// Only events whose current item is 0 trigger a fetch. mdid is not reset here, so the
		// fetch continues from the cursor.
		if (currentItem == 0) {
			getMatchDynamic();// 网络请求数据显示
		}
	}

	/**
	 * Only toggles the header's visibility. The list view check keeps calls that arrive before
	 * initView from touching a header that does not exist yet.
	 */
	public void showBlankTv(String content) {

		// 列表已初始化时才显示
		if (scrollListview != null) {
			// 设置显示
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dispatches on the event type raised from a row. 130 opens the player's grade screen with uid
	 * and unm, 50 posts GotoJYbOrderEvent with code, name, matchno and oside, and 60 opens stock
	 * detail with type A. Other types do nothing.
	 */
	@Override
	public void onViewEvent(int eventType, ResponseMatchDynamic.DataBean.ListBean listBean, int position, View view) {
		// 去下单界面.需要的数据: setCode; name; code; stockType
		// 去检索界面,需要的数据: name; code; stockType
		String matchno = listBean.getMatchno();
		int oside = listBean.getOside();

		// 跳转到日榜和月榜
		if (eventType == 130) {

			OtherGradeActivity.startActivity(context, matchno, listBean.getUid(), listBean.getUnm());

		} else if (eventType == 50) {
			// 手工交易,去下单界面
			// 买入事件
			EventBus.getDefault().post(new GotoJYbOrderEvent(listBean.getCode(), listBean.getName(), matchno, oside));

		} else if (eventType == 60) {
			// 查看股票详情
			startStockDetailActivity(listBean.getName(), listBean.getCode(), "A");
		}

	}

	@Override public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Clearing the cursor and the list before fetching makes the callback treat the response
		// as a first page, so it replaces the existing rows instead of appending to them.
		mdid = "";
		list.clear();
		getMatchDynamic();
	}

	@Override public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The loading dialog shown here is closed by closeLoadingDialog in either callback. This
		// method always returns true.
		showLoadingDialog(context);
		// 获取数据
		getMatchDynamic();
		return true;
	}

}
