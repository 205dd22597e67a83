/*
 * Turns a vector of brokerage records into list rows, each with a remote logo, a name and two
 * market badges. updateData swaps the backing vector and notifies the list, and getView recycles
 * rows through a ViewHolder kept in each row's tag. Logos load through Universal Image Loader with
 * memory and disk caching.
 */
package com.velverio.iqdii.module.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.configService.BrokerageInfo;
import com.velverio.iqdii.util.JToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

/**
 * 券商列表适配器
 *
 */
public class BrokerListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Starts empty, so getCount returns 0 before the first update. updateData assigns the caller's
     * vector without copying it.
     */
    private Vector<BrokerageInfo> mData = new Vector<BrokerageInfo>();

    // 加载图片
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public BrokerListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // One placeholder drawable serves for loading, an empty URI and failure, so the row shows
        // it until a logo arrives or whenever the logo cannot load.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.base_icon_market_hk)
                .showImageForEmptyUri(R.drawable.base_icon_market_hk)
                .showImageOnFail(R.drawable.base_icon_market_hk)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    public void updateData(Vector<BrokerageInfo> data) {
        mData = data;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int pos) {
        return mData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder stored in its tag, which saves a findViewById on every bind.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.trade_item_broker_list, null);

            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mIvMarketHK = (ImageView) convertView.findViewById(R.id.iv_market_hk);
            holder.mIvMarketUS = (ImageView) convertView.findViewById(R.id.iv_market_us);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        BrokerageInfo info = mData.get(pos);

        imageLoader.displayImage(info.m_bp, holder.mIvIcon, options);
        holder.mTvName.setText(info.m_cn);

        // 支持的市场："E" 港股，"N" 美股
        if (info.m_ct.contains("E") || info.m_ct.contains("e")) {
            holder.mIvMarketHK.setVisibility(View.VISIBLE);
        }
        else {
            holder.mIvMarketHK.setVisibility(View.INVISIBLE);
        }

        if (info.m_ct.contains("N") || info.m_ct.contains("n")) {
            holder.mIvMarketUS.setVisibility(View.VISIBLE);
        }
        else {
            holder.mIvMarketUS.setVisibility(View.INVISIBLE);
        }

        // A fresh listener is attached on each bind, replacing the one left by the row's previous
        // item.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JToast.toast(mContext, "TODO");
            }
        });

        return convertView;
    }

    /**
     * Child views of one row, stored as that row's tag.
     */
    class ViewHolder {
        ImageView mIvIcon;
        TextView mTvName;
        ImageView mIvMarketHK;
        ImageView mIvMarketUS;
    }

}
