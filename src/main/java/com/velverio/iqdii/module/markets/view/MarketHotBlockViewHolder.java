/*
 * Fills a hot-block section of a markets screen with up to three entries from a vector of block
 * profiles. It also wires taps to analytics events and to navigation. setView must run first: it
 * resolves every widget, and setData then fills them without null checks. setData shows or hides
 * the section, resets all three rows, and fills rows from list index 0 upward. It also attaches
 * click listeners that capture each row's item. addUM is called from those listeners; it picks an
 * analytics event from marketParams and the row position.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.activity.HotBlockActivity;
import com.velverio.iqdii.module.markets.activity.StockRankActivity;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.reportService.BlockProfile;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MarketHotBlockViewHolder {
    private View rootView;

    /**
     * marketParams selects the analytics event id in addUM and the more-button listener, and is
     * passed to every launched activity.
     */
    public MarketHotBlockViewHolder(Context context, String marketParams){

        this.mContext = context;
        this.marketParams = marketParams;
    }

    //热门板块
    private LinearLayout mLlHotBlock;
    private TextView mTvTitle;

    //更多按钮
    private ImageButton mIbMore;

    //板块显示
    private RelativeLayout mRlBlock1;
    private TextView mTvBlockName1;
    private TextView mTvBlockValue1;
    private TextView mTvStockName1;
    private TextView mTvStockZDF1;

    private RelativeLayout mRlBlock2;
    private TextView mTvBlockName2;
    private TextView mTvBlockValue2;
    private TextView mTvStockName2;
    private TextView mTvStockZDF2;

    private RelativeLayout mRlBlock3;
    private TextView mTvBlockName3;
    private TextView mTvBlockValue3;
    private TextView mTvStockName3;
    private TextView mTvStockZDF3;

    private Context mContext;
    /**
     * Rebuilt from mContext on every setData call, so it is null until setData first gets a
     * non-empty list.
     */
    private StockChgStyle style;

    /**
     * Only two literal values produce analytics events. Any other value, including null, skips
     * logging, but navigation still happens.
     */
    private String marketParams;


    /**
     * Must be called before setData; setData dereferences these fields directly and would throw on
     * any that were never looked up.
     */
    public void setView(View v){
        this.rootView = v;

        //热门板块
        mLlHotBlock = (LinearLayout) v.findViewById(R.id.ll_rmhy);

        //板块显示
        mRlBlock1 = (RelativeLayout) v.findViewById(R.id.rl_block_1);
        mTvBlockName1 = (TextView) v.findViewById(R.id.tv_block_name_1);
        mTvBlockValue1 = (TextView) v.findViewById(R.id.tv_block_value_1);
        mTvStockName1 = (TextView) v.findViewById(R.id.tv_stock_name_1);
        mTvStockZDF1 = (TextView) v.findViewById(R.id.tv_stock_zdf_1);

        mRlBlock2 = (RelativeLayout) v.findViewById(R.id.rl_block_2);
        mTvBlockName2 = (TextView) v.findViewById(R.id.tv_block_name_2);
        mTvBlockValue2 = (TextView) v.findViewById(R.id.tv_block_value_2);
        mTvStockName2 = (TextView) v.findViewById(R.id.tv_stock_name_2);
        mTvStockZDF2 = (TextView) v.findViewById(R.id.tv_stock_zdf_2);

        mRlBlock3 = (RelativeLayout) v.findViewById(R.id.rl_block_3);
        mTvBlockName3 = (TextView) v.findViewById(R.id.tv_block_name_3);
        mTvBlockValue3 = (TextView) v.findViewById(R.id.tv_block_value_3);
        mTvStockName3 = (TextView) v.findViewById(R.id.tv_stock_name_3);
        mTvStockZDF3 = (TextView) v.findViewById(R.id.tv_stock_zdf_3);

        //标题
        mTvTitle = (TextView) v.findViewById(R.id.tv_rmhy_title);

        //更多
        mIbMore = (ImageButton) v.findViewById(R.id.ib_rmhy_more);
    }

    /**
     * Takes at most the first three entries of m_hotBlocks. Later entries are ignored, and each
     * shown entry's m_headItem must be non-null because its fields are read without a check.
     */
    public void setData(final Vector<BlockProfile> m_hotBlocks, final String title){

        // A null or empty title leaves the previous title text unchanged. The more-button listener
        // still forwards the raw title value.
        if(title != null && !"".equals(title)){
            mTvTitle.setText(title);
        }

        // Null and empty lists both return here, before any listener is attached, so listeners set
        // by an earlier call stay in place.
        if(m_hotBlocks == null){
            mLlHotBlock.setVisibility(View.GONE);
            return;
        }

        if(m_hotBlocks.size() <= 0){
            mLlHotBlock.setVisibility(View.GONE);
            return;
        }

        mLlHotBlock.setVisibility(View.VISIBLE);

        // A fresh style object per call; setTextP on it formats the change values below.
        style = new StockChgStyle(mContext);

        // All rows are hidden before refilling so a shorter list does not leave stale rows. For
        // example, three blocks and then one block leaves rows 2 and 3 gone.
        mRlBlock1.setVisibility(View.GONE);
        mRlBlock2.setVisibility(View.GONE);
        mRlBlock3.setVisibility(View.GONE);

        //更多
        mIbMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Analytics runs only for the two known market values and only when isTradeBook()
                // is true. The activity launch below runs in every case.
                if("mkt_hs".equals(marketParams)){
                    if(MyApplaction.isTradeBook()){
                        Map<String, String> map = new HashMap<>();
                        map.put("clickBankuai", "more");
                        MobclickAgent.onEventValue(mContext, "clickMarketHS", map, 0);
                    }
                }else if("mkt_hk".equals(marketParams)){
                    if(MyApplaction.isTradeBook()){
                        Map<String, String> map = new HashMap<>();
                        map.put("clickBankuai", "more");
                        MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
                    }
                }

                HotBlockActivity.intentMe(mContext, marketParams, title, "");
            }
        });

        if (m_hotBlocks.size() >= 1) {
            final BlockProfile item = m_hotBlocks.get(0);

            mRlBlock1.setVisibility(View.VISIBLE);

            mTvBlockName1.setText(item.m_name);
            // The block ratio is passed through String.valueOf unformatted, while the head stock's
            // ratio goes through "0.00". For example, 1.5 shows as "1.5" here and as "1.50" below.
            style.setTextP(mTvBlockValue1, String.valueOf(item.m_chgRatio));

            mTvStockName1.setText(item.m_headItem.m_name);
            style.setTextP(mTvStockZDF1, new DecimalFormat("0.00").format(item.m_headItem.m_chgRatio));

            // The item is captured per row, so a tap always refers to the block that filled this
            // row on the latest call.
            mRlBlock1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row position 1 to 3 is what addUM turns into the
                    // "first"/"second"/"third" label.
                    addUM(1);
                    //板块
                    RequestBlockSortInfo blockSortInfo = new RequestBlockSortInfo();
                    // The sort request carries block type 1, the tapped block's code and the
                    // current market, and goes to the rank screen with the block name as its
                    // title.
                    blockSortInfo.m_blockType = 1;
                    blockSortInfo.m_code = item.m_code;
                    blockSortInfo.m_market = marketParams;

                    StockRankActivity.intentMe(mContext, item.m_name, blockSortInfo, "MarketHotBlockViewHolder");
                }
            });
        }

        // Same filling as row 1 for list index 1; the tap logs position 2.
        if (m_hotBlocks.size() >= 2) {
            final BlockProfile item = m_hotBlocks.get(1);

            mRlBlock2.setVisibility(View.VISIBLE);

            mTvBlockName2.setText(item.m_name);
            style.setTextP(mTvBlockValue2, String.valueOf(item.m_chgRatio));

            mTvStockName2.setText(item.m_headItem.m_name);
            style.setTextP(mTvStockZDF2, new DecimalFormat("0.00").format(item.m_headItem.m_chgRatio));

            mRlBlock2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addUM(2);
                    //板块
                    RequestBlockSortInfo blockSortInfo = new RequestBlockSortInfo();
                    blockSortInfo.m_blockType = 1;
                    blockSortInfo.m_code = item.m_code;
                    blockSortInfo.m_market = marketParams;

                    StockRankActivity.intentMe(mContext, item.m_name, blockSortInfo, "MarketHotBlockViewHolder");
                }
            });
        }

        // Same filling for list index 2, the last shown row; the tap logs position 3.
        if (m_hotBlocks.size() >= 3) {
            final BlockProfile item = m_hotBlocks.get(2);

            mRlBlock3.setVisibility(View.VISIBLE);

            mTvBlockName3.setText(item.m_name);
            style.setTextP(mTvBlockValue3, String.valueOf(item.m_chgRatio));

            mTvStockName3.setText(item.m_headItem.m_name);
            style.setTextP(mTvStockZDF3, new DecimalFormat("0.00").format(item.m_headItem.m_chgRatio));

            mRlBlock3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addUM(3);
                    //板块
                    RequestBlockSortInfo blockSortInfo = new RequestBlockSortInfo();
                    blockSortInfo.m_blockType = 1;
                    blockSortInfo.m_code = item.m_code;
                    blockSortInfo.m_market = marketParams;

                    StockRankActivity.intentMe(mContext, item.m_name, blockSortInfo, "MarketHotBlockViewHolder");
                }
            });
        }
    }

    /**
     * Maps a row position to an analytics label under the event id for the current market.
     * Positions other than 1, 2 or 3, and unknown market values, send nothing. Each event is also
     * gated on isTradeBook().
     */
    public void addUM(int i){
        if("mkt_hs".equals(marketParams)){
            if(i == 1){
                if(MyApplaction.isTradeBook()){
                    Map<String, String> map = new HashMap<>();
                    map.put("clickBankuai", "first");
                    MobclickAgent.onEventValue(mContext, "clickMarketHS", map, 0);
                }
            }else if(i == 2){
                if(MyApplaction.isTradeBook()){
                    Map<String, String> map = new HashMap<>();
                    map.put("clickBankuai", "second");
                    MobclickAgent.onEventValue(mContext, "clickMarketHS", map, 0);
                }
            }else if(i == 3){
                if(MyApplaction.isTradeBook()){
                    Map<String, String> map = new HashMap<>();
                    map.put("clickBankuai", "third");
                    MobclickAgent.onEventValue(mContext, "clickMarketHS", map, 0);
                }
            }

        }else if("mkt_hk".equals(marketParams)){
            if(i == 1){
                if(MyApplaction.isTradeBook()){
                    Map<String, String> map = new HashMap<>();
                    map.put("clickBankuai", "first");
                    MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
                }
            }else if(i == 2){
                if(MyApplaction.isTradeBook()){
                    Map<String, String> map = new HashMap<>();
                    map.put("clickBankuai", "second");
                    MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
                }
            }else if(i == 3){
                if(MyApplaction.isTradeBook()){
                    Map<String, String> map = new HashMap<>();
                    map.put("clickBankuai", "third");
                    MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
                }
            }
        }

    }
}
