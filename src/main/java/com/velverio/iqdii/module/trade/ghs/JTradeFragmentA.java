/*
 * An Android fragment that inflates the jtrade_fragment_a layout, then runs view, listener and
 * data setup in that order. Instances come from newInstance(), which logs the call before
 * constructing one.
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
public class JTradeFragmentA extends Fragment {

    private static final String TAG = JTradeFragmentA.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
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

    public static JTradeFragmentA newInstance() {
        LogUtil.i(TAG, "newInstance");

        return new JTradeFragmentA();
    }
}
