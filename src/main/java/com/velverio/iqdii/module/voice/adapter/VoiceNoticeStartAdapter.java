/*
 * Lists a fixed set of four example voice phrases, one text row per phrase, with getItem returning
 * the phrase string and the position serving as the id.
 */
package com.velverio.iqdii.module.voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class VoiceNoticeStartAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public, and read on every call, so replacing the array changes what getCount, getItem and
     * getView return once the list is refreshed.
     */
    public String[] mDatas = {"查看恒生电子的报价","查看二胎新闻","导航到资讯界面","今天沪指情况"};
    public VoiceNoticeStartAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDatas.length;
    }

    @Override
    public Object getItem(int position) {
        return mDatas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       if (convertView == null){
           // Inflating against the parent without attaching gives the row layout parameters from
           // its parent; recycled rows skip inflation but still look up the text view on each
           // bind.
           convertView = inflater.inflate(R.layout.voice_notice_start_item,parent,false);
       }
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        tv.setText(mDatas[position]);
        return convertView;
    }
}
