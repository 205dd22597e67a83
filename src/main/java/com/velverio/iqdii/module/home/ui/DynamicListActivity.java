/*
 * Shows a pull-to-refresh list of match dynamics that ContestService returns 20 at a time, using
 * the mdid of the last item loaded as the paging cursor. initData binds a SmartAdapter to
 * timeDynamics and fetches the first page. Pulling down clears the cursor and the list before
 * fetching again, and pulling up requests the page after the cursor. Row taps come back through
 * onViewEvent and open either a stock detail page or another user's grade page.
 */
package com.velverio.iqdii.module.home.ui;

import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BasePullListActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.module.home.adapter.HomeDynamicListAdapter;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchDynamic;
import com.velverio.iqdii.util.JToast;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicListActivity extends BasePullListActivity implements ViewEventListener<ResponseMatchDynamic.DataBean.ListBean> {

  /**
   * Backing list shared with the SmartAdapter; every change to it is followed by
   * notifyDataSetChanged so the list view stays in step.
   */
  private List<ResponseMatchDynamic.DataBean.ListBean> timeDynamics = new ArrayList<>();
  private MultiAdapter adapter;
  /**
   * Paging cursor holding the mdid of the last item loaded; null or empty asks for the first page,
   * and pullToRefresh resets it to empty.
   */
  private String mdid;

  @Override
  protected void initData() {
    setTitle(getString(R.string.game_dynamic));
    // BOTH enables pull-down (routed to pullToRefresh) and pull-up (routed to pullToLoadMore).
    basePtr.setMode(PullToRefreshBase.Mode.BOTH);
    adapter = SmartAdapter
        .items(timeDynamics)
        .map(ResponseMatchDynamic.DataBean.ListBean.class, HomeDynamicListAdapter.class)
        .into(refreshableListView);

    // Row views report their clicks to onViewEvent on this activity.
    adapter.setViewEventListener(this);
    showLoading();
    getDynamicList();
  }

  private void getDynamicList() {
    // Sends the current mdid as the cursor with a page size of 20; both callbacks end the loading
    // view and the refresh animation.
    ContestService.getInstance().getMatchDynamic(getRequestSmart(), this, "", mdid, 20, new BaseCallBack<ResponseMatchDynamic>() {
      @Override
      public void onSuccess(ResponseMatchDynamic baseResponseBean) {
        List<ResponseMatchDynamic.DataBean.ListBean> datas = baseResponseBean.getData().getList();
        if (datas != null) {
          // Only a follow-up page, where mdid is set, drops its first item and toasts when nothing
          // new is left; for example, a reply of 20 items adds 19 rows.
          if (!TextUtils.isEmpty(mdid)) {
            // the first item of a follow-up page repeats the last one already shown
            if (datas.size() >= 1) {
              datas.remove(0);
            }
            if (datas.isEmpty()) {
              JToast.toast(context, "暂无更多数据");
            }
            timeDynamics.addAll(datas);
          } else {
            timeDynamics.addAll(datas);
          }
          // Moves the cursor to the last item of this reply; if the reply is empty after the drop,
          // mdid keeps its value, so the next pull-up asks for the same page again.
          if (datas.size() >= 1)
            mdid = datas.get(datas.size() - 1).getMdid();
          adapter.notifyDataSetChanged();
          // The blank view appears only when nothing at all has been loaded.
          if (timeDynamics.isEmpty())
            showBlankView(1, "暂无成交记录");
        }
        endLoading();
        basePtr.onRefreshComplete();
      }

      @Override
      protected void onFailure(int resultCode, String msg) {
        endLoading();
        basePtr.onRefreshComplete();
        // On failure the rows already shown stay; the blank view is used only when the list is
        // empty.
        if (timeDynamics.isEmpty())
          showBlankView(0, "暂无比赛动态");
      }
    });
  }

  @Override
  protected void pullToRefresh(PullToRefreshBase refreshView) {
    // Clearing the cursor makes the next reply count as a first page, so its first item is kept.
    mdid = "";
    timeDynamics.clear();
    adapter.notifyDataSetChanged();
    getDynamicList();
  }

  @Override
  protected void pullToLoadMore(PullToRefreshBase refreshView) {
    getDynamicList();
  }

  @Override
  public void onViewEvent(int eventType, ResponseMatchDynamic.DataBean.ListBean data, int position, View view) {
    // Event type 5 opens the stock detail with the row's name and code; type 4 opens
    // OtherGradeActivity with its match number, uid and unm; other types are ignored.
    if (eventType == 5) {
      startStockDetailActivity(data.getName(), data.getCode(), "A");
    } else if (eventType == 4) {
      OtherGradeActivity.startActivity(context, data.getMatchno(), data.getUid(), data.getUnm());
    }
  }
}
