/*
 * Lets the user reorder market tabs by dragging and saves the new order. The tab list comes in as
 * a parcelable extra from startActivity and is shown through a SmartAdapter that maps MarketTab
 * rows to MarketSortAdapter. drop rewrites that same list in place. Only the right title button
 * saves it, through MarketsUtils and a FinishMarketSortEvent on the default EventBus; the left
 * button and the back key close without saving.
 */
package com.velverio.iqdii.module.markets.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.adapter.MarketSortAdapter;
import com.velverio.iqdii.module.markets.bean.FinishMarketSortEvent;
import com.velverio.iqdii.module.markets.bean.MarketTab;
import com.velverio.iqdii.module.markets.logic.MarketsUtils;
import com.velverio.iqdii.view.TopTitleView;
import com.velverio.iqdii.view.dslv.DragSortListView;

import de.greenrobot.event.EventBus;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;

import java.util.ArrayList;

/**
 * 市场tab排序
 */
public class MarketsSortActivity extends BaseActivity implements DragSortListView.DropListener {

    private MultiAdapter adapter;
    /**
     * The list read from the intent; drop edits it in place, and the same instance is later saved
     * and posted.
     */
    private ArrayList<MarketTab> markets;
    DragSortListView dslv_mystock;

    TopTitleView topTitleView;

    private boolean isHasChangedSort;

    public static void startActivity(Activity context, ArrayList<MarketTab> marketTabs) {
        Intent intent = new Intent(context, MarketsSortActivity.class);
        intent.putParcelableArrayListExtra("markets", marketTabs);
        context.startActivity(intent);
        // Opening and every way of closing use no transition animation (0, 0).
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.markets_sort_activity);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            markets = intent.getParcelableArrayListExtra("markets");
        }
        topTitleView = (TopTitleView) findViewById(R.id.top_titleview);
        dslv_mystock = (DragSortListView) findViewById(R.id.dslv_mystock);
        dslv_mystock.setDropListener(this);
        topTitleView.ib_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        topTitleView.ib_title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled before saving so that a second tap cannot save and post the event twice
                // while the activity finishes.
                topTitleView.ib_title_right.setClickable(false);
                saveSortedList();

                finish();
                overridePendingTransition(0, 0);
            }
        });

        adapter = SmartAdapter.items(markets).map(MarketTab.class, MarketSortAdapter.class).into(dslv_mystock);
    }

    /**
     * 保存排序的市场数据(同时发送排序完成事件)
     */
    private void saveSortedList() {
        // Saving happens before the event is posted, and both use the same list instance.
        MarketsUtils.saveSortedMarkets(this, markets);
        EventBus.getDefault().post(new FinishMarketSortEvent(markets));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without saving, the same as the left title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void drop(int from, int to) {
        // A drop onto its own position changes nothing.
        if (from != to) {
            isHasChangedSort = true;
            // The item is read before it is removed. Moving 0 to 2 in A,B,C,D removes A, leaving
            // B,C,D, then inserts it at index 2, giving B,C,A,D.
            MarketTab item = (MarketTab) adapter.getItem(from);
            markets.remove(from);
            markets.add(to, item);
            // The adapter gets the reordered list, and the list view's check state moves with the
            // row.
            adapter.setItems(markets);
            dslv_mystock.moveCheckState(from, to);
        }
    }
}
