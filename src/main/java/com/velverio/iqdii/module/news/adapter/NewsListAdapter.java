/*
 * Shows news items in a ListView, one news_item row for each entry of a Vector the adapter shares
 * with its caller. getView reuses recycled rows through a ViewHolder kept in the view's tag. It
 * fills in the title, the formatted time and the read count, and hands the image URL to the
 * Universal Image Loader singleton.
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

public class NewsListAdapter extends BaseAdapter {


    /**
     * The constructor and setDatas replace this with the caller's Vector. It may then be null, and
     * getCount and getItem treat null as an empty list.
     */
    private Vector<NewsInList> mDatas = new Vector<NewsInList>();

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * A resource of 0 means no placeholder is shown while loading, for an empty URL or on failure.
     * resetViewBeforeLoading clears a recycled row's old picture before the new load starts.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();


    public NewsListAdapter(Context context, Vector<NewsInList> m_news) {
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
        ViewHolder holder = null;
        // Only a freshly inflated row looks up its child views. Later calls read them back from
        // the tag, which avoids repeated findViewById calls.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.news_item, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.mTvTitle = (TextView) convertView.findViewById(R.id.news_title);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
            holder.mImg = (ImageView) convertView.findViewById(R.id.iv_news);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.tv_news_num);
            holder.mTvFrom = (TextView) convertView.findViewById(R.id.tv_news_from);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsInList info = (NewsInList) getItem(position);
        if (info != null) {
            holder.mTvTitle.setText(info.m_title);
            String time = JDate.setTime(info.m_time);
            holder.mTvTime.setText(time);
            holder.mTvNum.setText(NewsUtils.readTimes(info.m_views));

            // Rows without an image URL hide the image view. Visibility is set in both branches
            // because a recycled row may still carry the other state.
            if (TextUtils.isEmpty(info.m_img)) {
                holder.mImg.setVisibility(View.GONE);
            } else {
                holder.mImg.setVisibility(View.VISIBLE);
            }
            // This is still called for an empty URL, so the loader drops any pending load bound to
            // this recycled view.
            imageLoader.displayImage(info.m_img, holder.mImg, options);
        }


        return convertView;
    }

    class ViewHolder_two {
        TextView mTvTitle;
        TextView mTvTime;
        TextView mTvContent;
    }

    class ViewHolder {
        TextView mTvTitle;
        TextView mTvTime;
        ImageView mImg;
        TextView mTvNum;
        TextView mTvFrom;


    }

}
