/*
 * Hosts a radio group above a progress web view; each change of the checked button and each resume
 * reloads the matching page. loadPage maps the checked button to a key: buy and sell by their ids,
 * and positions for anything else. It then joins the current broker's trade_url, that key's
 * tradeH5Map entry and the broker's company id into the address. The web view's settings and user
 * agent are applied once, in onCreateView.
 */
package com.velverio.iqdii.module.trade.ashares.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.trade.ashares.Constants;
import com.velverio.iqdii.module.trade.ashares.WebViewHelper;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.view.ProgressWebView;

/**
 * A股交易页: the current signed broker's H5 pages (positions, buy, sell) in a web view.
 */
public class TradeFragmentPosition extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private View view;
    private RadioGroup rg_h5;
    private ProgressWebView mWebView;

    public static TradeFragmentPosition newInstance() {
        return new TradeFragmentPosition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.trade_ashare_tradefragmentposition, container, false);
        rg_h5 = (RadioGroup) view.findViewById(R.id.rg_h5);
        mWebView = (ProgressWebView) view.findViewById(R.id.wv_trade);
        mWebView.setWebView();
        WebViewHelper.initWebViewSetting(mWebView);
        WebViewHelper.setUserAgent(mWebView);
        // The listener is attached only after the web view is set up, since any check change loads
        // a page into it.
        rg_h5.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current broker may have changed in the signed list (ib_change).
        loadPage();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        loadPage();
    }

    private void loadPage() {
        // With no button checked, the id is -1, which matches neither buy nor sell, so the
        // positions page loads.
        int checkedId = rg_h5.getCheckedRadioButtonId();
        String key = checkedId == R.id.rb_buy ? Constants.BUY_URL
                : checkedId == R.id.rb_sell ? Constants.SELL_URL : Constants.POSITION_URL;
        // brokerNow must already be set by the time the fragment resumes, because loadPage reads
        // it without checking.
        AsharesLogic logic = AsharesLogic.getInstance(getActivity());
        // Built as the sign page is: trade_url, the page's tradeH5Map entry, then the company id.
        mWebView.loadUrl(logic.brokerNow.trade_url + logic.tradeH5Map.get(key)
                + "&company_id=" + logic.brokerNow.companyId);
    }
}
