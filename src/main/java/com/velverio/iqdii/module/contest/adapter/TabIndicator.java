/*
 * Slides an indicator view under a row of num equal-width tabs using horizontal translation. The
 * constructor splits the screen width minus 2dp into num intervals and centres the indicator in
 * the first one; offSet then moves it by whole tabs plus a fraction as a pager scrolls.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.DensityUtil;
import com.velverio.iqdii.util.PixelUtil;

public class TabIndicator {

    public View indicator;
    public float indicatorWidth;
    public float tabInterval;
    public float mOffset;
    public float initOffset;
    public int screenWidth;

    public TabIndicator(Context context, View indi, int num) {

        indicator = indi;

        indicator.measure(0, 0);
        //tab指示器的宽度
        indicatorWidth = context.getResources().getDimension(R.dimen.contest_tab_width);

        int screenWidth = DensityUtil.getWindowsWidth(context);

        tabInterval = (screenWidth- PixelUtil.dp2px(context,2))/num;

        // Centres the indicator in the first tab; with a 300px interval and a 100px indicator, the
        // offset is 150 - 50 = 100.
        mOffset = tabInterval/2-indicatorWidth/2;
        initOffset = mOffset;
        indicator.setTranslationX(mOffset);
    }

    public void offSet(int postion,float percent){
        // With those numbers, postion 1 and percent 0.5 give 300 + 100 + 150 = 550, halfway
        // between the second and third tabs.
        mOffset = postion * tabInterval +initOffset + percent*tabInterval;
        indicator.setTranslationX(mOffset);
    }


}
