/*
 * Test screen that loads quote-plus-K-line and quote-plus-intraday data for one stock code and
 * draws them into two MyCandleChart views. onCreate runs setViews, setListeners and then initData.
 * That order sets mStockReportLogic before onResume sends the first requests. onResume and the
 * search button both fire the same two requests. Each request's callback hands the response to
 * updateKLine or updateOL. The spinner picks which indicator the K-line chart uses.
 */
package com.velverio.iqdii.module.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.module.markets.view.kline.MyCandleChart;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.RequestReportAndKLine;
import com.velverio.iqdii.service.reportService.RequestReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;

public class KLineDemoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned from the StockReportLogic singleton in initData, and null until onCreate has
     * finished.
     */
    public StockReportLogic mStockReportLogic;
    
    private MyCandleChart mCvKLine;
    private MyCandleChart mCvOL;
    private Button mBtSearch;
    private EditText mEtStockCode;
    private Spinner mSpKLineIndex;
    
    /**
     * Requested on every resume until a search replaces it. After a search, resuming reloads the
     * typed code instead.
     */
    private String mStockCode = "B600971";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_kline_demo);
        
        setViews();
        setListeners();
        initData();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Both requests run on each resume, so returning to the screen reloads both charts.
        execReqReportAndKLine(mStockCode);
        execReqReportAndOL(mStockCode);
    }

    @Override
    public void onClick(View v) {

    }

    private void setViews(){
        mCvKLine = (MyCandleChart) findViewById(R.id.cv_kline);
        mCvOL = (MyCandleChart) findViewById(R.id.cv_kline_ol);
        mBtSearch = (Button) findViewById(R.id.bt_query);
        mEtStockCode = (EditText) findViewById(R.id.et_stock_code);
        mSpKLineIndex = (Spinner) findViewById(R.id.sp_kline_index);
    }

    private void setListeners(){
        mSpKLineIndex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions 0 to 3 map to useKPI(position + 1), e.g. position 2 gives
                // useKPI(3). Any other position changes nothing.
                switch (position) {
                    case 0:
                        mCvKLine.useKPI(1);
                        break;
                    case 1:
                        mCvKLine.useKPI(2);
                        break;
                    case 2:
                        mCvKLine.useKPI(3);
                        break;
                    case 3:
                        mCvKLine.useKPI(4);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        mBtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, with no trimming or empty check.
                mStockCode = mEtStockCode.getText().toString();
                execReqReportAndKLine(mStockCode);
                execReqReportAndOL(mStockCode);
            }
        });
    }
    
    private void initData() {
        mStockReportLogic = StockReportLogic.getInstance();
    }
    
    /**
     * 请求报价数据和k线数据
     * @param itemcode
     */
    private void execReqReportAndKLine(String itemcode) {
        RequestReportAndKLine req = new RequestReportAndKLine();
        req.m_itemcode = itemcode;
        // The request passes through putSession before it reaches the logic layer.
        putSession(req);
        mStockReportLogic.queryReportAndKLine(req, new ReqCallBack<ResponseReportAndKLine>() {
            @Override
            public void success(ResponseReportAndKLine t) {
                updateKLine(t);
            }
            
            @Override
            public void fail(Response t) {
            }
        });
    }
    
    
    /**
     * 请求报价数据和分时数据
     * @param stockCode
     */
    private void execReqReportAndOL(String stockCode) {
        RequestReportAndOL req = new RequestReportAndOL();
        putSession(req);
        req.m_itemcode = stockCode;
        mStockReportLogic.queryReportAndOL(req, new ReqCallBack<ResponseReportAndOL>() {
            @Override
            public void success(ResponseReportAndOL t) {
                updateOL(t);
            }
            @Override
            public void fail(Response t) {
            }
        });
    }
    
    private void updateOL(ResponseReportAndOL t) {
        // The intraday chart gets the item code, the m_ol series and the previous close from the
        // report part of the response.
        mCvOL.setDataOL(t.m_itemBaseInfo.m_itemcode,
                        t.m_ol,
                        t.m_report.m_prevclose);
    }
    
    private void updateKLine(ResponseReportAndKLine t) {
        // The K-line chart is always given the "day" period and false as the last argument,
        // together with the listing date and the m_units series.
        mCvKLine.setKLineData(t.m_itemBaseInfo.m_itemcode,
                              t.m_itemBaseInfo.m_listingdate,
                              t.m_units,
                              "day",
                              false);
    }
    
    /**
     * Opens this screen from any Context with a plain intent.
     */
    public static void intentMe(Context con) {
        Intent itn = new Intent(con, KLineDemoActivity.class);
        con.startActivity(itn);
    }
}
