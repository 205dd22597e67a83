/*
 * Card that shows one subject from a list: its bracketed title, stock count, up to five tag
 * labels, the first stock's name and change, a view count and a time. The constructor and setData
 * both store the bean and call refreshUI. refreshUI first runs emptyUI so that a reused card keeps
 * no old values, then fills the fields. The five tag labels are fixed TextViews from the layout
 * that are only shown or hidden. addTag is a separate path that builds new TextViews inside the
 * FlowLayout container.
 */
package com.velverio.iqdii.module.stockselection.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.service.stockPickingService.TagInSubject;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.view.FlowLayout;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * 选股神器 专题推荐  专题
 */
public class SubjectRecommentLabelView extends LinearLayout {

    public TextView mTvTitle;
    private FlowLayout mLlTagContainner;
    private TextView mTvLeadingStockName;
    /**
     * The constructor fills exactly five slots of mTags, so this size and those five lookups go
     * together.
     */
    private static int TAGS_NUM = 5;
    private TextView[] mTags;
    private TextView mTvEffectsNum;
    private TextView mTvEffectsPrice;
    private TextView mTvEyeNum;
    private TextView mTvTime;
    private SubjectInList mBean;
  
    /**
     * Built from the application context at field initialisation, before the constructor body
     * runs.
     */
    private StockChgStyle mStockChgStyle=new StockChgStyle(MyApplaction.baseContext);

    public SubjectRecommentLabelView(Context context, SubjectInList subject) {
        /** 填充布局 */
        super(context, null);

        mTags = new TextView[TAGS_NUM];

        View view = View.inflate(context, R.layout.subject_recomment_label_item, this);

        mTvTitle = (TextView) view.findViewById(R.id.tv_SubjectRecommentLabelLabe_title);
        mLlTagContainner = (FlowLayout) view.findViewById(R.id.ll_SubjectRecommentLabelLabe_tag_containner);
        mLlTagContainner.sortKind = 1;
        mTvLeadingStockName = (TextView) view.findViewById(R.id.tv_SubjectRecommentLabelLabe_ladies_stock_name);
        /** 初始化可能用到的label */
        mTags[0] = (TextView) findViewById(R.id.tv_SubjectRecommentLabelLabe_tag_one);
        mTags[1] = (TextView) findViewById(R.id.tv_SubjectRecommentLabelLabe_tag_two);
        mTags[2] = (TextView) findViewById(R.id.tv_SubjectRecommentLabelLabe_tag_three);
        mTags[3] = (TextView) findViewById(R.id.tv_SubjectRecommentLabelLabe_tag_four);
        mTags[4] = (TextView) findViewById(R.id.tv_SubjectRecommentLabelLabe_tag_five);
        mTvEffectsNum = (TextView) findViewById(R.id.tv_SubjectRecommentLabelLabe_effects_num);
        mTvEffectsPrice = (TextView) findViewById(R.id.tv_SubjectRecommentLabelLabe_ladies_stock_price);
        mTvEyeNum = (TextView) findViewById(R.id.tv_SubjectRecommentLabelLabe_eye_num);
        mTvTime = (TextView) findViewById(R.id.tv_SubjectRecommentLabelLabe_time);
        /** 添加数据到view */
        mBean = subject;
        // The subject must not be null here, because refreshUI reads m_name and m_tags before any
        // null check.
        refreshUI();
    }

    /** 添加数据到view */
    public void setData(SubjectInList subject) {
        mBean = subject;
        refreshUI();
    }

    /** 刷新数据 */
    private void refreshUI() {
        /** 清空原来数据 */
        emptyUI();

        // The name is wrapped in corner brackets, e.g. name X gives 「X」.
        String title = ("「" + mBean.m_name + "」");
        mTvTitle.setText(title);
        mTvEffectsNum.setText("" + mBean.m_stockcount + " 个");

        /** 添加标签 */
        Vector<TagInSubject> tags = mBean.m_tags;
        String[] strs = new String[tags.size()];
        for (int i = 0; i < strs.length; i++) {
            // Only indices 0 to 4 are shown. With 7 tags the first five appear. With 2 tags,
            // labels 2 to 4 stay GONE from emptyUI.
            if (i <= 4) {
                strs[i] = tags.get(i).m_name;
                /** 设置好数据显示 */
                mTags[i].setVisibility(View.VISIBLE);
                mTags[i].setText(strs[i]);
            }
        }

        /** 设置龙头股 */
        if (mBean != null && mBean.m_stocks.size() > 0 ) {
            // The leading stock is the first entry of m_stocks. An empty list leaves the name
            // blank, as emptyUI set it.
            String leadingStockName = mBean.m_stocks.get(0).m_name;
            mTvLeadingStockName.setText(leadingStockName);
        }
        /** 设置龙头股涨幅 */
        if (mBean != null && mBean.m_stocks.size() > 0 ) {
            // 设置涨幅
            mStockChgStyle.setText(mTvEffectsPrice, JNumber.formatDouble(mBean.m_stocks.get(0).m_zdf, "0.00"),12);
            // Set after the styled text, so white is the colour the view ends with.
            mTvEffectsPrice.setTextColor(Color.WHITE);
        }

        /** 设置被浏览次数 */
        int i = mBean.m_hit;
        String s = "";
        DecimalFormat df = new DecimalFormat("######0.00");;
        // Counts above 10000 are shown in 万 with two decimals, e.g. 25000 / 10000 = 2.5,
        // which shows as "2.50万". Exactly 10000 prints as "10000".
        if (i > 10000) {
            float a = (i/10000f);
            s = df.format(a);
            s = s + "万";
        } else {
           s = String.valueOf(i); 
        }
        mTvEyeNum.setText("");
        mTvEyeNum.setText(s);
        /** 设置时间 */
        String time = JDate.setTime(mBean.m_ptime);
        mTvTime.setText(time);
    }

    /** 清空画面数据，放在前面 */
    private void emptyUI() {
        // The view count and time are not cleared here, because refreshUI always overwrites them.
        mTvTitle.setText("");
        mTvEffectsNum.setText("");
        int len = mTags.length;
        for (int i = 0; i < len; i++) {
            mTags[i].setVisibility(View.GONE);
            mTags[i].setText("");
        }
        mTvLeadingStockName.setText("");
        mTvEffectsPrice.setText("");
    }

    /**
     * 添加标签
     * @param strs
     * @param ctx
     */
    public void addTag(String[] strs, Context ctx) {
        // Clears the container, then adds one TextView per string. LayoutParams here resolves to
        // LinearLayout.LayoutParams. Every tag except the first gets a 10-pixel left margin, so
        // ["a","b","c"] gives margins 0, 10, 10. An empty array leaves the container empty.
        int len = strs.length;
        mLlTagContainner.removeAllViews();
        for (int i = 0; i < len; i++) {
            TextView mTag = null;
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = 10;
            }
            mTag = new TextView(ctx);
            mTag.setPadding(1, 1, 1, 1);// do not set items too spaced out
            mTag.setText(strs[i]);
            mTag.setBackgroundResource(R.drawable.subject_item_label_selector);
            mLlTagContainner.addView(mTag, lp);
        }

    }
}
