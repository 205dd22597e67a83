/*
 * Shows several ranked stock blocks (BlockSort) as one flat list with a header on the first row of
 * each block. createGroupIndex records where each block starts in the flat sequence. getCount,
 * getItem, getGroupId and isFirstItemInGroup use those start offsets to map a list position back
 * to a block and a row. getView formats each row by marketparams, with "mkt_glob" as the global
 * page and any other value as a single market. A row click opens stock details over the whole
 * block, and the block's "more" button may send an analytics event before opening the full ranking
 * screen. Replacing the data through updateData rebuilds the offsets, so both lists stay in step.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 市场行情  A股 港股 美股 排行
 * 全球 市场页面 按板块显示
 */
public class MarketRankAdapter extends BaseAdapter implements RankAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Ranked blocks in display order; each block's m_rows are laid out one after another in the
     * flat list.
     */
    private Vector<BlockSort> mGroups;
    /**
     * Parallel to mGroups: entry i is the flat position of block i's first row, e.g. row counts
     * [3,4,2] give [0,3,7].
     */
    private Vector<Integer> mGroupIndexs;
    private StockChgStyle style;
    /**
     * Compared against "mkt_glob", "mkt_hs", "mkt_hk" and "mkt_us"; it picks the row layout and
     * analytics branch, and is also sent as the market of the full-ranking request.
     */
    private String marketparams;

    public MarketRankAdapter(Context context, Vector<BlockSort> mGroups, String marketparams) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mGroups = mGroups;
        this.marketparams = marketparams;
        style = new StockChgStyle(context);
        // Offsets must be built from the same vector the adapter reads, or position lookups go out
        // of step with the rows.
        mGroupIndexs = createGroupIndex(this.mGroups);
    }

    public void updateData(Vector<BlockSort> groups) {
        this.mGroups = groups;
        // Offsets are rebuilt before notifyDataSetChanged so the redraw already sees counts and
        // starts that match the new groups.
        mGroupIndexs = createGroupIndex(this.mGroups);
        style = new StockChgStyle(mContext);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Total rows across all blocks; headers take no positions of their own, and an empty
        // mGroups gives 0.
        int count = 0;
        for (BlockSort group : mGroups) {
            count += group.m_rows.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Block found from the offsets; region is the row index inside it, e.g. offsets [0,3] and
        // position 5 give block 1, row 2.
        int groupId = getGroupId(position);
        int region = position - mGroupIndexs.get(groupId);
        return mGroups.get(groupId).m_rows.get(region);
    }

    @Override
    public long getItemId(int position) {
        // The flat position doubles as the id, so ids are not stable when the data is replaced.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view is inflated only when there is nothing to recycle; its looked-up children
        // are kept in a ViewHolder stored as the view tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.market_item_base_rank, null);

            holder.mTvTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.mIbTypeMore = (ImageButton) convertView.findViewById(R.id.ib_type_more);

            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvZDF = (TextView) convertView.findViewById(R.id.tv_zdf);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvIndexName = (TextView) convertView.findViewById(R.id.tv_index_name);
            holder.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.mRlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.mIvMarketIcon = (ImageView) convertView.findViewById(R.id.iv_market_icon);
            holder.mTvBottomDivide = (TextView) convertView.findViewById(R.id.tv_bottom_divide);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind because a recycled view keeps whatever the previous row
        // left; the global page shows only the index name.
        if (("mkt_glob").equals(marketparams)) {  //市场首页只显示指数名称
            holder.mTvStockCode.setVisibility(View.GONE);
            holder.mTvStockName.setVisibility(View.GONE);
            holder.mTvIndexName.setVisibility(View.VISIBLE);
        } else {
            holder.mTvStockCode.setVisibility(View.VISIBLE);
            holder.mTvStockName.setVisibility(View.VISIBLE);
            holder.mTvIndexName.setVisibility(View.GONE);
        }
        final CommonRankRowUnit item = (CommonRankRowUnit) getItem(position);
        // Only the first row of a block shows the title bar; the later rows hide it, so a block
        // reads as one headed section.
        if (isFirstItemInGroup(position)) {
            final BlockSort group = mGroups.get(getGroupId(position));
            holder.mRlTitle.setVisibility(View.VISIBLE);
            holder.mTvTypeName.setText(group.m_name);
            // This toast listener stays on the button only when block.m_more is blank; otherwise
            // the listener set further down replaces it.
            holder.mIbTypeMore.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    JToast.toast(mContext, "group:" + group.m_name);
                }
            });
        } else {
            holder.mRlTitle.setVisibility(View.GONE);
        }

        /**名称过长时使用较小字号*/
        if (item.m_name.length() > 15) {
            // Names longer than 15 characters drop to 12dip, and all other names use 14dip.
            holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        // Called after the fixed sizes above, so any size it sets for the name wins over them.
        StringUtils.setLabelTextSizeForCount(holder.mTvStockName, item.m_name);
        StringUtils.setLabelTextSizeForCount(holder.mTvIndexName, item.m_name);
        holder.mTvStockName.setText(item.m_name);
        holder.mTvIndexName.setText(item.m_name);
        // Unprefixed code; outside the global page it is overwritten below with a version carrying
        // a market suffix.
        holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.m_code));

        //此处加后缀
        String itemCode = StockUtil.getStockCodeNoPrefix(item.m_code);
        //市场首页显示标志图片
        if (("mkt_glob").equals(marketparams)) {
            // The flag image comes from item.flag through the shared loader, with the options
            // defined at the bottom of the class.
            imageLoader.displayImage(item.flag, holder.mIvMarketIcon, options);
        } else {
            holder.mIvMarketIcon.setVisibility(View.GONE);
            //按市场加上后缀
            char _marketType = item.m_code.charAt(0);
            // The first character of m_code picks the market, so m_code must be non-empty here.
            // For example, a code starting with TTK_MARKET_TYPE_SZ is shown as its unprefixed code
            // plus ".SZ", while US codes get no suffix.
            if (ReportBase.TTK_MARKET_TYPE_SZ == _marketType) {
                holder.mIvMarketIcon.setVisibility(View.GONE);
                itemCode += ".SZ";
            } else if (ReportBase.TTK_MARKET_TYPE_SH == _marketType) {
                holder.mIvMarketIcon.setVisibility(View.GONE);
                itemCode += ".SH";
            } else if (ReportBase.TTK_MARKET_TYPE_HK == _marketType) {
                holder.mIvMarketIcon.setImageResource(R.drawable.base_icon_market_hk);
                holder.mIvMarketIcon.setVisibility(View.GONE);
                itemCode += ".HK";
            } else if (ReportBase.TTK_MARKET_TYPE_US == _marketType) {
                holder.mIvMarketIcon.setImageResource(R.drawable.base_icon_market_us);
                holder.mIvMarketIcon.setVisibility(View.GONE);
                itemCode = itemCode + "";
            } else {
                holder.mIvMarketIcon.setVisibility(View.GONE);
            }
            holder.mTvStockCode.setText(itemCode);
        }

        if (("mkt_glob").equals(marketparams)) {  //市场首页价格保留两位小数
            // The global page always shows two decimals; the other pages let
            // ReportBase.formatPrice choose the format from the code.
            holder.mTvPrice.setText(JNumber.formatFloat(item.m_xj, "0.00"));
        } else {
            holder.mTvPrice.setText(ReportBase.formatPrice(item.m_code, item.m_xj));
        }

        // Rows of type "N" or "W" show turnover (m_cje) in plain, right-aligned text instead of
        // the change percentage. The background and colour are reset because a recycled view may
        // have been styled by setTextBP.
        if ("N".equals(item.m_type) || "W".equals(item.m_type)) {
            holder.mTvZDF.setBackgroundColor(Color.TRANSPARENT);
            holder.mTvZDF.setTextColor(mContext.getResources().getColor(R.color.base_main_text_color));
            holder.mTvZDF.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.mTvZDF.setText(StockUtil.formatValueWithUnit(item.m_cje));  //成交额
        } else {
            holder.mTvZDF.setGravity(Gravity.CENTER);
            // The change is rounded to two decimals before styling, e.g. 3.456 becomes "3.46".
            DecimalFormat df = new DecimalFormat("0.00");
            style.setTextBP(holder.mTvZDF, df.format(item.m_zdf));  //涨跌幅用
        }

        //板块的最后一条不显示分隔线
        if (position == getCount() - 1 || isFirstItemInGroup(position + 1)) {
            // The divider is hidden on the very last row, or when the next position starts a new
            // block. For example, with offsets [0,3], position 2 hides it because 3 is a block
            // start.
            holder.mTvBottomDivide.setVisibility(View.GONE);
        } else {
            holder.mTvBottomDivide.setVisibility(View.VISIBLE);
        }
        //分组 id
        final int groupId = getGroupId(position);
        //当前分组
        final BlockSort block = getGroup(groupId);
        // Global-page rows get the disabled background, and no row click listener is set in this
        // branch.
        if ("mkt_glob".equals(marketparams)) {
            holder.mRlContent.setBackgroundResource(R.drawable.base_item_white_bg_disabled);
        } else {
            // The listener captures the block and position of this bind, so it must be set again
            // on every bind of a recycled view.
            holder.mRlContent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every row of the block becomes an ItemBaseInfo, so the detail screen can
                    // page across the whole block.
                    Vector<ItemBaseInfo> stocks = new Vector<ItemBaseInfo>();
                    for (int i = 0; i < block.m_rows.size(); i++) {
                        CommonRankRowUnit stock = (CommonRankRowUnit) block.m_rows.get(i);
                        stocks.add(new ItemBaseInfo(stock.m_code, stock.m_name, stock.m_type, stock.m_zdf));
                    }

                    // The index is the row inside the block, e.g. offsets [0,3] and position 5
                    // open the block's list at index 2.
                    StockUtil.startStockDetailActivity(mContext, position - getGroupPosition(groupId), stocks);
                }
            });
        }

        // A blank m_more hides the button; a null m_more does not equal "" and leaves it visible.
        if ("".equals(block.m_more)) {
            holder.mIbTypeMore.setVisibility(View.GONE);
        } else {
            holder.mIbTypeMore.setVisibility(View.VISIBLE);
            holder.mIbTypeMore.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    BlockSort group = mGroups.get(getGroupId(position));

                    // The event is sent only when MyApplaction.isTradeBook() is true, and its key
                    // is chosen by market and exact block name; any other name sends nothing.
                    if (("mkt_hs").equals(marketparams)) {
                        if (group.m_name.equals("涨幅排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickZhangfu", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketHS", map, 0);
                            }
                        } else if (group.m_name.equals("跌幅排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickDiefu", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketHS", map, 0);
                            }
                        }
                    } else if (("mkt_hk").equals(marketparams)) {
                        if (group.m_name.equals("主板涨幅排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickZhubanzhangfu", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
                            }
                        } else if (group.m_name.equals("主板跌幅排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickZhubandiefu", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
                            }
                        } else if (group.m_name.equals("创业板涨幅排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickChuangyebanzhangfu", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
                            }
                        } else if (group.m_name.equals("创业板跌幅排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickChuangyebandiefu", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
                            }
                        } else if (group.m_name.equals("牛熊证成交额排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickNiuxiongpaihang", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
                            }
                        } else if (group.m_name.equals("认证股成交额排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickRenzhenggupaihang", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
                            }
                        }

                    } else if (("mkt_us").equals(marketparams)) {
                        if (group.m_name.equals("中国概念股涨幅排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickZGGzhangfu", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketMG", map, 0);
                            }
                        } else if (group.m_name.equals("美科技股涨幅排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickMKJzhangfu", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketMG", map, 0);
                            }
                        } else if (group.m_name.equals("美股涨幅排行")) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("clickMGzhangfu", "more");
                                MobclickAgent.onEventValue(mContext, "clickMarketMG", map, 0);
                            }
                        }
                    }

                    // The full-ranking request copies the block's sort order and code, and uses
                    // blockType 2 with the current market.
                    RequestBlockSortInfo sortInfo = new RequestBlockSortInfo();
                    sortInfo.m_blockType = 2;
                    sortInfo.m_market = marketparams;
                    sortInfo.m_asc = block.m_asc;
                    sortInfo.m_code = block.m_code;
                    // item is the row this view was bound to; turnover-type rows ask for the
                    // ranking parameter "ze" instead of the default.
                    if ("N".equals(item.m_type) || "W".equals(item.m_type)) {
                        sortInfo.m_para = "ze";
                    }

                    StockRankActivity.intentMe(mContext, block.m_name, sortInfo, "MarketHotPlateAdapter");

                }
            });
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that rebinding avoids repeated findViewById
     * calls.
     */
    class ViewHolder {
        private TextView mTvTypeName;
        private ImageButton mIbTypeMore;
        private TextView mTvPrice;
        private TextView mTvZDF;
        private TextView mTvStockCode;
        private TextView mTvStockName;
        /*指数名称*/
        private TextView mTvIndexName;
        private RelativeLayout mRlContent;
        private RelativeLayout mRlTitle;
        private ImageView mIvMarketIcon;
        private TextView mTvBottomDivide;
    }

    @Override
    public int getGroupId(int childPosition) {

        // Starts at -1 and advances once per offset not above childPosition, giving the last block
        // starting at or before it. Offsets [0,2,2] (middle block empty) map position 2 to block
        // 2, and a negative position gives -1.
        int groupId = -1;
        for (int gIndex : mGroupIndexs) {
            if (childPosition < gIndex) {
                break;
            }
            groupId++;
        }

        return groupId;
    }

    @Override
    public BlockSort getGroup(int groupId) {
        // Vector.get throws for an index outside 0..size-1, including the -1 that getGroupId can
        // return.
        return mGroups.get(groupId);
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getGroupPosition(int groupId) {
        // Out-of-range ids give -1 instead of throwing, e.g. groupId 5 with three blocks.
        if (mGroupIndexs.size() > groupId && groupId >= 0) {
            return mGroupIndexs.get(groupId);
        } else {
            return -1;
        }
    }

    @Override
    public boolean isFirstItemInGroup(int childPosition) {
        // Linear scan over the offsets; a position shared by an empty block and the next block
        // still counts as a block start.
        for (int i : mGroupIndexs) {
            if (childPosition == i) {
                return true;
            }
        }
        return false;
    }

    private Vector<Integer> createGroupIndex(Vector<BlockSort> groups) {
        Vector<Integer> indexs = new Vector<Integer>();

        // Running prefix sum of row counts: sizes [3,4,2] produce [0,3,7], one entry per block,
        // even an empty one.
        int indexOffset = 0;

        for (BlockSort group : groups) {
            indexs.add(indexOffset);
            indexOffset += group.m_rows.size();
        }

        return indexs;
    }


    /**
     * ImageLoader框架的使用
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One placeholder drawable covers loading, an empty URI and failure; images are cached in
     * memory and on disk. Field initializers run before the constructor body, so these are ready
     * before getView.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.base_translate_drawable) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.base_translate_drawable)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.base_translate_drawable) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)
            .build(); // 创建配置过的DisplayImageOption对象
}
