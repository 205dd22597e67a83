/*
 * An Android fragment that inflates the same jtrade_fragment_a layout as JTradeFragmentA and runs
 * view, listener and data setup in that order. newInstance() logs the call and returns a new
 * instance.
 */
package com.velverio.iqdii.module.trade.ghs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.LogUtil;

/***
 * 交易--A股
 */
public class TradeFragmentA extends Fragment {

    private static final String TAG = TradeFragmentA.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, which inserts the
        // returned view into the container.
        View rootView = inflater.inflate(R.layout.jtrade_fragment_a, container, false);

        setViews(rootView);
        setListeners();
        initData();

        return rootView;
    }

    private void setViews(View rootView) {
    }

    private void setListeners() {
    }

    private void initData() {
    }

    /******************* Custom Method *******************/

    public static TradeFragmentA newInstance() {
        LogUtil.i(TAG, "newInstance");

        return new TradeFragmentA();
    }
}
