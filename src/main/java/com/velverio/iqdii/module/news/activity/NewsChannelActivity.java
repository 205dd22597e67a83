/*
 * Lets the user reorder, drop and add news channels across two lists: subscribed channels and
 * recommended channels. The recommended list starts with every subscribed channel removed. Each
 * add or delete then moves an item from one list to the other, so a channel never shows in both.
 * Every way out of the screen (the done button, tapping a subscribed row, or back) goes through
 * finishWithSelect. That method saves both lists, returns the chosen index as the activity result
 * and posts the same index as a SortChannelEvent.
 */
package com.velverio.iqdii.module.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.news.bean.SortChannelEvent;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.service.newsService.ChannelInList;

import java.util.ArrayList;
import java.util.Collections;

import de.greenrobot.event.EventBus;

/**
 * 频道管理:订阅频道排序、删除,添加推荐频道
 * 结果通过setResult(NewsActivity)和SortChannelEvent(HomeNewsFragment)返回,
 * 订阅的保存由调用方完成
 */
public class NewsChannelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int RESULT_CODE = 1001;
    private static final String CURRENT_ITEM = "CURRENT_ITEM";

    private NewsLogic mLogic;
    private ArrayList<ChannelInList> mMyChannels;//已订阅频道
    private ArrayList<ChannelInList> mHotChannels;//推荐频道
    private ChannelAdapter mMyAdapter;
    private ChannelAdapter mHotAdapter;
    /**
     * Stays null when the passed index is out of range; indexOf(null) then yields -1 as the
     * returned selection.
     */
    private ChannelInList mCurrentChannel;//进入时所在的频道

    public static void intentMe(Activity activity, int currentItem) {
        Intent intent = new Intent(activity, NewsChannelActivity.class);
        intent.putExtra(CURRENT_ITEM, currentItem);
        // RESULT_CODE serves as the request code here and as the result code in finishWithSelect.
        activity.startActivityForResult(intent, RESULT_CODE);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_channel_activity);

        mLogic = NewsLogic.getInstance(this);
        mMyChannels = mLogic.getChannelCollectedChangedArrayList();
        mHotChannels = mLogic.getHotChannelsLocal();
        // 推荐频道里不再列出已订阅的
        for (ChannelInList mine : mMyChannels) {
            // Walks backward so removing an entry does not skip the next one. Every entry with a
            // matching m_cid is removed, not only the first.
            for (int i = mHotChannels.size() - 1; i >= 0; i--) {
                if (mHotChannels.get(i).m_cid.equals(mine.m_cid)) {
                    mHotChannels.remove(i);
                }
            }
        }
        int current = getIntent().getIntExtra(CURRENT_ITEM, -1);
        // The -1 default for a missing extra fails this check and leaves mCurrentChannel null.
        if (current >= 0 && current < mMyChannels.size()) {
            mCurrentChannel = mMyChannels.get(current);
        }

        ListView lvMy = (ListView) findViewById(R.id.lv_my_channels);
        ListView lvHot = (ListView) findViewById(R.id.lv_hot_channels);
        mMyAdapter = new ChannelAdapter(mMyChannels, true);
        mHotAdapter = new ChannelAdapter(mHotChannels, false);
        lvMy.setAdapter(mMyAdapter);
        lvHot.setAdapter(mHotAdapter);
        // Only subscribed rows react to taps; recommended rows change only through their add
        // button.
        lvMy.setOnItemClickListener(this);
        findViewById(R.id.btn_channel_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_channel_done) {
            // indexOf follows the starting channel through reordering. If it moved from 2 to 1,
            // the result is 1; if it was deleted, the result is -1.
            finishWithSelect(mMyChannels.indexOf(mCurrentChannel));
        }
    }

    /**
     * 点击已订阅频道:回到资讯页并显示该频道
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        finishWithSelect(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSelect(mMyChannels.indexOf(mCurrentChannel));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithSelect(int selectNum) {
        // Both lists are saved on every exit, including the back key, before the result and event
        // are sent.
        mLogic.saveChannelCollectedChanged(mMyChannels);
        mLogic.saveHotChannels2Local(mHotChannels);
        Intent data = new Intent();
        data.putExtra("SELECT_NUM", selectNum);
        setResult(RESULT_CODE, data);
        EventBus.getDefault().post(new SortChannelEvent(selectNum, mMyChannels));
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private class ChannelAdapter extends BaseAdapter {

        private ArrayList<ChannelInList> list;
        private boolean isMine;

        ChannelAdapter(ArrayList<ChannelInList> list, boolean isMine) {
            this.list = list;
            this.isMine = isMine;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(NewsChannelActivity.this, R.layout.news_channel_item, null);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_channel_name);
            TextView tvUp = (TextView) convertView.findViewById(R.id.tv_channel_up);
            TextView tvAction = (TextView) convertView.findViewById(R.id.tv_channel_action);
            tvName.setText(list.get(position).m_title);
            // Row 0 has no up arrow, so the swap with position - 1 never reaches index -1.
            // INVISIBLE keeps the arrow's space so rows stay aligned.
            tvUp.setVisibility(isMine && position > 0 ? View.VISIBLE : View.INVISIBLE);
            tvAction.setText(isMine ? "删除" : "添加");
            // Listeners are set again on every getView because a recycled view still holds its
            // previous row's position.
            tvUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Collections.swap(mMyChannels, position, position - 1);
                    mMyAdapter.notifyDataSetChanged();
                }
            });
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMine) {
                        // A deleted channel goes to the top of the recommended list, and an added
                        // one goes to the end of the subscribed list. Both adapters refresh
                        // because both lists change.
                        mHotChannels.add(0, mMyChannels.remove(position));
                    } else {
                        mMyChannels.add(mHotChannels.remove(position));
                    }
                    mMyAdapter.notifyDataSetChanged();
                    mHotAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
