/*
 * Feeds a list of twenty rows that alternate between two news row layouts: even positions use one
 * with an image and odd positions use one without. getItemViewType and getViewTypeCount tell the
 * list about the two layouts, so a recycled row is only handed back to a position of the same
 * type. getView inflates the layout that matches and stores a holder of its views in the tag, or
 * reads that holder back from a recycled row.
 */
package com.velverio.iqdii.module.voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class VoiceResultAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    
    public VoiceResultAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A fixed count that does not depend on any data: there are always twenty rows.
        return 20;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null.
        return null;
    }
    
    
    @Override
    public int getItemViewType(int position) {
         // Positions 0 and 2 give HAVE_IMAG; positions 1 and 3 give NO_IMAG.
         return  position %2 == 0 ? HAVE_IMAG : NO_IMAG;
     } 
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, and those values must
        // lie between 0 and 1, as HAVE_IMAG and NO_IMAG do.
        return  2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Because the type count is declared, a recycled convertView always comes from a row of
        // the same type, so casting its tag to that type's holder matches.
        if (convertView == null) {
            if (type == HAVE_IMAG){
                convertView = inflater.inflate(R.layout.news_list_item,parent,
                        false);
                ViewHolder1 holder1 = new ViewHolder1();
                convertView.setTag(holder1);
                holder1.mIvImg = (ImageView) convertView.findViewById(R.id.iv_news);
                holder1.mTvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
                holder1.mTvFrom = (TextView) convertView.findViewById(R.id.tv_news_from);
                holder1.mTvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
                holder1.mTvNum = (TextView) convertView.findViewById(R.id.tv_news_num);
            }else if (type == NO_IMAG){
                convertView = inflater.inflate(R.layout.news_list_item2,parent,
                        false);
                ViewHolder2 holder2 = new ViewHolder2();
                convertView.setTag(holder2);
                holder2.mTvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
                holder2.mTvFrom = (TextView) convertView.findViewById(R.id.tv_news_from);
                holder2.mTvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
                holder2.mTvNum = (TextView) convertView.findViewById(R.id.tv_news_num);
            }
        }else{
            if (type == HAVE_IMAG){
                ViewHolder1 holder1 = (ViewHolder1) convertView.getTag();
            }else if (type == NO_IMAG){
                ViewHolder2 holder2 = (ViewHolder2) convertView.getTag();
            }
        }
        return convertView;
    }
    class ViewHolder1{
        ImageView mIvImg;
        TextView mTvTitle;
        TextView mTvFrom;
        TextView mTvTime;
        TextView mTvNum;
    }
    class ViewHolder2{
        TextView mTvTitle;
        TextView mTvFrom;
        TextView mTvTime;
        TextView mTvNum;
    }
    
    /**
     * Row type values returned by getItemViewType; they must stay distinct and between 0 and
     * getViewTypeCount minus 1.
     */
    public static final int HAVE_IMAG = 0;
    public static final int NO_IMAG = 1;
}
