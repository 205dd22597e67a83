/*
 * Shows one stock's fund flow: once the fragment is first visible, it reads the stock code from
 * its arguments and requests fund-flow data through MarketService. On success, four inflow and
 * outflow ratios become percentages that fill four text views, a pie with a linked
 * PercentLineText, and a four-bar chart. On failure, or when the zjlx block is absent, the tip and
 * bar chart are hidden and an empty state is shown. initView must run before any response arrives,
 * because it creates barxAxis and the colors list that the data methods use. The percentage and
 * label fields written in setViewData and setMoneyBarView are read back later by the bar value
 * formatter at draw time.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.base.ui.BaseLazyLoadFragment;
import com.velverio.iqdii.module.markets.activity.F10MoneyActivity;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.service.market.MarketService;
import com.velverio.iqdii.service.market.response.ResponseStockMoney;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.view.chart.margin.pietable.PercentLineText;
import com.velverio.iqdii.view.chart.margin.pietable.PercentPie;
import com.velverio.iqdii.view.chart.margin.utils.EntyExpenses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * F10页-资金流向页面
 */

public class F10MoneyFragment extends BaseLazyLoadFragment implements View.OnClickListener {
    private PercentPie pie;
    private PercentLineText line;
    private TextView moreMoneyTv;//跳转更多资金流向页面
    private TextView mainInflowTv,mainOutflowTv,retailInflowTv,retailOutflowTv;
    private BarChart moneyBarChart;//资金流向柱形图
    private XAxis barxAxis;//x坐标数据
    private TextView today_money_tip_tv;
    private LinearLayout money_pie_ll;
    private RelativeLayout empty_view;
    private String m_code;
    private MarketsLogic mMarketLogic;

    /**
     * Percentages (ratio times 100) written by setViewData and reused by setMoneyBarView as the
     * bar heights.
     */
    private float zllr,zllc,shlr,shlc;

    //饼图相关参数
    private List<Integer> colors;
    /**
     * Added to colors in this order (main in, main out, retail in, retail out), so index 0..3 maps
     * to the same category in both the pie and the bar chart.
     */
    private int oval_red, oval_light_red, oval_green, oval_light_green;
    private List<EntyExpenses> list;

    /**
     * Stores the code under the "code" key that onFirstUserVisible reads back.
     */
    public static F10MoneyFragment newInstance(String p_code) {
        F10MoneyFragment fragment = new F10MoneyFragment();
        Bundle args = new Bundle();
        args.putString("code", p_code);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.market_fragment_f10money);

        pie = (PercentPie) mContentView.findViewById(R.id.pie);
        line = (PercentLineText) mContentView.findViewById(R.id.line);
        moreMoneyTv = (TextView) mContentView.findViewById(R.id.more_money_tv);
        mainInflowTv = (TextView) mContentView.findViewById(R.id.main_inflow_tv);
        mainOutflowTv = (TextView) mContentView.findViewById(R.id.main_outflow_tv);
        retailInflowTv = (TextView) mContentView.findViewById(R.id.retail_inflow_tv);
        retailOutflowTv = (TextView) mContentView.findViewById(R.id.retail_outflow_tv);
        today_money_tip_tv = (TextView) mContentView.findViewById(R.id.today_money_tip_tv);
        moneyBarChart = (BarChart) mContentView.findViewById(R.id.bar_chart);
        money_pie_ll = (LinearLayout) mContentView.findViewById(R.id.money_pie_ll);
        empty_view = (RelativeLayout) mContentView.findViewById(R.id.empty_view);

        moreMoneyTv.setOnClickListener(this);

