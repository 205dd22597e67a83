/*
 * Shows a stock's shareholder data in two sections built from response groups. Group id gdjk gives
 * key and value rows, and group id lt10 gives holder, percentage and change rows under a date
 * title. On first user visibility the fragment reads the code, loads the logic and a label map,
 * resets the views, then requests the data; a successful response received while resumed is
 * rendered by updateStockGd. Unlike the finance tab, onResume does not retry and no pending flag
 * is kept. The failure callback shows its toast without the isResumed check used on success.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.BaseLazyLoadFragment;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.base.CommonGroup;
import com.velverio.iqdii.service.base.CommonRowUnit;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.LTGDUnit;
import com.velverio.iqdii.service.newsService.RequestStockGd;
import com.velverio.iqdii.service.newsService.ResponseStockGd;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.ResHelper;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 个股tab - F10 -股东
 */

public class F10FragmentGD extends BaseLazyLoadFragment {
    private static final String TAG = F10FragmentGD.class.getSimpleName();
    public static final String TAB_FLAG = "gd";
    private RelativeLayout mRLLTGD;
    private RelativeLayout mRlGDJK;
    private LinearLayout mLlGDJK;
    private LinearLayout mLlLTGD;
    private MarketsLogic mMarketLogic;
    /**
     * Display labels keyed by row key, loaded from the market_f10_gd array; keys missing from it
     * are shown as the raw key.
     */
    private HashMap<String, String> mGDMap;
    private TextView mTv_LTGD_Date;
    private String code;
    /**
     * Set only by a successful response received while resumed, and nothing shown resets it.
     */
    private boolean dataHasLoad;

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.market_fragment_stock_gd);
        setViews(mContentView);
    }

    @Override
    protected void onFirstUserVisible() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            code = arguments.getString("code");
            if (!dataHasLoad) {
                initData();
                execReqStockGd();
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(TAG, "onHiddenChanged");


    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG, "onDetach");

    }

    private void setViews(View rootView) {
        mRLLTGD = (RelativeLayout) rootView.findViewById(R.id.rl_ltgd);
        mRlGDJK = (RelativeLayout) rootView.findViewById(R.id.rl_gdjk);
        mLlGDJK = (LinearLayout) rootView.findViewById(R.id.ll_gdjk);
        mLlLTGD = (LinearLayout) rootView.findViewById(R.id.ll_ltgd);
        mTv_LTGD_Date = (TextView) rootView.findViewById(R.id.tv_ltgd_date_title);

    }

    private void initData() {
        mMarketLogic = MarketsLogic.getInstance(context);
        mGDMap = ResHelper.getCommonMap(context, R.array.market_f10_gd);
        // A newly built response goes through updateStockGd, which hides both sections and removes
        // their rows before it looks at the response content.
        ResponseStockGd responseStockGd = new ResponseStockGd();
        updateStockGd(responseStockGd);
    }

    public void execReqStockGd() {
        RequestStockGd req = new RequestStockGd();
        putSession(req);
        // getArguments() is used here without a null check; the only call shown comes after
        // onFirstUserVisible has checked it.
        Bundle arguments = getArguments();
        req.m_code = arguments.getString("code");

        mMarketLogic.queryStockGd(req, new ReqCallBack<ResponseStockGd>() {

                    @Override
                    public void success(ResponseStockGd t) {
                        // A success received while not resumed is dropped, and dataHasLoad stays
                        // false.
                        if (!isResumed()) {
                            return;
                        }
                        dataHasLoad = true;
                        updateStockGd(t);
                    }

                    @Override
                    public void fail(Response t) {
                        JToast.toast(context, t.m_msg);

                        handleInValidSessionError(t.m_result);
                    }


                }
        );
    }


    public void updateStockGd(ResponseStockGd res) {
        // Every call first hides both sections and empties their containers, so repeated responses
        // replace rows instead of adding to them.
        mRlGDJK.setVisibility(View.GONE);
        mRLLTGD.setVisibility(View.GONE);
        mLlGDJK.removeAllViews();
        mLlLTGD.removeAllViews();
        // Only result 1 shows data; any other value leaves both sections hidden and empty.
        if (1 == res.m_result) {
            for (int i = 0; i < res.m_groups.size(); i++) {
                CommonGroup commonGroup = res.m_groups.get(i);
                // Groups are matched by id and other ids are ignored. A repeated id appends more
                // rows to the same section, and for lt10 the date title shows the last group's
                // date.
                if ("gdjk".equals(commonGroup.m_groupId)) {
                    mRlGDJK.setVisibility(View.VISIBLE);
                    for (int j = 0; j < commonGroup.m_eles.size(); j++) {
                        mLlGDJK.addView(getGDJKItem(commonGroup.m_eles.get(j)));
                    }
                } else if ("lt10".equals(commonGroup.m_groupId)) {
                    mRLLTGD.setVisibility(View.VISIBLE);
                    mTv_LTGD_Date.setText("截止日期：" + commonGroup.m_date);
                    for (int j = 0; j < commonGroup.m_eles.size(); j++) {
                        // lt10 elements must be LTGDUnit instances, or this cast throws
                        // ClassCastException.
                        LTGDUnit ltGDUnit = (LTGDUnit) commonGroup.m_eles.get(j);
                        mLlLTGD.addView(getLTGDItem(ltGDUnit.gd, ltGDUnit.zb, ltGDUnit.bd));
                    }

                }

            }

        }
    }


    public View getGDJKItem(CommonRowUnit commonRowUnit) {
        View eleView = View.inflate(context, R.layout.market_item_stock_f10_gd_gdjk, null);
        TextView mTvKey = (TextView) eleView.findViewById(R.id.tv_key);
        TextView mTvValue = (TextView) eleView.findViewById(R.id.tv_value);
        // Falls back to the raw key when the label map has no entry for it.
        String s = mGDMap.get(commonRowUnit.m_key);
        if (s == null) {
            s = commonRowUnit.m_key;
        }
        mTvKey.setText(s);
        // The raw value is set first. The branches below overwrite it only for the five known
        // keys, so any other key shows its value unchanged.
        mTvValue.setText(commonRowUnit.m_value);
        if ("zgb".equals(commonRowUnit.m_key)) {//zgb	总股本
            mTvValue.setText(StockUtil.formatValueWithUnit(commonRowUnit.m_value) + "股");
        } else if ("ltag".equals(commonRowUnit.m_key)) {//ltag	流通A股
            mTvValue.setText(StockUtil.formatValueWithUnit(commonRowUnit.m_value) + "股");
        } else if ("gdrs".equals(commonRowUnit.m_key)) {//gdrs	股东人数
            mTvValue.setText(commonRowUnit.m_value + "户");
        } else if ("gdbd".equals(commonRowUnit.m_key)) {//gdbd	股东较截止日变动
            try {
                // Example: "-3.5" parses to -3.5 and prints as "-3.50%". A null or non-numeric
                // value throws, and the cell shows "--".
                float var_gdbd = Float.parseFloat(commonRowUnit.m_value);
                mTvValue.setText(new DecimalFormat("0.00").format(var_gdbd) + "%");
            } catch (Exception e) {
                mTvValue.setText("--");
            }
        } else if ("rjcg".equals(commonRowUnit.m_key)) {//rjcg	人均持股
            mTvValue.setText(commonRowUnit.m_value + "股");
        }

        return eleView;
    }

    public View getLTGDItem(String gd, String zb, String bd) {

        View eleView = View.inflate(context, R.layout.market_item_stock_f10_gd_ltgd, null);
        TextView mTvGD = (TextView) eleView.findViewById(R.id.tv_gd);
        TextView mTvZB = (TextView) eleView.findViewById(R.id.tv_zb);
        TextView mTvBD = (TextView) eleView.findViewById(R.id.tv_bd);


        // A null or blank holder name shows as "--".
        if (gd == null || gd.trim().equals("")) {
            gd = "--";
        }
        mTvGD.setText(gd);
        try {
            // Uses the same formatting as gdbd: "1.2" becomes "1.20%", and a null or unparsable
            // value shows "--".
            float var_zb = Float.parseFloat(zb);
            mTvZB.setText(new DecimalFormat("0.00").format(var_zb) + "%");
        } catch (Exception e) {
            mTvZB.setText("--");
        }
        if (bd == null || bd.trim().equals("")) {
            bd = "--";
        }
        // The change text is shown as given, without numeric formatting.
        mTvBD.setText(bd);
        return eleView;
    }

    /**
     * The code stored under "code" is what onFirstUserVisible and execReqStockGd read back.
     */
    public static F10FragmentGD newInstance(String code) {
        LogUtil.i(TAG, "newInstance");
        F10FragmentGD f = new F10FragmentGD();
        Bundle argument = new Bundle();
        argument.putString("code", code);
        f.setArguments(argument);
        return f;
    }

}
