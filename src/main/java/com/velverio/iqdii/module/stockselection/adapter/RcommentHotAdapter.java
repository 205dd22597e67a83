/*
 * List adapter for recommended subjects, using its own row layout and the same bind cycle as
 * ClassicHotAdapter. A row is inflated once and its children are cached in a ViewHolder tag. Each
 * getView call then rebinds the title, the tier-colored hit badge, the leading stock, up to five
 * tags and the formatted time. Unlike the featured adapter, it has no pinned icon and does not cap
 * the hit label. setDatas replaces only the list reference.
 */
package com.velverio.iqdii.module.stockselection.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.stockselection.SubjectConstants;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.service.stockPickingService.TagInSubject;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.JTextUtil;
import com.velverio.iqdii.view.FlowLayout;

import java.util.Vector;

/**
 * description: 筛选主题列表中推荐热门adapter
 */
public class RcommentHotAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Vector<SubjectInList> mDatas;
    private GradientDrawable mGrad;
    private StockChgStyle mStockChgStyle = new StockChgStyle(MyApplaction.baseContext);

    public RcommentHotAdapter(Context ct, Vector<SubjectInList> datas) {
        context = ct;
        inflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDatas = datas;
    }

    public void setDatas(Vector<SubjectInList> datas) {
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; getItem likewise returns null for it.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subject_recomment_hot_item, parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_theme_icon);
            viewHolder.mtvIconNum = (TextView) convertView.findViewById(R.id.tv_theme_icon_num);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_theme_title);
            viewHolder.mLlLaberContainer = (FlowLayout) convertView.findViewById(R.id.ll_theme_label_container);
            viewHolder.mLlLaberContainer.sortKind = 0;
            viewHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_theme_stock_name);
            viewHolder.mTvStockPercent = (TextView) convertView.findViewById(R.id.tv_theme_stock_percent);
            viewHolder.mTvThemeTime = (TextView) convertView.findViewById(R.id.tv_theme_time);
            viewHolder.mTvLabels[0] = (TextView) convertView.findViewById(R.id.tv_theme_label_0);
            viewHolder.mTvLabels[1] = (TextView) convertView.findViewById(R.id.tv_theme_label_1);
            viewHolder.mTvLabels[2] = (TextView) convertView.findViewById(R.id.tv_theme_label_2);
            viewHolder.mTvLabels[3] = (TextView) convertView.findViewById(R.id.tv_theme_label_3);
            viewHolder.mTvLabels[4] = (TextView) convertView.findViewById(R.id.tv_theme_label_4);
            viewHolder.mTvStockNum = (TextView) convertView.findViewById(R.id.tv_theme_stock_num);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SubjectInList subject = (SubjectInList) getItem(position);
        if (subject != null) {
            viewHolder.mTvTitle.setText("「" + subject.m_name + "」");
            // The badge text is whatever JTextUtil.changeNumber gives for the hit count, with no
            // override for very large counts.
            viewHolder.mtvIconNum.setText(JTextUtil.changeNumber(subject.m_hit));
            // Mutating gives this row its own background state before recoloring. The color comes
            // from the slot just below the first threshold the count falls under, or the last
            // color when the count reaches every threshold.
            mGrad = (GradientDrawable) viewHolder.mtvIconNum.getBackground().mutate();
            for (int i = 0; i < SubjectConstants.arrHitPosition.length; i++) {
                if (subject.m_hit < SubjectConstants.arrHitPosition[i]) {
                    mGrad.setColor(SubjectConstants.arrHitColors[i - 1]);
                    break;
                } else {
                    mGrad.setColor(SubjectConstants.arrHitColors[SubjectConstants.arrHitColors.length - 1]);
                }
            }
            //显示龙头股和涨跌幅

            if (subject.m_stocks != null && subject.m_stocks.size() > 0) {
                // The total comes from m_stockcount; the name and change figure are read from the
                // first element of m_stocks.
                viewHolder.mTvStockNum.setText(String.valueOf(subject.m_stockcount) + " 个");
                String leadingStockName = subject.m_stocks.get(0).m_name;
                viewHolder.mTvStockName.setText(leadingStockName);
                mStockChgStyle.setTextP(viewHolder.mTvStockPercent, JNumber.formatDouble(subject.m_stocks.get(0).m_zdf, "0.00"));
            } else {
                // Blanking all three fields keeps a reused row from showing stale stock data.
                viewHolder.mTvStockNum.setText("");
                viewHolder.mTvStockName.setText("");
                viewHolder.mTvStockPercent.setText("");
            }

            Vector<TagInSubject> tags = subject.m_tags;

            // Labels are reset to hidden, then tags are shown in order up to the fifth, matching
            // the five-slot array.
            for (int i = 0; i < viewHolder.mTvLabels.length; i++) {
                viewHolder.mTvLabels[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < tags.size() && i <= 4; i++) {
                viewHolder.mTvLabels[i].setVisibility(View.VISIBLE);
                viewHolder.mTvLabels[i].setText(tags.get(i).m_name);
            }
            viewHolder.mTvThemeTime.setText(subject.m_ptime);
            // The formatted result of JDate.setTime replaces the raw m_ptime text set just above.
            String time = JDate.setTime(subject.m_ptime);
            viewHolder.mTvThemeTime.setText(time);
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, created with the row and reused on each rebind.
     */
    static class ViewHolder {
        ImageView mIvIcon; //头像
        TextView mtvIconNum; //点击数
        TextView mTvTitle; //主题名称
        TextView[] mTvLabels = new TextView[5]; //标签
        FlowLayout mLlLaberContainer; //标签容器
        TextView mTvStockName; //龙头股
        TextView mTvStockPercent; // 涨跌幅
        TextView mTvThemeTime; // 主题创建时间
        TextView mTvStockNum;// 股票数量
    }
}