        // Both calls must finish before data arrives, since setMoneyBarView needs barxAxis and
        // setViewData needs colors.
        initBarView();
        initColors();
    }

    private void initColors() {
        colors = new ArrayList<>();

        Resources resources = getResources();
        oval_red = resources.getColor(R.color.oval_red);
        oval_light_red = resources.getColor(R.color.oval_light_red);
        oval_green = resources.getColor(R.color.oval_green);
        oval_light_green = resources.getColor(R.color.oval_light_green);
        colors.add(oval_red);
        colors.add(oval_light_red);
        colors.add(oval_green);
        colors.add(oval_light_green);
    }

    @Override
    protected void onFirstUserVisible() {
        mMarketLogic = MarketsLogic.getInstance(context);
        Bundle bundle = getArguments();
        // With no arguments, m_code stays null and no request is made, so the views keep their
        // initial state.
        if (null != bundle) {
            m_code =bundle.getString("code");
            execReqStockZj();
        }
    }

    /**
     * 获得资金流向数据
     */
    private void execReqStockZj() {
        // A response without zjlx gives the NODATA state and a failed request gives the FAILURE
        // state, both with the same tip text.
        MarketService.getInstance().getStockMoney(getRequestSmart(), m_code, new BaseCallBack<ResponseStockMoney>() {
            @Override
            public void onSuccess(ResponseStockMoney t) {
                ResponseStockMoney.DataBean dataBean = t.getData();
                ResponseStockMoney.DataBean.ZjlxBean bean = dataBean.getZjlx();
                if (null != bean) {
                    setViewData(bean);
                }else {
                    showEmptViews(NODATA, "暂时没有今日资金流向数据");
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                showEmptViews(FAILURE, "暂时没有今日资金流向数据");
            }
        });
    }

    /**
     * Hides the tip and bar chart itself, then hands the pie container, tip and empty view to the
     * base class's showEmptyView.
     */
    private void showEmptViews(int requestState,String tip){
        today_money_tip_tv.setVisibility(View.GONE);
        moneyBarChart.setVisibility(View.GONE);
        showEmptyView(requestState,money_pie_ll,tip,empty_view);
    }

    private void setViewData(ResponseStockMoney.DataBean.ZjlxBean bean) {
        // The ratio is multiplied by 100 before being passed to keepTwoDecimal, so a ratio of
        // 0.1234 becomes 12.34 ahead of that call.
        zllr = (float) JNumber.keepTwoDecimal(bean.getZllr() / (float) 1.0 * 100);//主力流入
        zllc = (float) JNumber.keepTwoDecimal(bean.getZllc() / (float) 1.0 * 100);//主力流出
        shlr = (float) JNumber.keepTwoDecimal(bean.getShlr() / (float) 1.0 * 100);//散户流入
        shlc = (float) JNumber.keepTwoDecimal(bean.getShlc() / (float) 1.0 * 100);//散户流出
        mainInflowTv.setText(zllr + "%");
        mainOutflowTv.setText(zllc + "%");
        retailInflowTv.setText(shlr + "%");
        retailOutflowTv.setText(shlc + "%");
        list = new ArrayList<>();
        // Only positive shares become pie slices, so the list holds between zero and four entries.
        if (zllr > 0) {
            list.add(new EntyExpenses("主力流入", zllr, zllr));
        }
        if (zllc > 0) {
            list.add(new EntyExpenses("主力流出", zllc));
        }
        if (shlr > 0) {
            list.add(new EntyExpenses("散户流入", shlr));
        }
        if (shlc > 0) {
            list.add(new EntyExpenses("散户流出", shlc));
        }

        // Sorts slices largest first; the loop below then picks each slice's color by its type,
        // not by its rank, so a category keeps its color wherever it lands.
        Collections.sort(list, new SortMoneyCamparator());//降序排列
        // Holds color values, not indices; four slots cover the largest possible list and unused
        // slots stay 0. Example: retail in 40 and main in 30 give [oval_green, oval_red, 0, 0].
        int[] colorIndex = new int[4];
        for (int i = 0; i < list.size(); i++) {
            String mainType = list.get(i).getExpensesMainType();
            if (TextUtils.equals("主力流入", mainType)) {
                colorIndex[i] = colors.get(0);
            } else if (TextUtils.equals("主力流出", mainType)) {
                colorIndex[i] = colors.get(1);
            } else if (TextUtils.equals("散户流入", mainType)) {
                colorIndex[i] = colors.get(2);
            } else if (TextUtils.equals("散户流出", mainType)) {
                colorIndex[i] = colors.get(3);
            }
        }
        // Colors are set before the pie and line are linked to each other and given the sorted
        // list.
        pie.setPieColors(colorIndex);
        line.initi(list, pie);
        pie.initi(list, line);

        setMoneyBarView(bean);
    }

    /**
     * Raw label strings from the response, shown above the bars by BarValueFormatter instead of
     * the percentages.
     */
    private String shin, shout, zlout, zlin;

    private void setMoneyBarView(ResponseStockMoney.DataBean.ZjlxBean bean) {
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        shin = bean.getShin();
        shout = bean.getShout();
        zlout = bean.getZlout();
        zlin = bean.getZlin();
        // Bars sit at half-unit x positions, so on an axis from 0 to 4 each bar is centered in its
        // own unit slot. BarValueFormatter matches these exact x values, so moving a bar means
        // changing both places.
        BarEntry entry1 = new BarEntry((float) 0.5, zllr);//主力流入
        BarEntry entry2 = new BarEntry((float) 1.5, zllc);//主力流出
        BarEntry entry3 = new BarEntry((float) 2.5, shlr);//散户流入
        BarEntry entry4 = new BarEntry((float) 3.5, shlc);//散户流出

        values.add(entry1);
        values.add(entry2);
        values.add(entry3);
        values.add(entry4);

        // Turns the x axis line off when any value is zero or negative; the left axis zero line
        // set in initBarView marks the baseline.
        for (int i = 0; i < values.size(); i++) {
            float yData = values.get(i).getY();
            if (yData <= 0) {
                barxAxis.setDrawAxisLine(false);
            }
        }

        BarDataSet set1;
        set1 = new BarDataSet(values, "");
        // Bar i takes colors.get(i), which matches the pie colors because entry order follows the
        // color order.
        set1.setColors(colors);
        set1.setValueTextColors(colors);
        set1.setValueTextSize(12f);
        BarData moneyData = new BarData(set1);
        moneyData.setValueTextSize(12f);
        // Value labels come from the response strings, not from the bar heights.
        moneyData.setValueFormatter(new BarValueFormatter());
        moneyData.setBarWidth(0.5f);//设置柱形图宽度
        barxAxis.setTextColor(context.getResources().getColor(R.color.base_text_black_color));

        // Labels are computed at whole steps with granularity 1 and drawn centered between them,
        // so value 0 labels the slot that holds the bar at 0.5. Any value outside 0..3 gets an
        // empty label.
        barxAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String value1 = "";
                if (value == 0) {
                    value1 = "主力流入";
                } else if (value == 1) {
                    value1 = "主力流出";
                } else if (value == 2) {
                    value1 = "散户流入";
                } else if (value == 3) {
                    value1 = "散户流出";
                }
                return value1;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        moneyBarChart.setData(moneyData);
        // Starts a one-second vertical grow animation; invalidate then requests a redraw with the
        // new data.
        moneyBarChart.animateY(1000);
        moneyBarChart.invalidate();
    }

    /**
     * Reads shin, shout, zlout and zlin at draw time, so it always shows the strings from the most
     * recent setMoneyBarView call. Exact float equality works because 0.5 through 3.5 are exactly
     * representable. An entry at any other x gets an empty label.
     */
    private class BarValueFormatter implements com.github.mikephil.charting.formatter.ValueFormatter {
        public BarValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            float xData = entry.getX();
            String yStr = "";
            if (xData == 0.5) {
                yStr = zlin;
            } else if (xData == 1.5) {
                yStr = zlout;
            } else if (xData == 2.5) {
                yStr = shin;
            } else if (xData == 3.5) {
                yStr = shout;
            }
            return yStr;
        }
    }

    /**
     * Uses a raw Comparator that casts both arguments to EntyExpenses. The arguments to
     * Float.compare are swapped, which makes the order descending: comparing 30 with 40 gives a
     * positive result, so 40 sorts first.
     */
    class SortMoneyCamparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            EntyExpenses student1 = (EntyExpenses) lhs;
            EntyExpenses student2 = (EntyExpenses) rhs;
            float num1 = student1.getExpensesNum();
            float num2 = student2.getExpensesNum();
            return Float.compare(num2, num1);
        }
    }

    /**
     * Assigns barxAxis, so it must run before setMoneyBarView. The x range of 0 to 4 with four
     * centered labels gives one unit slot per bar.
     */
    private void initBarView() {
        moneyBarChart.setBackgroundColor(Color.WHITE);
        moneyBarChart.setExtraTopOffset(-30);
        moneyBarChart.setExtraBottomOffset(10);
        moneyBarChart.setExtraLeftOffset(20);
        moneyBarChart.setExtraRightOffset(20);
        moneyBarChart.setDrawBarShadow(false);
        moneyBarChart.setDrawValueAboveBar(true);
        moneyBarChart.setScaleEnabled(false);
        moneyBarChart.setDescription("");
        moneyBarChart.setNoDataTextDescription("");
        moneyBarChart.setNoDataText("");
        moneyBarChart.setPinchZoom(false);
        moneyBarChart.setDrawGridBackground(false);

        barxAxis = moneyBarChart.getXAxis();
        barxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barxAxis.setDrawGridLines(false);
        barxAxis.setDrawAxisLine(false);

        barxAxis.setTextColor(Color.LTGRAY);
        barxAxis.setTextSize(12f);
        barxAxis.setAxisMinValue(0f);
        barxAxis.setAxisMaxValue(4f);
        barxAxis.setLabelCount(4);
        barxAxis.setCenterAxisLabels(true);
        barxAxis.setGranularity(1f);

        YAxis leftAxis = moneyBarChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        // Pads the y range above and below the data, leaving room for the value labels drawn above
        // the bars and for negative bars.
        leftAxis.setSpaceTop(25f);
        leftAxis.setSpaceBottom(20f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(Color.GRAY);
        leftAxis.setZeroLineWidth(0.7f);

        moneyBarChart.getAxisRight().setEnabled(false);
        moneyBarChart.getLegend().setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Only the "more" link is handled; it opens the detailed fund-flow screen for the code
        // read in onFirstUserVisible.
        switch (v.getId()) {
            case R.id.more_money_tv:
                F10MoneyActivity.startActivity(context,m_code);
                break;
        }
    }
}
