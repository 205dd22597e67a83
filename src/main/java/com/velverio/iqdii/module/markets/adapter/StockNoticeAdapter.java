/*
 * Lists a stock's notices by title and time. Tapping a row opens PDFActivity when the notice's
 * attachment type is "pdf", otherwise PDFWebActivity, and passes the notice as the "stock" extra.
 * updateData replaces the list, and addData appends to the vector currently held.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.activity.PDFActivity;
import com.velverio.iqdii.module.markets.activity.PDFWebActivity;
import com.velverio.iqdii.service.newsService.NoticeInList;

import java.util.Vector;

public class StockNoticeAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private Vector<NoticeInList> mDatas;
	
	public StockNoticeAdapter(Context context){
		this.context = context;
		mDatas = new Vector<NoticeInList>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Adopts the caller's vector itself, so a later addData also grows that caller-owned vector.
	 */
	public void updateData(Vector<NoticeInList> mDatas){
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}
	
	public void addData(Vector<NoticeInList> mDatas){
		this.mDatas.addAll(mDatas);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.market_item_stock_notice, null);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_notice);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_notice_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeInList item = mDatas.get(position);
		holder.mTvTitle.setText(item.m_title);
		holder.mTvTime.setText(item.m_time);
		// The listener looks up the notice by position when it is clicked, so it opens whatever
		// item is at that position at tap time.
		convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NoticeInList noticeInList = mDatas.get(position);
                // Putting the literal first makes a null m_atta fall through to PDFWebActivity
                // instead of throwing.
                if ("pdf".equals(noticeInList.m_atta)) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("stock", noticeInList);
                    mIntent.setClass(context, PDFActivity.class);
                    context.startActivity(mIntent);
                    // The slide transition can only be overridden on an Activity, so any other
                    // context opens the notice with the default animation.
                    if(context instanceof Activity){
                        ((Activity) context).overridePendingTransition(
                                R.anim.right_in, R.anim.left_out);
                    }
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, PDFWebActivity.class);
                    mIntent.putExtra("stock", noticeInList);
                    context.startActivity(mIntent);
                    if(context instanceof Activity){
                        ((Activity) context).overridePendingTransition(
                                R.anim.right_in, R.anim.left_out);
                    }
                }
            }
        });
		return convertView;
	}
	
	
	class ViewHolder{
		TextView mTvTitle;
		TextView mTvTime;
	}

}
