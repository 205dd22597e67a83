/*
 * Adapter view for one recommended-news row: onViewInflated looks up and stores the row's views,
 * and bind fills in the title, source, formatted time, view count and an optional thumbnail from a
 * NewsBean.
 */
package com.velverio.iqdii.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.module.news.logic.NewsUtils;
import com.velverio.iqdii.service.contestService.response.ResponseRecommendNews;
import com.velverio.iqdii.util.ImageLoaderUtil;
import com.velverio.iqdii.util.JDate;

public class NewsSuggestAdapter extends BaseAdapterView<ResponseRecommendNews.DataBean.NewsBean> {

    private TextView tvNewsTitle;
    private TextView tvNewsFrom;
    private TextView tvNewsTime;
    private ImageView ivNewsEye;
    private TextView tvNewsNum;
    private ImageView iv_news;

    public NewsSuggestAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        tvNewsTitle = (TextView) findViewById(R.id.tv_news_title);
        tvNewsFrom = (TextView) findViewById(R.id.tv_news_from);
        tvNewsTime = (TextView) findViewById(R.id.tv_news_time);
        ivNewsEye = (ImageView) findViewById(R.id.iv_news_eye);
        tvNewsNum = (TextView) findViewById(R.id.tv_news_num);
        iv_news = (ImageView) findViewById(R.id.iv_news);

    }

    @Override
    public void bind(ResponseRecommendNews.DataBean.NewsBean newsBean) {

        tvNewsTitle.setText(newsBean.getTitle());
        tvNewsFrom.setText(newsBean.getFrom());
        String time = newsBean.getTime();
        String s = JDate.setTime(time);

        tvNewsTime.setText( s);
        // The raw view count is turned into display text by NewsUtils.readTimes.
        tvNewsNum.setText(NewsUtils.readTimes(newsBean.getViews()));
        String img = newsBean.getImg();
        // TextUtils.isEmpty treats null and an empty string alike, so a row without an image URL
        // hides the thumbnail with GONE, which frees its space instead of leaving a blank slot.
        // Visibility is set in both branches, so every bind decides it explicitly.
        if(!TextUtils.isEmpty(img)){
            iv_news.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImage(img, iv_news);
        }else{
            iv_news.setVisibility(View.GONE);
        }
    }
}
