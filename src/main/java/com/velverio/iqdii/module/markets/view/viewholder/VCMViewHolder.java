/*
 * Builds a swipeable floating panel of market-event pages. setView binds the pager, the four
 * indicator dots and the close area. setData then adds or drops one page each for the VCM, CAS and
 * IEPV info, depending on whether each carries a price, and showTeletextMsg or initRoadVideo
 * append message pages. The pages live in the views list, which ViewPagerAdapter reads directly,
 * so each change is followed by notifyDataSetChanged. The dots list keeps the same order as views
 * so that MyOnPageChangeListener can focus dot i for page i.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.reportService.CASInfo;
import com.velverio.iqdii.service.reportService.IPEVInfo;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.VCMInfo;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.view.viewpager.PagingViewPager;

import java.util.ArrayList;

public class VCMViewHolder implements View.OnClickListener {
    private ViewPagerAdapter viewPagerAdapter;
    private FrameLayout vcm_delete_fl;
    private PagingViewPager viewpager;
    /**
     * Page list shared by reference with ViewPagerAdapter; the adapter reads its size and items on
     * demand, so adding or removing here changes the pager once notifyDataSetChanged runs.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Holds the indicator dots in the order their pages were first added, so index i here belongs
     * to page i in views; onPageSelected relies on that pairing.
     */
    private ArrayList<View> dots;
    private View vDot0;
    private View vDot1;
    private View vDot2;
    private View vDot3;
    private OnVCMCloseListener onVcmCloseListener;
    private Context mContext;
    private ImageView vcm_delete_iv;
    //第一页的控件
    private View page1;
    private TextView startTimeTv;
    private TextView marketCkPriceTv;
    private TextView endTimeTv;
    private TextView marketUpDownTv;

    //第二页的空间
    private View page2;
    private TextView casPriceTv;
    private TextView casCkpriceTv;
    private TextView cvsReferencePriceTv;
    private TextView balanceTv;

    //第三页的空间
    private View page3;
    private TextView iepBalanceTv;
    private TextView iepBalanceNumTv;

    private View rootView;

    //第四页
    private View page4;
    private LinearLayout page4_ll;

    //图文消息内容
    private String teletextMsg;

    private int count; //变量的作用，保证当多个图文消息来时，第首个图文消息显示点，其余的图文消息不显示点

    private int selectedFlag;//viewpager当前的滚动状态

    //接口，用于回调关闭vcm悬浮窗
    public interface OnVCMCloseListener{
        void onVcmClose();
    }
    /**
     * The context is kept only to inflate the page layouts and the message dialog. setView must
     * run before any other method because it creates the lists, the adapter and the root
     * reference.
     */
    public VCMViewHolder(Context context){
        this.mContext=context;
    }

    public void setView(View view){
        this.rootView=view;
        viewpager= (PagingViewPager) view.findViewById(R.id.viewpager);
        dots = new ArrayList<View>();
        // views is replaced here before the adapter is built, so the adapter and this class share
        // this new list.
        views = new ArrayList<View>();
        vDot0 = rootView.findViewById(R.id.v_dot0);
        vDot1 = rootView.findViewById(R.id.v_dot1);
        vDot2 = rootView.findViewById(R.id.v_dot2);
        vDot3 = rootView.findViewById(R.id.v_dot3);
        vcm_delete_iv=(ImageView)view.findViewById(R.id.vcm_delete_iv);
        vcm_delete_fl = (FrameLayout) view.findViewById(R.id.vcm_delete_fl);
        vcm_delete_fl.setOnClickListener(this);
        viewpager.addOnPageChangeListener(new MyOnPageChangeListener());
        viewPagerAdapter =  new ViewPagerAdapter(views);
        viewpager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();
    }
    /**
     * Each section is shown only when its info is non-null and its price is non-empty; otherwise
     * its page is removed from views and its dot hidden. Pages already present from an earlier
     * call keep their slot and only get their text refreshed.
     */
    public void setData(ResponseReportAndOL data){
        CASInfo casInfo=data.getCasInfo();
        VCMInfo vcmInfo=data.getVcmInfo();
        IPEVInfo ipevInfo=data.getIpevInfo();

        if(vcmInfo==null||TextUtils.isEmpty(vcmInfo.price)){
            views.remove(page1);
            vDot0.setVisibility(View.GONE);
        }else{
            initVCM(vcmInfo);
        }

        if(casInfo==null||TextUtils.isEmpty(casInfo.price)){
            views.remove(page2);
            vDot1.setVisibility(View.GONE);
        }else{
            initCAS(casInfo);
        }

        if(ipevInfo==null||TextUtils.isEmpty(ipevInfo.price)){
            views.remove(page3);
            vDot2.setVisibility(View.GONE);
        }else{
            initIEPV(ipevInfo);
        }

        // Hides the whole panel when no page is left, for example when all three infos lack a
        // price and no message page was added.
        if (views.isEmpty()) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        viewPagerAdapter.notifyDataSetChanged();
    }

    private void initVCM(VCMInfo vcmInfo) {
        // page1 starts null, so the first call inflates it. A page removed by setData and needed
        // again later is appended at the end. With VCM and IEPV first, views is [page1, page3] and
        // dots is [vDot0, vDot2]; when CAS arrives later they become [page1, page3, page2] and
        // [vDot0, vDot2, vDot1], keeping page and dot indexes paired.
        if (!views.contains(page1)) {
            page1 = View.inflate(mContext, R.layout.vcm_view_page1, null);
            views.add(page1);
            // Only the page that becomes item 0 marks its dot as focused, matching the pager's
            // initial position.
            if(views.size()==1){
                vDot0.setBackgroundResource(R.drawable.base_dot_focused);
            }
            dots.add(vDot0);
        }
        vDot0.setVisibility(View.VISIBLE);
        startTimeTv = (TextView) page1.findViewById(R.id.start_time_tv);
        marketCkPriceTv = (TextView) page1.findViewById(R.id.market_ck_price_tv);
        endTimeTv = (TextView) page1.findViewById(R.id.end_time_tv);
        marketUpDownTv = (TextView) page1.findViewById(R.id.market_up_down_tv);
        String start = JDate.millisecondToTime(vcmInfo.start);
        String end = JDate.millisecondToTime(vcmInfo.end);
        startTimeTv.setText(start);
        marketCkPriceTv.setText(vcmInfo.price);
        endTimeTv.setText(end);
        // Shows the band as lower/upper, e.g. 9.50/10.50.
        marketUpDownTv.setText(vcmInfo.lower+"/"+vcmInfo.upper);
    }

    private void initCAS(CASInfo casInfo) {
        if (!views.contains(page2)) {
            page2 = View.inflate(mContext, R.layout.vcm_view_page2, null);
            views.add(page2);
            if (views.size() == 1) {
                vDot1.setBackgroundResource(R.drawable.base_dot_focused);
            }
            dots.add(vDot1);
        }
        vDot1.setVisibility(View.VISIBLE);
        casPriceTv = (TextView) page2.findViewById(R.id.cas_price_tv);
        casCkpriceTv = (TextView) page2.findViewById(R.id.cas_ckprice_tv);
        cvsReferencePriceTv = (TextView) page2.findViewById(R.id.cvs_reference_price_tv);
        balanceTv = (TextView) page2.findViewById(R.id.balance_tv);
        // The CAS band is shown as lower-upper; the reference price goes into its own field below.
        casPriceTv.setText(casInfo.lower + "-" + casInfo.upper);
        String dir = casInfo.dir;
        // S shows the seller label and B the buyer label; any other value leaves the field's
        // previous text in place.
        if (TextUtils.equals(dir, "S")) {
            casCkpriceTv.setText("卖方");
        } else if (TextUtils.equals(dir, "B")) {
            casCkpriceTv.setText("买方");
        }
        String turnover = StockUtil.formatValueWithUnit(casInfo.turnover);
        balanceTv.setText(turnover);
        cvsReferencePriceTv.setText(casInfo.price);
    }

    private void initIEPV(IPEVInfo ipevInfo) {
        if (!views.contains(page3)) {
            page3 = View.inflate(mContext, R.layout.vcm_view_page3, null);
            views.add(page3);
            if (views.size() == 1) {
                vDot2.setBackgroundResource(R.drawable.base_dot_focused);
            }
            dots.add(vDot2);
        }
        vDot2.setVisibility(View.VISIBLE);
        iepBalanceTv = (TextView) page3.findViewById(R.id.iep_balance_tv);
        iepBalanceNumTv = (TextView) page3.findViewById(R.id.iep_balance_num_tv);
        iepBalanceTv.setText(ipevInfo.price);
        String volume = StockUtil.formatValueWithUnit(ipevInfo.volume);
        iepBalanceNumTv.setText(volume);
    }

    /**
     * 显示道路交通视频信息
     * @param roadvideo
     */
    public void initRoadVideo(String roadvideo){
        // Each call inflates a new page appended after the data pages, and no dot is added for it.
        page4 = View.inflate(mContext, R.layout.vcm_view_page4, null);
        views.add(page4);
        viewPagerAdapter.notifyDataSetChanged();

        TextView msg_tv= (TextView) page4.findViewById(R.id.msg_tv);
        page4_ll= (LinearLayout) page4.findViewById(R.id.page4_ll);

        msg_tv.setText(roadvideo);
    }
    /**
     * 显示图文信息
     * @param msg
     */
    public void showTeletextMsg(String msg){

        page4 = View.inflate(mContext, R.layout.vcm_view_page4, null);
        views.add(page4);
        // The message dot is added at most once, and only if the first message arrives while
        // another page exists. With the VCM page shown, the first call sees views size 2 and count
        // 0, so vDot3 is added and shown. A later call sees count 1 and takes the else branch,
        // setting vDot3 to GONE. If the first message arrives with no other page, size is 1, no
        // dot is added and count still rises.
        if(views.size()>1&&count==0){
            dots.add(vDot3);
            vDot3.setVisibility(View.VISIBLE);
        }else{
            vDot3.setVisibility(View.GONE);
        }
        count++;

        TextView msg_tv= (TextView) page4.findViewById(R.id.msg_tv);
        page4_ll= (LinearLayout) page4.findViewById(R.id.page4_ll);
        // The text is kept so showTeleMsg can show the latest message in its dialog.
        teletextMsg=msg;
        msg_tv.setText(msg);
        viewPagerAdapter.notifyDataSetChanged();

        if (views.isEmpty()) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnVcmCloseListener(OnVCMCloseListener onVcmCloseListener){
        this.onVcmCloseListener=onVcmCloseListener;
    }
    /**
     * Tapping the close area hides the panel and then notifies the listener if one was set; the
     * pages stay in views.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.vcm_delete_fl){
            rootView.setVisibility(View.GONE);
            if(onVcmCloseListener!=null){
                onVcmCloseListener.onVcmClose();
            }
        }else if(v.getId()==R.id.msg_tv){
        }
    }

    /**
     * Shows the last message from showTeletextMsg in a dialog sized to its content, closed by its
     * close icon or by a touch outside.
     */
    private void showTeleMsg(){
        final View contentView = View.inflate(mContext, R.layout.market_freetext_dialog, null);
        final Dialog freetextDialog = new Dialog(mContext, R.style.mydialog);
        freetextDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = freetextDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); //设置窗口弹出动画
        freetextDialog.setCanceledOnTouchOutside(true); //设置窗口是否可以通过点击外部来关闭
        freetextDialog.show();

        ImageView dialog_tb_close_freetext=(ImageView)contentView.findViewById(R.id.dialog_tb_close_freetext);
        TextView dialog_tv_freetext=(TextView)contentView.findViewById(R.id.dialog_tv_freetext);
        dialog_tv_freetext.setText(teletextMsg);
        dialog_tb_close_freetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freetextDialog.dismiss();
            }
        });

    }

    public class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;
        public ViewPagerAdapter(ArrayList<View> list) {
            views = list;
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very View it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(View view, int position) {
            // Attaches the stored page view instead of creating one, so a view in the list must
            // not already have another parent when this runs.
            View pageView = views.get(position);
            ((ViewPager) view).addView(pageView, 0);
            return pageView;
        }

        @Override
        public void destroyItem(View view, int position, Object e) {
            ((ViewPager) view).removeView((View) e);
        }
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Records ViewPager's scroll state constant: idle, dragging or settling.
            selectedFlag=state;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int page) {
            // Focuses dot i for page i and resets the others. For a page index past the end of
            // dots, such as a message page with no dot, every dot goes back to normal.
            for (int i = 0; i < dots.size(); i++) {
                if (page == i) {
                    dots.get(i).setBackgroundResource(R.drawable.base_dot_focused);
                } else {
                    dots.get(i).setBackgroundResource(R.drawable.base_dot_normal);
                }
            }
        }

    }
}
