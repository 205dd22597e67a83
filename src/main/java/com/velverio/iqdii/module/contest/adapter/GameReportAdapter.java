/*
 * Groups contest report entries by calendar day into a sectioned list, with one header per day and
 * one row per entry. upDateList counts entries per day and sorts the distinct days.
 * getSectionCount, getCountForSection and getSectionHeaderView read those results, so upDateList
 * must run before the list is drawn and again whenever the data changes. getItemView turns a
 * section and in-section position into an index in itemReportList, then fills the placeholder
 * tokens in the entry text through getReplaceContent and getClickableSpan. Tapping a span in the
 * text opens a participant's page or a stock detail page.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.handmark.pulltorefresh.library.extras.SectionedBaseAdapter;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.module.home.utils.DateComparator;
import com.velverio.iqdii.module.markets.activity.StockDetailsActivity;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.service.contestService.response.ResponseMatchReport;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.util.JDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

public class GameReportAdapter extends SectionedBaseAdapter {

    private List<ResponseMatchReport.DataBean.ListBean> itemReportList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Last section whose running total getItemView wrote to dateCountMap, so that total is only
     * summed once while that section's rows are drawn in a row.
     */
    private int oldSection;
    /**
     * Number of entries per day, keyed by the day Date from JDate.stringToDateDay; upDateList
     * rebuilds it and getCountForSection reads it.
     */
    Map<Date, Integer> timeCountMap = new HashMap<>();
    private TreeSet<Date> dateSet;
    /**
     * Distinct days in display order; section index i is the day at dateList.get(i).
     */
    private ArrayList<Date> dateList;
    /**
     * Running total of entries up to and including each section index, filled as getItemView draws
     * rows.
     */
    Map<Integer, Integer> dateCountMap = new HashMap<>();
    private Map<Date, List<ResponseMatchReport.DataBean.ListBean>> dateMaps = new HashMap<>();
    /**
     * uids and unms hold the user lists of the entry last passed to getReplaceContent and are
     * overwritten on each call.
     */
    private List<String> uids;
    private List<String> unms;
    /**
     * Builds the day sections at once, so the list passed in must be non-null.
     */
    public GameReportAdapter(Context context, ArrayList<ResponseMatchReport.DataBean.ListBean> itemReportList) {
        this.context = context;
        this.itemReportList = itemReportList;
        layoutInflater = LayoutInflater.from(context);
        upDateList(itemReportList);
    }

    /**
     * 更新列表
     *
     * @param itemReportList
     */
    public void upDateList(ArrayList<ResponseMatchReport.DataBean.ListBean> itemReportList) {
        // Sections map onto this list as consecutive runs, so entries must already be grouped by
        // day in the same order dateList ends up in; the list is kept by reference, not copied.
        this.itemReportList = itemReportList;
        timeCountMap.clear();
        // Example: entries on days A, A and B give timeCountMap {A=2, B=1}, that is, two sections
        // of sizes 2 and 1.
        for (int i = 0; i < this.itemReportList.size(); i++) {
            ResponseMatchReport.DataBean.ListBean listBean = this.itemReportList.get(i);
            String sortTime = listBean.getTime();
            Date date = JDate.stringToDateDay(sortTime);
            if (!timeCountMap.containsKey(date)) {
                /**
                 * 第一次放入，初始化数量
                 */
                timeCountMap.put(date, 1);
            } else {
                /**
                 * 不是第一次放入，数量自增
                 */
                Integer integer = timeCountMap.get(date);
                timeCountMap.put(date, ++integer);
            }
        }
        /**
         * 将时间集合系列化
         */
        dateSet = new TreeSet<>(timeCountMap.keySet());
        dateList = new ArrayList<>(dateSet);
        Collections.sort(dateList,new DateComparator());
        LogUtils.d(dateList);
    }

    @Override
    public Object getItem(int section, int position) {
        return 0;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return dateList.size();

    }

    @Override
    public int getCountForSection(int section) {
        // Unboxes the stored count; dateList and timeCountMap come from the same pass, so each
        // listed date has an entry.
        return timeCountMap.get(dateList.get(section));

    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Row views are not kept in a holder, so the text views are looked up again on every
            // call.
            convertView = layoutInflater.inflate(R.layout.game_report_item, null);
        }
        LogUtils.d("section" + section + "position" + position);
        Integer dateCount = getCountForSection(section);
        int positionInSectionForPosition = getPositionInSectionForPosition(position);
        int sectionForPosition = getSectionForPosition(position);
        LogUtils.d("positionInSectionForPosition" + positionInSectionForPosition);
        LogUtils.d("sectionForPosition" + sectionForPosition);
        // Section 0 stores its own count, and each later section adds its count to the total
        // stored for the previous section: counts 3, 2, 4 give totals 3, 5, 9. If the previous
        // section's total is missing, unboxing it throws and the catch drops the error.
        try {
            if (section > 0) {
                if (oldSection != section) {
                    int count = dateCountMap.get(section - 1);
                    dateCountMap.put(section, dateCount + count);
                    oldSection = section;
                }
            } else if (section == 0) {
                dateCountMap.put(section, dateCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("dateCount" + dateCount);
        if (section > 0) {
            try {
                // Converts the in-section position to a flat index by adding the counts of all
                // earlier sections. For counts 3, 2, 4 and section 2, position 1: 1 + 3 + 2 = 6.
                for (int s = 0; s < section; s++) {
                    position += getCountForSection(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.d(position);
        // position is now the flat index into itemReportList; it is correct only while sections
        // line up with the list order.
        final ResponseMatchReport.DataBean.ListBean listBean = itemReportList.get(position);
        final TextView report_content_tv = (TextView) convertView.findViewById(R.id.report_content_tv);
        TextView report_time_tv = (TextView) convertView.findViewById(R.id.report_time_tv);
        String filled_hour_min = listBean.getValues().getFilled_hour_min();
        String tcontent = listBean.getTcontent();
        LogUtils.d(filled_hour_min);
        report_time_tv.setText(filled_hour_min);
        // Colour shown behind a link while it is pressed.
        report_content_tv.setHighlightColor(context.getResources().getColor(R.color.btn_green_pressed));
        // Only text with ## tokens goes through placeholder replacement and gets clickable spans;
        // other text is shown as is.
        if (tcontent.contains("##")){
            report_content_tv.setText(getReplaceContent(listBean));
        }else {
            report_content_tv.setText(tcontent);
        }

        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        report_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;

    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.game_report_time_item, null);
        }
        TextView report_day_tv = (TextView) convertView.findViewById(R.id.report_day_tv);
        TextView report_month_tv = (TextView) convertView.findViewById(R.id.report_month_tv);
        TextView report_year_tv = (TextView) convertView.findViewById(R.id.report_year_tv);
        Date date = dateList.get(section);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Log.e("dateList", "" + calendar.get(Calendar.YEAR));
        // getDate gives the day of the month and getMonth counts from zero, so a date in March
        // shows month 2 + 1 = 3 with the month suffix.
        report_day_tv.setText(date.getDate() + "");
        report_month_tv.setText(date.getMonth() + 1 + "月");
        report_year_tv.setText(calendar.get(Calendar.YEAR) + "");
        return convertView;
    }

    /**
     * 替换字符
     *
     * @param listBean
     * @return
     */
    private SpannableString getReplaceContent(ResponseMatchReport.DataBean.ListBean listBean) {

        // Returns null when the text is empty; getItemView only calls this for text containing ##.
        String tcontent = listBean.getTcontent();
        SpannableString spanableInfo = null;
        ResponseMatchReport.DataBean.ListBean.ValuesBean values = listBean.getValues();
        //用戶id
        uids = values.getUid();
        unms = values.getUnm();
        String matchno = listBean.getMatchno();
        values.getFilled_hour_min();
        String matchcname = values.getMatchcname();
        List<String> name_codes = values.getName_code();
        List<String> codes = values.getCode();

        if (!TextUtils.isEmpty(tcontent)) {
            // Drops the time token and everything before the first [, so the shown text starts at
            // that bracket. The text must contain [, because indexOf gives -1 otherwise and
            // substring throws.
            if (tcontent.contains("##filled_hour_min##")) {
                tcontent = tcontent.replace("##filled_hour_min##", "");
                tcontent = tcontent.substring(tcontent.indexOf("["), tcontent.length());
            }
            // Tokens are numbered by list index: "##unm0## bought ##name_code0##" with unms
            // [userA] and name_codes [X] becomes "userA bought X".
            if (unms != null) {
                for (int i = 0; i < unms.size(); i++) {
                    tcontent = tcontent.replace("##unm" + i + "##", unms.get(i));
                }
            }
            if (tcontent.contains("##matchcname##")) {
                tcontent = tcontent.replace("##matchcname##", matchcname);
            }
            if (name_codes != null) {
                for (int i = 0; i < name_codes.size(); i++) {
                    tcontent = tcontent.replace("##name_code" + i + "##", name_codes.get(i));
                }
            }

            // Spans are placed on the final text, so their offsets match where the substituted
            // names ended up.
            spanableInfo = getClickableSpan(tcontent, matchcname, unms, uids, matchno, name_codes, codes);
        }
        return spanableInfo;
    }

    /**
     * 添加点击事件
     *
     * @param tcontent
     * @param matchcname
     * @param unms
     * @param uids
     * @param matchno
     * @param name_codes
     * @param codes
     * @return
     */
    private SpannableString getClickableSpan(String tcontent, String matchcname, List<String> unms, List<String> uids, String matchno, List<String> name_codes, List<String> codes) {
        // Each name gets its span at its first occurrence only; if a name is absent from the text,
        // indexOf gives -1 and setSpan throws.
        SpannableString spanableInfo = new SpannableString(tcontent);
        if (unms != null) {
            for (int i = 0; i < unms.size(); i++) {
                String unm = unms.get(i);
                int start = tcontent.indexOf(unm);
                int length = unm.length();
                // INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at
                // its end; type 2 marks a participant link.
                spanableInfo.setSpan(new Clickable(2, matchno, i, unms, uids), start, start + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        if (name_codes != null) {
            for (int i = 0; i < name_codes.size(); i++) {
                // codes is read at the same index as name_codes, so it needs at least as many
                // entries; entry i of each list describes the same stock.
                String stockcode = codes.get(i);
                String namecode = name_codes.get(i);
                int start = tcontent.indexOf(namecode);
                int length = namecode.length();
                spanableInfo.setSpan(new Clickable(1, matchno, matchcname, stockcode, namecode), start, start + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return spanableInfo;
    }

    /**
     * Span that opens a stock detail page when clickType is 1 and a participant's page when it is
     * 2; each constructor fills only the fields its type reads.
     */
    class Clickable extends ClickableSpan {
        private String matchName;
        private String stockCode;
        private String nameCode;
        private int clickType;
        private List<String> userIds;
        private List<String> userUnms;
        private String matchNo;
        private int i;

        /**
         * 跳转到股票详情
         *
         * @param type     1股票
         * @param matchname
         * @param stockcode
         * @param namecode
         */
        public Clickable(int type, String matchno, String matchname, String stockcode, String namecode) {
            this.clickType = type;
            this.matchNo = matchno;
            this.matchName = matchname;
            this.stockCode = stockcode;
            this.nameCode = namecode;
        }

        /**
         * 跳转到参赛页面
         *
         * @param type
         * @param matchno
         * @param i
         * @param unms
         * @param uids
         */
        public Clickable(int type, String matchno, int i, List<String> unms, List<String> uids) {
            this.clickType = type;
            this.userIds = uids;
            this.matchNo = matchno;
            this.userUnms = unms;
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            if (clickType == 1) {
                StockUtil.startStockDetailActivity(context, nameCode, stockCode, "A");
            } else if (clickType == 2) {
                // A participant span built without id or name lists does nothing when tapped.
                if (this.userIds != null && this.userUnms != null) {
                    String uid = this.userIds.get(i);
                    String unm = this.userUnms.get(i);
                    //跳转至参赛页面
                    OtherGradeActivity.startActivity(context, matchNo, uid, unm);
                }
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link colour and underline that the superclass applies.
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.base_blue_value));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }

    }

    /**
     * Opens StockDetailsActivity at index 0 of a one-item list whose code is the StockCodeUtil
     * prefix for market followed by code. The item type is "A" whatever market is passed.
     */
    public void startStockDetailActivity(String name, String code, String market) {

        Vector<ItemBaseInfo> objLst = new Vector<ItemBaseInfo>();

        ItemBaseInfo select_obj = new ItemBaseInfo();
        select_obj.m_name = name;
        select_obj.m_itemcode = StockCodeUtil.marketCodeToPrefix(market) + code;
        select_obj.m_type = "A";
        objLst.add(select_obj);
        StockDetailsActivity.intentMe(context, 0, objLst, "");
    }

}
