/*
 * Feeds a list view with several ranking groups flattened into one scrolling sequence, where each
 * row is either a plain ranked stock or an A/H pair. createGroupIndex turns the group sizes into
 * start offsets, and getCount, getItem, getGroupId and isFirstItemInGroup map a flat position back
 * to a group and a row through those offsets. getView draws a group header above the first row of
 * each group and switches the row between the plain and A/H layouts based on the row's class.
 * Header clicks open the group's rank screen and row clicks open the stock detail screen. Data
 * must be swapped through updateData so the offsets stay in step with the groups.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.activity.StockRankActivity;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.reportService.BlockSort;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.HGTRankRowUnit;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MarketHGTRankAdapter extends BaseAdapter implements RankAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private Vector<BlockSort> mGroups;
    /**
     * Flat start position of each group, parallel to mGroups; for example, group sizes 3, 5 and 2
     * give 0, 3 and 8. It is rebuilt whenever mGroups is replaced.
     */
    private Vector<Integer> mGroupIndexs;
    /**
     * Colors and formats change values for the rows; it is recreated on each data update.
     */
    private StockChgStyle style;

    public MarketHGTRankAdapter(Context context, Vector<BlockSort> groups) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGroups = groups;
        style = new StockChgStyle(mContext);
        mGroupIndexs = createGroupIndex(mGroups);
        style = new StockChgStyle(context);
    }

    /**
     * Replaces the groups and rebuilds the offsets before notifying, so the next getView calls see
     * offsets that match the new groups. The vector is held by reference, so changing its rows
     * later without calling this again leaves the offsets stale.
     */
    public void updateData(Vector<BlockSort> groups) {
        this.mGroups = groups;
        style = new StockChgStyle(mContext);
        mGroupIndexs = createGroupIndex(mGroups);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Sum of row counts over all groups; it is zero when there are no groups, and empty groups
        // add nothing.
        int count = 0;

        for (BlockSort group : mGroups) {
            count = count + group.m_rows.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int groupIndex = getGroupId(position);
        // Subtracts the group's start offset to get the index inside the group; with offsets 0, 3
        // and 8, position 4 is row 1 of group 1.
        position = position - mGroupIndexs.get(groupIndex);
        return mGroups.get(groupIndex).m_rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout parameters on the XML root are not applied; the
            // matching lint check is suppressed on this method.
            convertView = mInflater.inflate(R.layout.market_item_hgt_rank, null);
            holder.mTvTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.mIbTypeMore = (ImageButton) convertView.findViewById(R.id.ib_type_more);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvZDF = (TextView) convertView.findViewById(R.id.tv_zdf);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.mRlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);

            // 沪港通专用
            holder.mRlAHContent = (RelativeLayout) convertView.findViewById(R.id.rl_ah_content);
            holder.mRlAHTitle = (RelativeLayout) convertView.findViewById(R.id.rl_ah_title);
            holder.mTvAHPriceA = (TextView) convertView.findViewById(R.id.tv_price_a);
            holder.mTvAHPriceH = (TextView) convertView.findViewById(R.id.tv_price_h);
            holder.mTvAHZDFA = (TextView) convertView.findViewById(R.id.tv_zdf_a);
            holder.mTvAHZDFH = (TextView) convertView.findViewById(R.id.tv_zdf_h);
            holder.mIvMarketIcon = (ImageView) convertView.findViewById(R.id.iv_market_icon);

            // 沪港通标题
            holder.mTvStockNameTitle = (TextView) convertView.findViewById(R.id.tv_stock_name_title);
            holder.mTvPriceATitle = (TextView) convertView.findViewById(R.id.tv_price_a_title);
            holder.mTvPriceHTitle = (TextView) convertView.findViewById(R.id.tv_price_h_title);
            holder.mTvBJTitle = (TextView) convertView.findViewById(R.id.tv_bj_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        boolean isFirst = isFirstItemInGroup(position);
        // The row kind comes from the item's class: HGTRankRowUnit rows use the A/H layout and
        // every other row is cast to CommonRankRowUnit below.
        final boolean isAH = getItem(position) instanceof HGTRankRowUnit;

        // Only the first row of a group carries the header, and every other row hides it, because
        // a recycled view may come from a first row.
        if (isFirst) {
            final BlockSort group = mGroups.get(getGroupId(position));
            holder.mRlTitle.setVisibility(View.VISIBLE);
            holder.mTvTypeName.setText(group.m_name);
            // An empty m_more hides the more button; any other value shows it and attaches the
            // listener below.
            if ("".equals(group.m_more)) {
                holder.mIbTypeMore.setVisibility(View.GONE);
            } else {
                holder.mIbTypeMore.setVisibility(View.VISIBLE);
                holder.mIbTypeMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends an analytics event only when MyApplaction.isTradeBook() is true.
                        // The label key depends on whether the row is an A/H pair or on the group
                        // name matching one of three fixed names, and no event is sent for any
                        // other name.
                        if (isAH) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> labelMap = new HashMap<String, String>();
                                labelMap.put("clickAH", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketHGT", labelMap, 0);
                            }
                        } else {
                            if (group.m_name.equals("港股通")) {
                                if (MyApplaction.isTradeBook()) {
                                    Map<String, String> labelMap = new HashMap<String, String>();
                                    labelMap.put("clickGGT", "more");
                                    MobclickAgent.onEventValue(mContext, "clickMarketHGT", labelMap, 0);
                                }
                            } else if (group.m_name.equals("沪股通")) {
                                if (MyApplaction.isTradeBook()) {
                                    Map<String, String> labelMap = new HashMap<String, String>();
                                    labelMap.put("clickHGT", "more");
                                    MobclickAgent.onEventValue(mContext, "clickMarketHGT", labelMap, 0);
                                }
                            } else if (group.m_name.equals("沪股通保证金交易")) {
                                if (MyApplaction.isTradeBook()) {
                                    Map<String, String> labelMap = new HashMap<String, String>();
                                    labelMap.put("clickHGTbaozhengjinjiaoyi","more");
                                    MobclickAgent.onEventValue(mContext, "clickMarketHGT", labelMap, 0);
                                }
                            }
                        }

                        // Opens the full ranking for this group with block type 2 and the fixed
                        // market string, copying sort order, code and group from the header's
                        // group.
                        RequestBlockSortInfo bsiParam = new RequestBlockSortInfo();
                        bsiParam.m_blockType = 2;
                        bsiParam.m_market = "mkt_hgt";
                        bsiParam.m_asc = group.m_asc;
                        bsiParam.m_code = group.m_code;
                        bsiParam.m_group = group.m_group;
                        StockRankActivity.intentMe(mContext, group.m_name, bsiParam, "MarketHotPlateAdapter");
                    }
                });
            }

            // The A/H header titles come from the first four column descriptions; with fewer than
            // four, or none, the titles are not set.
            if (isAH && null != group.m_colsDrscript && group.m_colsDrscript.size() >= 4) {
                holder.mTvStockNameTitle.setText(group.m_colsDrscript.get(0).m_name);
                holder.mTvPriceHTitle.setText(group.m_colsDrscript.get(1).m_name);
                holder.mTvPriceATitle.setText(group.m_colsDrscript.get(2).m_name);
                holder.mTvBJTitle.setText(group.m_colsDrscript.get(3).m_name);
            }
        } else {
            holder.mRlTitle.setVisibility(View.GONE);
        }

        // 模式切换
        if (isFirst && isAH) {
            holder.mRlAHTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mRlAHTitle.setVisibility(View.GONE);
        }
        if (isAH) {
            holder.mIvMarketIcon.setVisibility(View.GONE);
            holder.mRlAHContent.setVisibility(View.VISIBLE);
            holder.mTvPrice.setVisibility(View.GONE);
            holder.mTvStockCode.setVisibility(View.VISIBLE);
            holder.mTvStockName.setVisibility(View.VISIBLE);
        } else {
            holder.mIvMarketIcon.setVisibility(View.VISIBLE);
            holder.mRlAHContent.setVisibility(View.GONE);
            holder.mTvPrice.setVisibility(View.VISIBLE);
            holder.mTvStockCode.setVisibility(View.VISIBLE);
            holder.mTvStockName.setVisibility(View.VISIBLE);
        }

        if (isAH) {
            HGTRankRowUnit row = (HGTRankRowUnit) getItem(position);
            // Each price is colored by its own change ratio, and each ratio is written through
            // setTextP.
            holder.mTvAHPriceA.setTextColor(style.getColor(row.a.m_chgRatio));
            holder.mTvAHPriceA.setText(ReportBase.formatPrice(row.a.m_code,
                    row.a.m_price));
            holder.mTvAHPriceH.setTextColor(style.getColor(row.h.m_chgRatio));
            holder.mTvAHPriceH.setText(ReportBase.formatPrice(row.h.m_code,
                    row.h.m_price));
            style.setTextP(holder.mTvAHZDFA, String.valueOf(row.a.m_chgRatio));
            style.setTextP(holder.mTvAHZDFH, String.valueOf(row.h.m_chgRatio));

            DecimalFormat df = new DecimalFormat("0.00");
            // The change column shows row.bj to two decimals. The background, color and gravity
            // set right after it override what setTextBP applied and whatever a plain row left on
            // a recycled view.
            style.setTextBP(holder.mTvZDF, df.format(row.bj));
            holder.mTvZDF.setBackgroundColor(Color.TRANSPARENT);
            holder.mTvZDF.setTextColor(mContext.getResources().getColor(R.color.base_main_text_color));
            holder.mTvZDF.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.mTvStockName.setText(row.name);
            // Drops the first character of the H code and appends .HK.
            holder.mTvStockCode.setText(row.h.m_code.substring(1) + ".HK");
        } else {
            CommonRankRowUnit row = (CommonRankRowUnit) getItem(position);
            holder.mTvStockName.setText(row.m_name);
            holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(row.m_code));

            holder.mTvPrice.setText(ReportBase.formatPrice(row.m_code, row.m_xj));
            DecimalFormat df = new DecimalFormat("0.00");
            style.setTextBP(holder.mTvZDF, df.format(row.m_zdf));
            // Plain rows center the change column, undoing the right alignment that an A/H row may
            // have left on a recycled view.
            holder.mTvZDF.setGravity(Gravity.CENTER);
            String code = StockUtil.getStockCodeNoPrefix(row.m_code);
            holder.mTvStockCode.setText(code);

            //处理市场标识
            String postfix = StockUtil.getStockCodeNoPrefix(row.m_code);
            holder.mIvMarketIcon.setVisibility(View.GONE);

            // The first character of the full code picks the suffix SZ, SH, HK or US; for any
            // other character the code is shown with no suffix. This final text replaces the code
            // set earlier in this branch.
            char marketType = row.m_code.charAt(0);
            if (ReportBase.TTK_MARKET_TYPE_SZ == marketType) {//深圳
                holder.mIvMarketIcon.setVisibility(View.GONE);
                postfix += ".SZ";

            } else if (ReportBase.TTK_MARKET_TYPE_SH == marketType) {//上海
                holder.mIvMarketIcon.setVisibility(View.GONE);
                postfix += ".SH";

            } else if (ReportBase.TTK_MARKET_TYPE_HK == marketType) {//香港
                holder.mIvMarketIcon.setImageResource(R.drawable.base_icon_market_hk);
                holder.mIvMarketIcon.setVisibility(View.GONE);
                postfix += ".HK";
            } else if (ReportBase.TTK_MARKET_TYPE_US == marketType) {//美国
                holder.mIvMarketIcon.setImageResource(R.drawable.base_icon_market_us);
                holder.mIvMarketIcon.setVisibility(View.GONE);
                postfix += ".US";
            } else {
                holder.mIvMarketIcon.setVisibility(View.GONE);
            }

            holder.mTvStockCode.setText(postfix);
        }

        // Captures the group and the flat position so the click handler works on the group this
        // row belonged to when it was drawn.
        final int groupIndex = getGroupId(position);
        final BlockSort block = getGroup(groupIndex);
        final int clickPosition = position;
        holder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a list of every row in the group, in group order. isAH comes from the
                // clicked row, so all rows in a group must share its class or the cast fails. A/H
                // rows use the H code and H ratio, with the type fixed as "A".
                Vector<ItemBaseInfo> baseItems = new Vector<ItemBaseInfo>();
                for (int i = 0; i < block.m_rows.size(); i++) {
                    if (isAH) {
                        HGTRankRowUnit unitStock = (HGTRankRowUnit) block.m_rows.get(i);
                        ItemBaseInfo baseItem = new ItemBaseInfo(unitStock.h.m_code, unitStock.name, "A", unitStock.h.m_chgRatio);
                        baseItems.add(baseItem);
                    } else {
                        CommonRankRowUnit unitStock = (CommonRankRowUnit) block.m_rows.get(i);
                        ItemBaseInfo baseItem = new ItemBaseInfo(unitStock.m_code, unitStock.m_name, unitStock.m_type, unitStock.m_zdf);
                        baseItems.add(baseItem);
                    }
                }
                // The index within the group is the flat position minus the group's start; with
                // offsets 0, 3 and 8, position 9 opens item 1 of the list.
                StockUtil.startStockDetailActivity(mContext, clickPosition - getGroupPosition(groupIndex), baseItems);
            }
        });

        return convertView;
    }

    @Override
    public int getGroupId(int position) {
        // Walks the offsets, advancing the group id for each offset that the position reaches, and
        // stops at the first offset beyond it. An empty group shares its offset with the next
        // group, so the later group wins: offsets 0, 3 and 3 map position 3 to group 2. With no
        // groups it returns -1, and positions past the end map to the last group.
        int navId = -1;
        for (Integer index : mGroupIndexs) {
            if (position < index) {
                return navId;
            } else {
                navId++;
            }
        }
        return navId;
    }

    @Override
    public BlockSort getGroup(int groupId) {
        return mGroups.get(groupId);
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getGroupPosition(int groupId) {
        // Returns -1 for a group id outside the offsets.
        if (mGroupIndexs.size() > groupId && groupId >= 0) {
            return mGroupIndexs.get(groupId);
        }
        return -1;
    }

    @Override
    public boolean isFirstItemInGroup(int position) {
        // True when the position equals some group's start offset; this is a linear scan over all
        // groups.
        for (Integer index : mGroupIndexs) {
            if (position == index) {
                return true;
            }
        }
        return false;
    }


    /**
     * Running sum of row counts, recorded before each group's size is added, so each entry is that
     * group's first flat position.
     */
    private Vector<Integer> createGroupIndex(Vector<BlockSort> groups) {
        Vector<Integer> groupIndex = new Vector<Integer>();
        Integer position = 0;
        for (BlockSort group : groups) {
            groupIndex.add(position);
            position += group.m_rows.size();
        }
        return groupIndex;
    }

    /**
     * Caches the child views of one inflated row. It holds views for both row kinds, and getView
     * shows or hides them.
     */
    class ViewHolder {

        private TextView mTvTypeName;
        private ImageButton mIbTypeMore;
        private TextView mTvPrice;
        private TextView mTvZDF;
        private TextView mTvStockCode;
        private TextView mTvStockName;
        private RelativeLayout mRlContent;
        private RelativeLayout mRlTitle;

        // 沪港通专用
        private RelativeLayout mRlAHContent;
        private RelativeLayout mRlAHTitle;
        private TextView mTvAHPriceA;
        private TextView mTvAHPriceH;
        private TextView mTvAHZDFA;
        private TextView mTvAHZDFH;
        ImageView mIvMarketIcon;

        // 沪港通标题
        private TextView mTvStockNameTitle;
        private TextView mTvPriceATitle;
        private TextView mTvPriceHTitle;
        private TextView mTvBJTitle;
    }

}
