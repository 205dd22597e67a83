/*
 * Shows the stock-selection screen, with a header of today's date, up to three recommended-subject
 * tiles and an optional ad image, above a pull-to-refresh list of classic subjects. initData
 * builds the views and fills them first from the cached subject list, then requests fresh data.
 * Each response goes through handlerResponse, which splits the subjects by type into the classic
 * and recommend vectors. refreshUI then pushes the classic vector into the list adapter and
 * rebuilds the recommend tiles. Clicks on the tiles, the "more" buttons, the ad or a list row open
 * the matching screen, and tradebook builds also log a Umeng event.
 */
package com.velverio.iqdii.module.stockselection.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BasePullListActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.stockselection.adapter.SubjectClassicAdapter;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.module.stockselection.view.SubjectRecommentLabelView;
import com.velverio.iqdii.openSource.jpush.WebViewActivity;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectsList;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.ImageLoaderUtil;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.util.JToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 选股
 */
public class StockSelectionActivity extends BasePullListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Date and weekday labels in the list header; initData sets them once from the device clock.
     */
    private TextView mTvDate;
    private TextView mTvWeek;
    private ImageButton mIbReMore;
    private FrameLayout mRlTabOne;
    private FrameLayout mRlTabTwo;
    private FrameLayout mRlTabThree;
    /**
     * Ad image in the header; setADPictrue shows it only when the ad URL is non-empty, and it then
     * takes the place of the third recommend tile.
     */
    private ImageView mRlTabFour;
    private ImageButton mIbClassicMore;
    private SubjectClassicAdapter mSubjectClassicAdapter;
    /**
     * Subjects whose type is "classic"; the list adapter shows them, and onItemClick indexes into
     * them.
     */
    private Vector<SubjectInList> mClassicDatas;
    /**
     * Subjects whose type is "recommend"; only the first three fill the header tiles.
     */
    private Vector<SubjectInList> mRecommendDatas;
    private FrameLayout mMainContainer;
    private ResponseSubjectsList mResponseSubjectsList;
    /**
     * The full subject list of the last handled response, classic and recommend items together.
     */
    private Vector<SubjectInList> mDatas;
    /**
     * Bitmap passed to the web view when the ad is tapped; it starts as a bundled icon and is
     * replaced by the ad image once that loads.
     */
    private Bitmap sharePic;

    @Override
    protected void initData() {
        // initView must run first, because it creates the adapter and header views that the steps
        // below fill.
        initView();
        mDatas = new Vector<>();
        mClassicDatas = new Vector<>();
        mRecommendDatas = new Vector<>();
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so w - 1 indexes the weeks array;
        // for example, Monday gives 2, which picks "星期一".
        int w = cal.get(Calendar.DAY_OF_WEEK);
        Date date = new Date();
        SimpleDateFormat FormatBuilder = new SimpleDateFormat("MM/dd");
        mTvDate.setText(FormatBuilder.format(date));
        mTvWeek.setText(weeks[w - 1]);
        // Cached data is shown straight away so the screen is not empty while execReqSubjectsList
        // waits for the network.
        mResponseSubjectsList = StockSelectionLogic.getInstance(this).getSubjectsListFromCache();
        handlerResponse(mResponseSubjectsList);
        refreshUI();
        setADPictrue();
        execReqSubjectsList();
    }

    private void initView() {
        setTitle(getString(R.string.stock_selection));
        // Header with the date, recommend tiles, ad and "more" buttons; it is added as a list
        // header, so it scrolls with the classic rows.
        View HeaderView = View.inflate(this, R.layout.subject_fragment_header_view, null);
        refreshableListView.setFooterDividersEnabled(false);
        refreshableListView.setHeaderDividersEnabled(false);
        refreshableListView.addHeaderView(HeaderView);
        mTvDate = ((TextView) HeaderView.findViewById(R.id.tv_recomment_date));
        mTvWeek = ((TextView) HeaderView.findViewById(R.id.tv_recomment_week));
        mIbReMore = ((ImageButton) HeaderView.findViewById(R.id.ib_recomment_more));
        mRlTabOne = ((FrameLayout) HeaderView.findViewById(R.id.rl_recomment_tab_one));
        mRlTabTwo = ((FrameLayout) HeaderView.findViewById(R.id.rl_recomment_tab_two));
        mRlTabThree = ((FrameLayout) HeaderView.findViewById(R.id.rl_recomment_tab_three));
        mRlTabFour = ((ImageView) HeaderView.findViewById(R.id.rl_recomment_tab_four));
        mIbClassicMore = ((ImageButton) HeaderView.findViewById(R.id.ib_classic_more));

        mIbReMore.setOnClickListener(this);
        mRlTabOne.setOnClickListener(this);
        mRlTabTwo.setOnClickListener(this);
        mRlTabThree.setOnClickListener(this);
        mRlTabFour.setOnClickListener(this);
        mIbClassicMore.setOnClickListener(this);

        refreshableListView.setOnItemClickListener(this);
        mSubjectClassicAdapter = new SubjectClassicAdapter(this, mClassicDatas);
        refreshableListView.setAdapter(mSubjectClassicAdapter);
        //只允许从头部下拉更新
        basePtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Clears the old vectors, adopts the response's subject list, and sorts each subject by its
     * m_type; items that are neither "classic" nor "recommend" are dropped. For example, types
     * [classic, recommend, other, classic] give 2 classic items and 1 recommend item.
     */
    private void handlerResponse(ResponseSubjectsList response) {
        if (mDatas != null) {
            mDatas.clear();
        }
        if (mClassicDatas != null) {
            mClassicDatas.clear();
        }
        if (mRecommendDatas != null) {
            mRecommendDatas.clear();
        }
        mDatas = response.m_subjects;
        mResponseSubjectsList = response;
        for (SubjectInList item : mDatas) {
            if ("classic".equals(item.m_type)) {
                mClassicDatas.add(item);
            } else if ("recommend".equals(item.m_type)) {
                mRecommendDatas.add(item);
            }
        }
    }

    /**
     * 广告部分的设置
     */
    private void setADPictrue() {
        // Keeps a default bitmap, so the ad click always has share data even if the remote image
        // never loads.
        if(sharePic==null){
            sharePic = BitmapFactory.decodeResource(getResources(), R.drawable.tradebook_share_icon);
        }
        mRlTabFour.setVisibility(View.VISIBLE);
        // An empty AD string means no ad: tile three stays and the ad image is hidden. Otherwise
        // the ad image replaces tile three.
        if (PersonalLogic.getInstance(this).AD.equals("")) {
            mRlTabThree.setVisibility(View.VISIBLE);
            mRlTabFour.setVisibility(View.GONE);
        } else {
            mRlTabThree.setVisibility(View.GONE);
            try {
                // Both the loading and the failure placeholder are the same blank icon, and 20 is
                // passed through to ImageLoaderUtil.
                DisplayImageOptions imageDisplayOptions = ImageLoaderUtil.getImageDisplayOptions(R.drawable.porfolio_market_icon_blank, R.drawable.porfolio_market_icon_blank, 20);
                ImageLoader.getInstance().displayImage(PersonalLogic.getInstance(this).AD, mRlTabFour, imageDisplayOptions,new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // Swaps in the loaded ad image as the share picture for the web view
                        // opened from the ad.
                        sharePic=loadedImage;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests both subject types in one call. The loading view covers the screen only when
     * nothing is shown yet, so a pull-to-refresh over cached data keeps the content visible.
     */
    private void execReqSubjectsList() {
        endLoading();
        if (mDatas == null || mDatas.size() == 0 ) {
            showLoading();
        }
        RequestSubjectsList req = new RequestSubjectsList();
        RequestSubjectsList req1 = (RequestSubjectsList) putSession(req);
        // "classic|recommend" asks for both types, which handlerResponse then separates.
        req1.m_type = "classic|recommend";
        StockSelectionLogic.getInstance(this).querySubjectsList(req1, new ReqCallBack<ResponseSubjectsList>() {

            @Override
            public void success(ResponseSubjectsList response) {
                basePtr.onRefreshComplete();
                // An empty result shows a toast and a blank view, but it is still handled below,
                // so the list and tiles are cleared.
                if (response.m_subjects.size() == 0) {
                    JToast.toast(StockSelectionActivity.this, "服务器暂无相关题材数据");
                    showBlankView(1, "服务器暂无相关题材数据哦");
                }
                handlerResponse(response);
                endLoading();
                refreshUI();
            }

            @Override
            public void fail(Response response) {
                basePtr.onRefreshComplete();
                endLoading();
                // Blank view type 0 with no text is used for request failures, and type 1 with a
                // message for an empty result.
                showBlankView(0, null);
            }
        });
    }

    /**
     * Builds one label view for each of the first three recommend subjects and places them in
     * tiles one to three. Tile one's visibility is never changed here. Tile two shows when there
     * are at least two items. Tile three shows only when there are three and no ad claims that
     * slot.
     */
    private void setRecommentLabelContent() {
        SubjectRecommentLabelView[] mRecommentContainer = new SubjectRecommentLabelView[3];
        // Caps at three; for example, 5 recommend items give num = 3, and 1 gives num = 1.
        int num = mRecommendDatas.size() > 3 ? 3 : mRecommendDatas.size();
        for (int i = 0; i < num; i++) {
            mRecommentContainer[i] = new SubjectRecommentLabelView(this, mRecommendDatas.get(i));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Old labels are removed first, so repeated refreshes do not stack views inside a tile.
        mRlTabOne.removeAllViews();
        mRlTabTwo.removeAllViews();
        mRlTabThree.removeAllViews();
        switch (num) {
            case 3:
                mRlTabOne.addView(mRecommentContainer[0], params);
                mRlTabTwo.addView(mRecommentContainer[1], params);
                mRlTabThree.addView(mRecommentContainer[2], params);
                mRlTabTwo.setVisibility(View.VISIBLE);
                // With an ad set, the ad image occupies the third slot, so the third label is
                // added but kept hidden.
                mRlTabThree.setVisibility(PersonalLogic.getInstance(this).AD.equals("") ? View.VISIBLE : View.GONE);
                break;
            case 2:
                mRlTabOne.addView(mRecommentContainer[0], params);
                mRlTabTwo.addView(mRecommentContainer[1], params);
                mRlTabTwo.setVisibility(View.VISIBLE);
                mRlTabThree.setVisibility(View.GONE);
                break;
            case 1:
                mRlTabOne.addView(mRecommentContainer[0], params);
                mRlTabTwo.setVisibility(View.GONE);
                mRlTabThree.setVisibility(View.GONE);
            default:
                break;
        }
    }

    private void refreshUI() {
        // The adapter is handed the same vector each time, and handlerResponse refills it in
        // place.
        mSubjectClassicAdapter.setDatas(mClassicDatas);
        mSubjectClassicAdapter.notifyDataSetChanged();
        setRecommentLabelContent();
        basePtr.onRefreshComplete();
    }

    @Override
    protected void pullToRefresh(PullToRefreshBase refreshView) {
        execReqSubjectsList();
    }

    @Override
    protected void pullToLoadMore(PullToRefreshBase refreshView) {

    }

    @Override
    public void onClick(View v) {
        // Each branch dispatches on the view id. For tradebook builds it first records which
        // control was tapped under a Umeng event name.
        if (R.id.ib_recomment_more == v.getId()) {
            //友盟统计访问次数:tradebook
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<>();
                map.put("clickWhich", "more");
                MobclickAgent.onEventValue(this, "clickTodayRecommend", map, 0);
            }
            Intent intent = new Intent(this, RecommentMoreActivity.class);
            startActivity(intent);
        } else if (R.id.ib_classic_more == v.getId()) {
            //友盟统计访问次数:tradebook
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<>();
                map.put("clickWhich", "more");
                MobclickAgent.onEventValue(this, "clickClassicalRecommend", map, 0);
            }
            Intent intent = new Intent(this, ClassicMoreActivity.class);
            startActivity(intent);
        } else if (R.id.rl_recomment_tab_one == v.getId()) {
            //友盟统计访问次数:tradebook
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<>();
                map.put("clickWhich", "first");
                MobclickAgent.onEventValue(this, "clickTodayRecommend", map, 0);
            }
            Intent intent = new Intent(this, SubjectActivity.class);
            // The tapped tile's subject goes to SubjectActivity as the "SubjectInList" extra;
            // nothing opens if there are no recommend items.
            if (mRecommendDatas.size() > 0) {
                intent.putExtra("SubjectInList", mRecommendDatas.get(0));
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } else if (R.id.rl_recomment_tab_two == v.getId()) {
            //友盟统计访问次数:tradebook
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<>();
                map.put("clickWhich", "second");
                MobclickAgent.onEventValue(this, "clickTodayRecommend", map, 0);
            }
            Intent intent = new Intent(this, SubjectActivity.class);
            if (mRecommendDatas.size() > 0) {
                intent.putExtra("SubjectInList", mRecommendDatas.get(1));
                startActivity(intent);
            }
        } else if (R.id.rl_recomment_tab_three == v.getId()) {
            //友盟统计访问次数:tradebook
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<>();
                map.put("clickWhich", "third");
                MobclickAgent.onEventValue(this, "clickTodayRecommend", map, 0);
            }
            Intent intent = new Intent(this, SubjectActivity.class);
            if (mRecommendDatas.size() > 2) {
                intent.putExtra("SubjectInList", mRecommendDatas.get(2));
                startActivity(intent);
            }
        } else if(R.id.rl_recomment_tab_four == v.getId()){
            // Opens the ad's article in the web view with the ad content, URL and title from
            // PersonalLogic, plus sharePic as bytes for sharing.
            WebViewActivity.intentMe(this, PersonalLogic.getInstance(this).ADToNewsContent, PersonalLogic.getInstance(this).ADToNewsUrl, PersonalLogic.getInstance(this).ADToNewsTitle,JImageUtil.Bitmap2Bytes(sharePic));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //友盟统计访问次数:tradebook
        if (MyApplaction.isTradeBook()) {
            Map<String, String> map = new HashMap<>();
            // Only ids 0 to 5 get a "clickWhich" label; other ids log the event with an empty map.
            switch ((int) id) {
                case 0:
                    map.put("clickWhich", "first");
                    break;
                case 1:
                    map.put("clickWhich", "second");
                    break;
                case 2:
                    map.put("clickWhich", "third");
                    break;
                case 3:
                    map.put("clickWhich", "forth");
                    break;
                case 4:
                    map.put("clickWhich", "fifth");
                    break;
                case 5:
                    map.put("clickWhich", "sixth");
                    break;
            }
            MobclickAgent.onEventValue(this, "clickClassicalRecommend", map, 0);
        }
        // Header rows report a negative id through the list's header wrapper, so taps on the
        // header view are ignored here.
        if (id < 0) {
            return;
        }
        Intent intent = new Intent(this, SubjectActivity.class);
        if (mClassicDatas.size() != 0) {
            // The row id is used as the index into mClassicDatas, so this relies on the adapter
            // reporting each row's position as its id.
            intent.putExtra("SubjectInList", mClassicDatas.get((int) id));
        }
        startActivity(intent);
    }
}
