/*
 * Base for pages that can be shown (onPageSelected) and that swap their list for a blank
 * placeholder when there is nothing to show.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;

public abstract class PageFragment extends BaseFragment {
    public PageFragment() {
    }

    public abstract void onPageSelected();

    /**
     * The list is hidden for every result. Only NODATA and FAILURE choose which image and message
     * appear; any other result leaves the placeholder views as they were.
     */
    public void showEmptyView(int result, ListView refreshableListView, View blank) {
        refreshableListView.setVisibility(View.GONE);
        ImageView ivBlank = (ImageView) blank.findViewById(R.id.iv_blank);// 无数据空白页
        ImageView ivFail = (ImageView) blank.findViewById(R.id.iv_fail);// 无网络空白页
        TextView TvMessage = (TextView) blank.findViewById(R.id.tv_content);// 提示信息

        if (result == NODATA) {
            ivBlank.setVisibility(View.VISIBLE);
            ivFail.setVisibility(View.GONE);
            TvMessage.setVisibility(View.VISIBLE);
            TvMessage.setText("目前暂无相关数据");
        } else if (result == FAILURE) {
            ivBlank.setVisibility(View.GONE);
            ivFail.setVisibility(View.VISIBLE);
            TvMessage.setVisibility(View.VISIBLE);
            TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
        }
    }

    @Override
    public void closeEmptyView(ListView refreshableListView) {
        // Only the list is made visible again; the placeholder views inside blank keep their
        // current visibility.
        refreshableListView.setVisibility(View.VISIBLE);
    }
}
