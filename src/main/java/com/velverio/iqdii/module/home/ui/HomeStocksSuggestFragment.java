/*
 * Lists up to two recommended stock-picking subjects on the home screen and opens SubjectActivity
 * for a tapped row. onCreateView inflates the layout, registers for EventBus, sets the click
 * listener, then builds an adapter over mRecommendDatas, shows any cached response and requests
 * fresh data. On success handlerResponse copies qualifying subjects into mRecommendDatas and
 * caches the response, and refreshUI redraws the list and posts HomeDataFinishEvent. A
 * pull-to-refresh clears the list and requests again only while the fragment is visible.
 */
package com.velverio.iqdii.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.event.HomeDataFinishEvent;
import com.velverio.iqdii.module.base.event.HomePullToRefreshEvent;
import com.velverio.iqdii.module.stockselection.activity.SubjectActivity;
import com.velverio.iqdii.module.stockselection.adapter.SubjectClassicAdapter;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectsList;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.view.ScrollListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Vector;

/**
 * Description:精选个股
 */
public class HomeStocksSuggestFragment extends BaseFragment {

    /**
     * Only this many leading subjects are examined, so if the first subject is not "recommend" at
     * most one row appears.
     */
    private static final int SUGGEST_NUM = 2;
    private ScrollListView scrollListview;
    /**
     * Points at the latest response's own vector, so clearing it in handlerResponse empties the
     * previous response's subject list.
     */
    private Vector<SubjectInList> mDatas;
    /**
     * The adapter's data, and the list that clicks look up, so it must keep the same order as the
     * displayed rows.
     */
    private Vector<SubjectInList> mRecommendDatas = new Vector<SubjectInList>();
    private SubjectClassicAdapter mSubjectClassicAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_scrolllistview_layout, null);
        setView(view);
        initData();
        return view;
    }

    private void setView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        scrollListview = (ScrollListView) view.findViewById(R.id.scrollListview);
        scrollListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, SubjectActivity.class);
                // The row id l is the index into mRecommendDatas; while only cached data is shown
                // this list is still empty, so the activity starts without the extra.
                if (mRecommendDatas.size() != 0) {
                    intent.putExtra("SubjectInList", (Serializable) mRecommendDatas.get((int) l));
                }

                startActivity(intent);
            }
        });

    }

    private void initData() {
        mSubjectClassicAdapter = new SubjectClassicAdapter(getActivity(), SubjectClassicAdapter.HOMESUGGEST_TYPE, mRecommendDatas);
        scrollListview.setAdapter(mSubjectClassicAdapter);
        ResponseSubjectsList cache = (ResponseSubjectsList) getAcache().getAsObject(ACache.CACHE_SUGGEST_STOCK);
        if (cache != null) {
            //先展示缓存数据
            mSubjectClassicAdapter.setDatas(cache.m_subjects);
            mSubjectClassicAdapter.notifyDataSetChanged();
        }
        getStocks();
    }

    /**
     * 请求后台
     */
    private void getStocks() {
        RequestSubjectsList req = new RequestSubjectsList();
        // putSession adds session data and returns the request typed as its base class, hence the
        // cast back.
        req = (RequestSubjectsList) putSession(req);
        req.m_type = "recommend";//只请求推荐类型
        StockSelectionLogic.getInstance((BaseActivity) getActivity()).queryHomeSubjetctsList(req, new ReqCallBack<ResponseSubjectsList>() {
            @Override
            public void success(ResponseSubjectsList response) {
                if (response.m_subjects.size() == 0) {
                    //do nothing
                }
                // handlerResponse must fill mRecommendDatas before refreshUI hands it to the
                // adapter.
                handlerResponse(response);
                refreshUI();
            }

            @Override
            public void fail(Response response) {
                //do nothing
            }
        });
    }

    /**
     * 处理响应,获取推荐类型
     */
    private void handlerResponse(ResponseSubjectsList response) {
        if (mDatas != null) {
            mDatas.clear();
        }
        if (mRecommendDatas != null) {
            mRecommendDatas.clear();
        }

        // An empty response leaves both lists cleared and keeps the old cache, so the list goes
        // blank until a later response has subjects.
        if (response.m_subjects.size() != 0) {
            mDatas = response.m_subjects;
            getAcache().putAsyn(ACache.CACHE_SUGGEST_STOCK, response);
            // Example: subjects [recommend, classic, recommend] give one row, because only indexes
            // 0 and 1 are checked and index 1 is classic.
            for (int i = 0; i < SUGGEST_NUM && i < mDatas.size(); i++) {
                SubjectInList tmpSubjectin = mDatas.get(i);
                if (!"classic".equals(tmpSubjectin.m_type)) {
                    if ("recommend".equals(tmpSubjectin.m_type)) {
                        mRecommendDatas.add(tmpSubjectin);
                    }
                }
            }
        }
    }

    /**
     * 刷新界面
     */
    private void refreshUI() {
        mSubjectClassicAdapter.setDatas(mRecommendDatas);
        mSubjectClassicAdapter.notifyDataSetChanged();
        // Posted after every successful response, including one that leaves the list empty.
        EventBus.getDefault().post(new HomeDataFinishEvent());
    }

    /**
     * 下拉刷新
     */
    public void onEventMainThread(HomePullToRefreshEvent event) {
        LogUtils.d("suggestStocks+HomePullToRefreshEvent");
        // Clears the recommended rows and notifies the adapter before requesting again; if the
        // fragment is not visible no request is made and the list stays empty until a later
        // refresh event arrives while it is visible.
        if (mRecommendDatas != null) {
            mRecommendDatas.clear();
            mSubjectClassicAdapter.notifyDataSetChanged();
        }
        if (isVisible()) {
            getStocks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in setView so events stop reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
