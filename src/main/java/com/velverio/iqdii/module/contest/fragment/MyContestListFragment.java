/*
 * Lists the matches the current user has joined, loaded from getUserMatch by user id when the
 * fragment initialises and again on each pull-down refresh. Rows live in one list bound to a
 * SmartAdapter that maps each DataBean to MyContestAdapter. Tapping a row opens that match's
 * detail screen. A blank view replaces the list when the data is empty or null, or when the
 * request fails.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BasePullListFragment;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.adapter.MyContestAdapter;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseUserMatch;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

public class MyContestListFragment extends BasePullListFragment implements ViewEventListener<ResponseUserMatch.DataBean> {
	private MultiAdapter adapter;
	private List<ResponseUserMatch.DataBean> list = new ArrayList<>();

	@Override protected void initData() {
		// Only pull-from-start is enabled, which is why pullToLoadMore below does nothing.
		basePtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只能下拉刷新
		// 基本数据
		adapter = SmartAdapter.items(list).map(ResponseUserMatch.DataBean.class, MyContestAdapter.class).into(refreshableListView);
		// Registering this fragment as the listener routes row taps to onViewEvent.
		adapter.setViewEventListener(this);
		showLoading();
		// 获取数据
		getMyMatchData();
	}

	private void getMyMatchData() {
		String useId = getUseId();
		ContestService.getInstance().getUserMatch(getRequestSmart(), useId, new BaseCallBack<ResponseUserMatch>() {
			@Override
			public void onSuccess(ResponseUserMatch responseUserMatch) {
				// 数据
				List<ResponseUserMatch.DataBean> data = responseUserMatch.getData();
				if (data != null) {
					// Rows are appended, so the list must be cleared before any re-fetch;
					// pullToRefresh does this.
					list.addAll(data);
					adapter.notifyDataSetChanged();
					if (list.isEmpty()) {
						// 设置暂无比赛
						showBlankView(1, getString(R.string.no_data_mymatch));
					}
				} else {
					// 设置暂无比赛
					showBlankView(1, getString(R.string.no_data_mymatch));
				}
				// 停止刷新
				basePtr.onRefreshComplete();
				// 停止加载
				endLoading();
			}

			// Failure uses blank mode 0 with a fixed message, while empty or null data uses mode 1
			// with the no_data_mymatch string.
			@Override protected void onFailure(int resultCode, String msg) {
				// 停止刷新
				basePtr.onRefreshComplete();
				// 停止加载
				endLoading();
				// 没有参加比赛
				showBlankView(0, "暂无比赛数据");
			}
		});
	}

	@Override protected void pullToRefresh(PullToRefreshBase refreshView) {
		list.clear();
		adapter.notifyDataSetChanged();
		getMyMatchData();
	}

	/**
	 * 上拉加载,此列表不做处理
	 */
	@Override
	protected void pullToLoadMore(PullToRefreshBase refreshView) {

	}

	@Override public void onViewEvent(int eventType, ResponseUserMatch.DataBean dataBean, int position, View view) {
		// 跳转到详情界面
		ContestDetailActivity.startActivity(context, dataBean.getMatchno());
	}

}
