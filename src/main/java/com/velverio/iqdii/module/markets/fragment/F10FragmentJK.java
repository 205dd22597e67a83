/*
 * Shows two sections for one stock code: the rows of the "gsjj" group as key/value lines, and the
 * "fhpx" group as a single row of three cells. The code comes from the "code" argument set by
 * newInstance. setViews uses that code to pick the header labels. onFirstUserVisible then creates
 * the MarketsLogic and the key-label map before sending the request, and that order is required.
 * execReqStockFundmental sets reqPending while the query is out, and onResume sends it again while
 * nothing has been rendered and no query is pending.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.BaseLazyLoadFragment;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.service.base.CommonGroup;
import com.velverio.iqdii.service.base.CommonRowUnit;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.RequestStockFundmental;
import com.velverio.iqdii.service.newsService.ResponseStockFundmental;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.ResHelper;

import java.util.HashMap;

public class F10FragmentJK extends BaseLazyLoadFragment {

    private static final String TAG = F10FragmentJK.class.getSimpleName();

    public static final String TAB_FLAG = "jk";

    private RelativeLayout mRlFHPX;
    private RelativeLayout mRlGSJJ;
    private LinearLayout mLlGSJJ;
    private LinearLayout mLlFHPX;
    private MarketsLogic mMarketLogic;
    private HashMap<String, String> mGSJKMap;
    private String mStockCode = "";
    private Handler mHandler = new Handler();
    private TextView mTvNDOrPXR;
    private TextView mTvCQR;
    private TextView mTvXQ;
    /**
     * Set only when a response is rendered while the fragment is resumed. Until then, a resume
     * sends the request again.
     */
    private boolean dataHasLoad;
    /**
     * True from sending the request until either callback runs; onResume checks it so a resume
     * never sends a second query while one is still outstanding.
     */
    private boolean reqPending;

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // mMarketLogic stays null until onFirstUserVisible has run initData, so a resume before
        // the tab is first shown sends nothing.
        if (!dataHasLoad && !reqPending && mMarketLogic != null) {
            LogUtil.i(TAG, "refresh from onresume");
            execReqStockFundmental();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.market_fragment_stock_jk);
        setViews(mContentView);
    }

    @Override
    protected void onFirstUserVisible() {
        Bundle extras = getArguments();
        if (extras != null) {
            mStockCode  = extras.getString("code");
            if (!dataHasLoad) {
                // initData must come first: execReqStockFundmental calls mMarketLogic, and
                // rendering a response reads mGSJKMap.
                initData();
                execReqStockFundmental();
            }
        }
    }

    private void setViews(View v) {
        mRlFHPX = (RelativeLayout) v.findViewById(R.id.rl_fhpx);
        mRlGSJJ = (RelativeLayout) v.findViewById(R.id.rl_gsjj);
        mLlGSJJ = (LinearLayout) v.findViewById(R.id.ll_gsjj);
        mLlFHPX = (LinearLayout) v.findViewById(R.id.ll_fhpx);
        mTvNDOrPXR = (TextView) v.findViewById(R.id.tv_nd);
        mTvCQR = (TextView) v.findViewById(R.id.tv_cqr);
        mTvXQ = (TextView) v.findViewById(R.id.tv_xq);

        // Needs non-null arguments holding "code". A code starting with "N" relabels the first
        // header column; getFHPXItem fills that column from the "pxr" unit only for such codes, so
        // the two checks must stay in step.
        if (getArguments().getString("code").startsWith("N")) {
            mTvNDOrPXR.setText("派息日");
        } else {
            mTvNDOrPXR.setText("年度");
        }

        // For codes ReportBase.isUS accepts, the second header changes; the third header is set
        // the same for every code.
        if(ReportBase.isUS(getArguments().getString("code"))){
            mTvXQ.setText("派息金额");
        }
        mTvCQR.setText("除净日");
    }

    private void initData() {
        mMarketLogic = MarketsLogic.getInstance(context);
        mGSJKMap = ResHelper.getCommonMap(context, R.array.market_f10_jk);
    }

    /**
     * 获取公司简介与分红派息的数据
     */
    public void execReqStockFundmental() {
        RequestStockFundmental req = new RequestStockFundmental();
        putSession(req);
        req.m_code = mStockCode;
        reqPending = true;
        mMarketLogic.queryStockFundmental(req, new ReqCallBack<ResponseStockFundmental>() {

            @Override
            public void success(ResponseStockFundmental t) {
                reqPending = false;
                // A response that arrives after the fragment has paused is dropped, not cached, so
                // views are only touched while resumed.
                if(isResumed()) {
                    dataHasLoad =true;
                    updateStockFundmental(t);
                }
            }

            @Override
            public void fail(Response t) {
                reqPending = false;
                // A failure shows the server message and hands the result code to
                // handleInValidSessionError; dataHasLoad stays false, so the next resume retries.
                JToast.toast(context, t.m_msg);
                handleInValidSessionError(t.m_result);
            }
        });
    }

    /**
     * 刷新公司简介与分红派息
     *
     * @param res
     */
    public void updateStockFundmental(ResponseStockFundmental res) {

        // Both sections are hidden and emptied first, so a repeated response replaces rows instead
        // of appending them, and a section shows only if its group arrives. Groups are read only
        // when m_result is 1; any other result leaves both sections hidden.
        mRlFHPX.setVisibility(View.GONE);
        mRlGSJJ.setVisibility(View.GONE);
        mLlGSJJ.removeAllViews();
        mLlFHPX.removeAllViews();
        if (1 == res.m_result) {
            for (int i = 0; i < res.m_groups.size(); i++) {
                CommonGroup group = res.m_groups.get(i);
                if ("gsjj".equals(group.m_groupId)) {
                    //公司简介
                    mRlGSJJ.setVisibility(View.VISIBLE);
                    for (int j = 0; j < group.m_eles.size(); j++) {
                        mLlGSJJ.addView(getGSJJItem(group.m_eles.get(j)));
                    }

                } else if ("fhpx".equals(group.m_groupId)) {
                    //分红派息
                    mRlFHPX.setVisibility(View.VISIBLE);
                    // Each "fhpx" group adds exactly one row, and all of that group's units write
                    // into the cells of that same row.
                    mLlFHPX.addView(getFHPXItem(group));
                }
            }
        }

    }

    /**
     * 公司简介内容
     *
     * @param unit
     * @return
     */
    public View getGSJJItem(CommonRowUnit unit) {
        View v = View.inflate(context, R.layout.market_item_stock_f10_jk_gsjj, null);
        TextView mTvKey = (TextView) v.findViewById(R.id.tv_key);
        TextView mTvValue = (TextView) v.findViewById(R.id.tv_value);

        // A key found in mGSJKMap shows its mapped label and any other key shows as sent. A null,
        // empty or blank value such as "  " shows "--".
        String temp=mGSJKMap.get(unit.m_key);
        mTvKey.setText(temp==null?unit.m_key:temp);
        mTvValue.setText(unit.m_value!=null && !unit.m_value.trim().equals("") ? unit.m_value : "--");

        return v;
    }

    /**
     * 分红派息的内容
     *
     * @param group
     * @return
     */
    public View getFHPXItem(CommonGroup group) {

        View v = View.inflate(context, R.layout.market_item_stock_f10_jk_fhpx, null);
        TextView mTvND = (TextView) v.findViewById(R.id.tv_nd);
        TextView mTvXQ = (TextView) v.findViewById(R.id.tv_xq);
        TextView mTvCQR = (TextView) v.findViewById(R.id.tv_cqr);

        for (int j = 0; j < group.m_eles.size(); j++) {

            CommonRowUnit unit = group.m_eles.get(j);
            // The test asks whether the literal ends with the key, so a key of "nd" matches. Each
            // matched unit uses the same rule: a null or blank value shows "--", otherwise the
            // value as sent. When several units match, the last one wins.
            if ("nd".endsWith(unit.m_key)) {
                String value="--";
                if(unit.m_value!=null && !unit.m_value.trim().equals("")){
                    value=unit.m_value;
                }
                mTvND.setText(value);
            }else if("pxr".endsWith(unit.m_key) && getArguments().getString("code").startsWith("N")) {
                String value="--";
                if(unit.m_value!=null && !unit.m_value.trim().equals("")){
                    value=unit.m_value;
                }
                mTvND.setText(value);
            }

            if ("xq".endsWith(unit.m_key)) {
                String value="--";
                if(unit.m_value!=null && !unit.m_value.trim().equals("")){
                    value=unit.m_value;
                }
                mTvXQ.setText(value);
            }

            // The "cqr" value is written only when ReportBase classes mStockCode as SH, SZ, HK or
            // US; for any other code the cell keeps its layout text.
            if ("cqr".endsWith(unit.m_key) && (ReportBase.isSH(mStockCode) || ReportBase.isSZ(mStockCode))) {
                String value="--";
                if(unit.m_value!=null && !unit.m_value.trim().equals("")){
                    value=unit.m_value;
                }
                 mTvCQR.setText(value);
            } else if ("cqr".endsWith(unit.m_key) && ReportBase.isHK(mStockCode)) {
                String value="--";
                if(unit.m_value!=null && !unit.m_value.trim().equals("")){
                    value=unit.m_value;
                }
                mTvCQR.setText(value);
            }else if("cqr".endsWith(unit.m_key) && ReportBase.isUS(mStockCode)){
				String value="--";
				if(unit.m_value!=null && !unit.m_value.trim().equals("")){
					value=unit.m_value;
				}
				mTvCQR.setText(value);
			}
        }

        return v;
    }

    /**
     * The code is kept in the arguments Bundle, which Android restores when it re-creates the
     * fragment, and every later step reads it from there.
     */
    public static F10FragmentJK newInstance(String code) {
        LogUtil.i(TAG, "newInstance");
        F10FragmentJK fragment = new F10FragmentJK();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }
}
