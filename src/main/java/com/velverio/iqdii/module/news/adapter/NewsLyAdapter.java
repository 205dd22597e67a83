/*
 * Shows news items in a ListView using the news_list_item layout, one row for each entry of a
 * Vector shared with the caller. Each row shows the title, source, formatted time, read count and
 * an optional picture. setDatas swaps the Vector and notifies the list. getView recycles rows
 * through a ViewHolder1 stored in each row's tag and passes image fetching to the Universal Image
 * Loader singleton.
 */
package com.velverio.iqdii.module.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.news.logic.NewsUtils;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.util.JDate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

public class NewsLyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's Vector directly, so changes made to it elsewhere appear after the next
     * notifyDataSetChanged. A null value counts as empty.
     */
    private Vector<NewsInList> mDatas;
    public final static int HAVE_IMAG = 0;
    public final static int NO_IMAG = 1;
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Loaded images are cached in memory and on disk and rotated according to their EXIF data. A
     * resource of 0 means no placeholder is shown.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(0)
            .showImageForEmptyUri(0)
            .showImageOnFail(0)
            .resetViewBeforeLoading(true).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).build();

    public NewsLyAdapter(Context context, Vector<NewsInList> m_news) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDatas = m_news;
    }

    public void setDatas(Vector<NewsInList> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int result = mDatas == null ? 0 : mDatas.size();
        return result;
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder = null;
        // A new row looks up its five child views once and keeps them in the holder for reuse.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.news_list_item, parent, false);
            holder = new ViewHolder1();
            convertView.setTag(holder);
            holder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_news);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);

            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.tv_news_num);
            holder.mTvFrom = (TextView) convertView.findViewById(R.id.tv_news_from);


        } else {
            holder = (ViewHolder1) convertView.getTag();

        }

        NewsInList info = (NewsInList) getItem(position);
        if (info != null) {

            holder.mTvTitle.setText(info.m_title);

            // Unlike NewsListAdapter, this row also shows the item's m_source.
            holder.mTvFrom.setText(info.m_source);
            String time = JDate.setTime(info.m_time);
            holder.mTvTime.setText(time);
            holder.mTvNum.setText(NewsUtils.readTimes(info.m_views));

            // Visibility is set in both branches because a recycled row may still be hidden or
            // shown from its previous item.
            if (TextUtils.isEmpty(info.m_img)) {
                holder.mIvImg.setVisibility(View.GONE);
            } else {
                holder.mIvImg.setVisibility(View.VISIBLE);
            }
            // Called even for an empty URL, which makes the loader cancel any earlier request tied
            // to this reused ImageView.
            imageLoader.displayImage(info.m_img, holder.mIvImg, options);
        }

        return convertView;
    }


    class ViewHolder1 {
        ImageView mIvImg;
        TextView mTvTitle;
        TextView mTvTime;
        TextView mTvNum;
        TextView mTvFrom;

    }
}
