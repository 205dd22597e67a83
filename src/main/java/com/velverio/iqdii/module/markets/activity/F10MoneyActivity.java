/*
 * Shows the money-flow history of one stock as two charts: an intraday line chart and a bar chart
 * of multi-day totals. onCreate reads the stock code, initViews sets up both charts and the scroll
 * container, then initData sends two requests. getHistroyMoney's callback sends DAY responses to
 * the bar chart and every other type to the line chart. The axis fields and the session times
 * (startTime and the rest) are shared between the setup, data and label-formatting methods. Axes
 * must be configured before any response arrives, which is why views are set up before data is
 * requested.
 */
package com.velverio.iqdii.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.apkfuns.logutils.LogUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshMyScrollView;
import com.handmark.pulltorefresh.library.extras.MyScrollView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.markets.bean.CapitalValueBean;
import com.velverio.iqdii.module.newstock.model.BarChartData;
import com.velverio.iqdii.service.market.MarketService;
import com.velverio.iqdii.service.market.response.ResponseHistoryMoney;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.view.chart.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public class F10MoneyActivity extends BaseActivity {

    /**
     * Read from the launching Intent, so each screen keeps its own stock code.
     */
    private String stockCode;
    /**
     * Each response, success or failure, calls onRefreshComplete on it.
     */
    private PullToRefreshMyScrollView pulltorefreshscrollview;
    /**
     * Kept as a field so setLineXaxis can reset its maximum and label formatter each time minute
     * data arrives.
     */
    private XAxis linexAxis;

    /**
     * Passed through as the request type; onSuccess treats DAY as bar data and anything else as
     * line data.
     */
    public static final int MINUTE = 17003;
    public static final int DAY = 17004;
    private XAxis barxAxis;

    /**
     * Puts the code under the "stockCode" extra that onCreate reads back.
     */
    public static void startActivity(Context context, String mStockCode) {
        Intent intent = new Intent(context, F10MoneyActivity.class);
        intent.putExtra("stockCode", mStockCode);
        context.startActivity(intent);
    }

    private BarChart moneyBarChart;
    private LineChart moneyLineChart;
    /**
     * Its min and max are replaced from each minute response so the four forced labels span the
     * data.
     */
    private YAxis axisLineLeft;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_f10_money);
        // Must run before initData, because every request sends stockCode.
        stockCode = getIntent().getStringExtra("stockCode");
        initViews();
        initData();

    }

    private void initViews() {
        setTitleBackPress();
        pulltorefreshscrollview = (PullToRefreshMyScrollView) findViewById(R.id.pulltorefreshscrollview);
        // DISABLED stops pulls from starting a refresh; the listener below then runs only if the
        // mode is changed.
        pulltorefreshscrollview.setMode(PullToRefreshBase.Mode.DISABLED);

        moneyLineChart = (LineChart) findViewById(R.id.money_line_chart);
        moneyBarChart = (BarChart) findViewById(R.id.money_bar_chart);
        initLineView();
        initBarView();
        pulltorefreshscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                // A refresh reloads only the minute series, starting from "093000".
                getHistroyMoney(MINUTE, "093000");
            }
        });

    }

    private void initBarView() {
        // 设置背景颜色
        moneyBarChart.setBackgroundColor(Color.WHITE);
        // 设置顶部偏移量
        moneyBarChart.setExtraTopOffset(-30f);
        // 设置底部偏移量
        moneyBarChart.setExtraBottomOffset(10f);

        // Side offsets keep the outer bars' value labels from being clipped at the chart edges.
        moneyBarChart.setExtraLeftOffset(20f);
        moneyBarChart.setExtraRightOffset(20f);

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
        barxAxis.setTextSize(12);
        // Range 0 to 4 with granularity 1 and centred labels fits four bars, which setMoneyBarView
        // places at x 0.5, 1.5, 2.5 and 3.5.
        barxAxis.setAxisMinValue(0f);
        barxAxis.setAxisMaxValue(4f);
        barxAxis.setLabelCount(4);
        barxAxis.setCenterAxisLabels(true);
        barxAxis.setGranularity(1);


        YAxis left = moneyBarChart.getAxisLeft();
        left.setDrawLabels(false); // no axis labels

        // Extra space above and below the bars, as a percent of the range, leaves room for the
        // value labels drawn beyond each bar's end.
        left.setSpaceTop(25);
        left.setSpaceBottom(20);

        left.setDrawAxisLine(false); // no axis line
        left.setDrawGridLines(false); // no grid lines
        // The zero line is the only reference line, marking where positive bars end and negative
        // ones begin.
        left.setDrawZeroLine(true); // draw a zero line
        left.setZeroLineColor(Color.GRAY);
        left.setZeroLineWidth(0.7f);

        moneyBarChart.getAxisRight().setEnabled(false);

        moneyBarChart.getLegend().setEnabled(false);

    }


    private void initLineView() {
        linexAxis = moneyLineChart.getXAxis();
        moneyLineChart.setTouchEnabled(false);
        moneyLineChart.setPinchZoom(false);
        moneyLineChart.setScaleEnabled(false);
        axisLineLeft = moneyLineChart.getAxisLeft();
        YAxis axisRight = moneyLineChart.getAxisRight();
        axisRight.setDrawLabels(false);//设置是否显示坐标刻度
        axisRight.setDrawAxisLine(true);//设置是否显示坐标轴
        axisRight.setDrawGridLines(false);//是否设置显示网格
        axisRight.setDrawZeroLine(false);
        axisLineLeft.setEnabled(true);
        axisLineLeft.setDrawLabels(true);
        axisLineLeft.setDrawZeroLine(false);//是否显示0线
        // Forcing exactly four labels spaces them evenly between the min and max set in
        // setMoneyLineView.
        axisLineLeft.setLabelCount(4,true);
        axisLineLeft.setDrawAxisLine(true);
        axisLineLeft.setYOffset(7);//刻度值沿y轴偏移量
        axisLineLeft.setXOffset(1);//刻度值沿x轴偏移量
        axisLineLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//设置刻度值在图标内或图表外
        axisLineLeft.setValueFormatter(new LineLeftValueFormatter());


        moneyLineChart.setDescription("");
        moneyLineChart.setNoDataTextDescription("");
        moneyLineChart.setNoDataText("");
        linexAxis.setDrawGridLines(true);
        linexAxis.setDrawAxisLine(true);
        linexAxis.setDrawLabels(true);
        linexAxis.setTextColor(0xFFA0A0A0);
        linexAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        linexAxis.setTextSize(12);
        // Forcing three labels puts them at 0, max/2 and max, the only three values the formatter
        // in setLineXaxis gives text to.
        linexAxis.setLabelCount(3,true);
        linexAxis.setYOffset(10);
        // Shifts the first and last labels inward so the start and end times are not cut off.
        linexAxis.setAvoidFirstLastClipping(true);

    }


    /**
     * Formats left-axis values with JNumber.volumeFormatChina, the same formatting the bar values
     * use.
     */
    private class LineLeftValueFormatter implements AxisValueFormatter {


        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String barValue = JNumber.volumeFormatChina(value, true);
            return barValue;
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }


    /**
     * super(0) sets zero decimals, but the override returns volumeFormatChina text for every bar
     * value.
     */
    private class BarValueFormatter extends DefaultValueFormatter {

        public BarValueFormatter() {
            super(0);
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String barValue = JNumber.volumeFormatChina(value, true);
            return barValue;
        }

    }


    private void initData() {
        // The two requests are independent and may finish in either order, since each response
        // fills a different chart.
        getHistroyMoney(MINUTE, "090000");
        getHistroyMoney(DAY, "0");
    }


    private void getHistroyMoney(final int type, String dataStr) {
        // type is final so the callback can choose the chart; dataStr and 1000 go to the service
        // unchanged.
        MarketService.getInstance().getHistoryMoneyFlows(getRequestSmart(), stockCode, type, dataStr, 1000, new BaseCallBack<ResponseHistoryMoney>() {
            @Override
            public void onSuccess(ResponseHistoryMoney responseHistoryMoney) {
                ResponseHistoryMoney.DataBean data = responseHistoryMoney.getData();
                // With null data no chart changes, but the refresh indicator is still stopped
                // below.
                if (data != null) {
                    if (type == DAY) {
                        setMoneyBarView(data);
                    } else {
                        setMoneyLineView(data);
                    }
                }
                pulltorefreshscrollview.onRefreshComplete();
            }

            @Override
            protected void onFailure(int ret_code, String ret_msg) {
                pulltorefreshscrollview.onRefreshComplete();
            }
        });
    }

    /**
     * Session boundaries taken from the minute response's ts and read later by the x-axis
     * formatter; they stay 0 until the first minute response.
     */
    int startTime, startMidTime, endMidTime, endTime;

    /**
     * Each list row holds a time at index 0 and a value at index 1. ts gives two pairs: the first
     * holds start and first-session end, the second holds second-session start and end. Pairs past
     * index 1 are ignored, and if ts has one pair endMidTime and endTime keep their earlier
     * values.
     */
    private void setMoneyLineView(ResponseHistoryMoney.DataBean data) {
        List<List<Double>> list = data.getList();
        List<List<Integer>> ts = data.getTs();
        for (int i = 0; i < ts.size(); i++) {
            List<Integer> integers = ts.get(i);
            if (i == 0) {
                startTime = integers.get(0);
                startMidTime = integers.get(1);
            } else if (i == 1) {
                endMidTime = integers.get(0);
                endTime = integers.get(1);
            }
        }

        ArrayList<Entry> lineEntrys = new ArrayList<>();
        int lastTime = 0;
        for (int i = 0; i < list.size(); i++) {
            List<Double> integers = list.get(i);
            Entry entry = new Entry();
            double l = integers.get(1);
            float value = (float) l;
            entry.setY(value);
            // X is the row index, not the time, so points are evenly spaced and the axis maximum
            // set in setLineXaxis maps them onto the session.
            entry.setX(i);
            // Only the last row's time is kept; it tells how far through the session the data
            // reaches. With an empty list lastTime stays 0.
            if (i == list.size() - 1) {
                double aDouble = integers.get(0);
                lastTime = (int) aDouble;
            }
            lineEntrys.add(entry);
        }
        CapitalValueBean capitalValueBean = ChartUtils.getMaxLong(list);
        LogUtils.d(capitalValueBean.getMax() + "：" + capitalValueBean.getMin());

        // The max and min from ChartUtils.getMaxLong fix the left axis range instead of letting
        // the chart pick it.
        axisLineLeft.setAxisMaxValue((float) capitalValueBean.getMax());
        axisLineLeft.setAxisMinValue((float) capitalValueBean.getMin());


        // Blue line, 1.5 wide, with no label.
        LineDataSet lineDataSet = ChartUtils.getLineSet(lineEntrys, "", 0xFF308FFF, 1.5f);
        // Runs before setData so the new axis maximum and labels apply to this draw.
        setLineXaxis(lineEntrys, lastTime);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        LineData lineData = new LineData(dataSets);
        moneyLineChart.setData(lineData);
        // Setting data and animating redraws the chart; earlier data sets are replaced, not
        // merged.
        moneyLineChart.animateY(1400, Easing.EasingOption.EaseInOutQuart);


    }

    private void setLineXaxis(ArrayList<Entry> lineEntrys, int lastTime) {
        // All three times go through formatTime then getLongTime, so they share one unit and their
        // differences can be divided.
        double endTimeLong = JDate.getLongTime(JDate.formatTime(endTime));
        double startTimeLong = JDate.getLongTime(JDate.formatTime(startTime));
        double lastTimeLong = JDate.getLongTime(JDate.formatTime(lastTime));
        double v = endTimeLong - startTimeLong;
        // The axis max is size × (endTimeLong - startTimeLong) / (lastTimeLong - startTimeLong).
        // For example, 100 points with a ratio of 1.5 give a max of 150, so the plotted line
        // leaves room to the right.
        double timeRate = v / (lastTimeLong - startTimeLong);
        int size = lineEntrys.size();
        double maxValue = size * timeRate;
        linexAxis.setAxisMaxValue((float) maxValue);
        linexAxis.setValueFormatter(new AxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String time = "";
                float axisMaximum = axis.getAxisMaximum();
                LogUtils.d(value);
                // Exact float comparison works because the forced three-label count yields exactly
                // 0, max/2 and max. With max 150, the labels fall at 0, 75 and 150, and any other
                // value gets empty text.
                if (value == 0) {
                    time = JDate.formatTime(startTime);
                } else if (value == axisMaximum / 2) {
                    // The middle label shows both the first session's end and the second session's
                    // start.
                    time = JDate.formatTime(startMidTime) + "/" + JDate.formatTime(endMidTime);
                } else if (value == axisMaximum) {
                    time += "" + JDate.formatTime(endTime);
                }
                return time;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
    }

    /**
     * Each row is converted to a bar: index 1 is the value and index 0, cast to int, is the day
     * code used for the label. For example, row i=2 holding [5, -1200000] becomes a bar at x 2.5
     * labelled "5天".
     */
    private void setMoneyBarView(ResponseHistoryMoney.DataBean hisDataBean) {

        List<List<Double>> list = hisDataBean.getList();
        final List<BarChartData> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<Double> integers = list.get(i);
            double xx = integers.get(1);
            double xDate = integers.get(0);
            float yValue = (float) xx;
            BarChartData barChartData = new BarChartData(0.5f + i, yValue, (int) xDate);
            data.add(barChartData);
        }

        // Replaces the light grey set in initBarView once real data exists.
        barxAxis.setTextColor(getResources().getColor(R.color.base_text_black_color));
        barxAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // (int) value truncates a label position to a bar index, and clamping to 0..size-1
                // keeps positions up to 4 inside the data list.
                int index = Math.min(Math.max((int) value, 0), data.size() - 1);
                BarChartData barChartData = data.get(index);
                int xAxisValue = barChartData.xAxisValue;
                String date = "";
                // Only day codes 0, 3, 5 and 20 get text ("今天" is today); any other code gives an
                // empty label.
                if (xAxisValue == 0) {
                    date = "今天";

                } else if (xAxisValue == 3) {

                    date = "3天";

                } else if (xAxisValue == 5) {

                    date = "5天";

                } else if (xAxisValue == 20) {
                    date = "20天";

                }
                return date;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });


        // The formatter keeps a reference to data, so the list must not change after this point.
        setMoneyBarChartData(data);

    }

    private void setMoneyBarChartData(List<BarChartData> dataList) {


        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        int green = Color.rgb(110, 190, 102);
        int red = Color.rgb(211, 74, 88);

        for (int i = 0; i < dataList.size(); i++) {
            BarChartData d = dataList.get(i);
            BarEntry entry = new BarEntry(d.xValue, d.yValue);
            values.add(entry);

            // Zero or positive values are red and negative values green, so a zero bar is red.
            if (d.yValue >= 0.0f) {
                colors.add(red);
            } else {
                colors.add(green);
            }
        }

        BarDataSet set = new BarDataSet(values, "");
        set.setColors(colors);
        // The same color list goes to the value text, so each label matches its bar.
        set.setValueTextColors(colors);
        set.setValueTextSize(12f);
        BarData data = new BarData(set);
        data.setValueFormatter(new BarValueFormatter());
        data.setValueTextSize(12f);
        data.setDrawValues(true);
        // Width 0.5 in x units leaves half-unit gaps between bars centred at i + 0.5.
        data.setBarWidth(0.5f);

        moneyBarChart.setData(data);
        // invalidate forces a redraw even when the animation does not run.
        moneyBarChart.animateY(1000);
        moneyBarChart.invalidate();
    }

}
