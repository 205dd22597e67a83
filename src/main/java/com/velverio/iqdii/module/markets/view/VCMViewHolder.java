/*
 * Keeps a swipeable block of up to three market info pages (VCM, CAS, IEPV) plus appended message
 * pages, with one dot per page. setView must be called first: it finds the pager, dots and close
 * button and binds the adapter to the same views list that every other method edits, so adds and
 * removes show after notifyDataSetChanged. setData fills or re-adds each page whose price is
 * non-empty, removes the page and hides its dot when the price is empty, and hides the whole block
 * when no page remains. Page swipes recolour dots by their position in dots, and the close button
 * hides the block and notifies OnVCMCloseListener.
 */
package com.velverio.iqdii.module.markets.view;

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
import com.velverio.iqdii.service.reportService.CASInfo;
import com.velverio.iqdii.service.reportService.IPEVInfo;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.VCMInfo;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.viewpager.PagingViewPager;

import java.util.ArrayList;

/**
 * 分时，指数页面VCM
 */
public class VCMViewHolder implements View.OnClickListener{
    private View rootView;
    private Context mContext;
    /**
     * viewPager每页的页面
     */
    private View page1;
    private View page2;
    private View page3;
    private View page4;
    private ArrayList<View> dots;
	private PagingViewPager viewpager;
	private ViewPagerAdapter viewPagerAdapter;
	
	private TextView startTimeTv;
	private TextView marketCkPriceTv;
	private TextView endTimeTv;
	private TextView marketUpDownTv;
	
	private TextView casPriceTv;
	private TextView casCkpriceTv;
	private TextView cvsReferencePriceTv;
	private TextView balanceTv;

	private TextView iepBalanceTv;
	private TextView iepBalanceNumTv;
	/**
	 * 图文消息
	 */
	private LinearLayout page4_ll;
	private FrameLayout vcm_delete_fl;
	/**
	 * This initial list is replaced in setView. The adapter and all page methods share that
	 * replacement.
	 */
	private ArrayList<View> views = new ArrayList<>();
	private String teletextMsg;
	private ImageView vcm_delete_iv;
	private int count;

	public VCMViewHolder(Context context) {
		this.mContext = context;
	}

	public void setView(View view){
		rootView = view;
		viewpager = (PagingViewPager) view.findViewById(R.id.viewpager);
		dots = new ArrayList<View>();
		// The fresh list is created before the adapter, which keeps this reference rather than a
		// copy of it.
		views = new ArrayList<View>();
		vDot0 = rootView.findViewById(R.id.v_dot0);
		vDot1 = rootView.findViewById(R.id.v_dot1);
		vDot2 = rootView.findViewById(R.id.v_dot2);
		vDot3 = rootView.findViewById(R.id.v_dot3);
		vcm_delete_iv = (ImageView) view.findViewById(R.id.vcm_delete_iv);
		vcm_delete_fl = (FrameLayout) view.findViewById(R.id.vcm_delete_fl);
		vcm_delete_fl.setOnClickListener(this);
		viewpager.addOnPageChangeListener(new MyOnPageChangeListener());
		viewPagerAdapter = new ViewPagerAdapter(views);
		viewpager.setAdapter(viewPagerAdapter);
		viewPagerAdapter.notifyDataSetChanged();
	}
	
	public void setData(ResponseReportAndOL responseReportAndOL) {
		CASInfo casInfo = responseReportAndOL.casInfo;
		VCMInfo vcmInfo = responseReportAndOL.vcmInfo;
		IPEVInfo ipevInfo = responseReportAndOL.ipevInfo;
		if (!TextUtils.isEmpty(vcmInfo.price)) {
			initVCM(vcmInfo);
		} else {
			// Removing a page that was never inflated (still null) leaves the list unchanged.
			views.remove(page1);
			vDot0.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(casInfo.price)) {
			initCAS(casInfo);
		} else {
			views.remove(page2);
			vDot1.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(ipevInfo.price)) {
			initIEPV(ipevInfo);
		} else {
			views.remove(page3);
			vDot2.setVisibility(View.GONE);
		}
		// The block is shown only while at least one page is left in views.
		if(views.isEmpty()) {
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
		}
		viewPagerAdapter.notifyDataSetChanged();
	}

	private void initVCM(VCMInfo vcmInfo) {
		// A page is inflated once and reused while it stays in the list. After removal, the next
		// non-empty price inflates a new one.
		if (!views.contains(page1)) {
			page1 = View.inflate(mContext, R.layout.vcm_view_page1, null);
	        views.add(page1);
		}
        // The dot is pre-focused only when this page is the sole page at that moment, because no
        // page-selected event fires for the first page.
        if(views.size() == 1){
        	vDot0.setBackgroundResource(R.drawable.base_dot_focused);
        }
        // onPageSelected matches dots to pages by index, so each dot is added to dots at most
        // once.
        if (!dots.contains(vDot0)) {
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
        // The price band is shown as "lower/upper".
        marketUpDownTv.setText(vcmInfo.lower + "/" +vcmInfo.upper);
	}
	
	private void initCAS(CASInfo casInfo) {
		if (!views.contains(page2)) {
			page2 = View.inflate(mContext, R.layout.vcm_view_page2, null);
	        views.add(page2);
		}
        if(views.size() == 1) {
        	vDot1.setBackgroundResource(R.drawable.base_dot_focused);
        }
        if (!dots.contains(vDot1)) {
        	dots.add(vDot1);
        }
        vDot1.setVisibility(View.VISIBLE);
        casPriceTv = (TextView) page2.findViewById(R.id.cas_price_tv);
        casCkpriceTv = (TextView) page2.findViewById(R.id.cas_ckprice_tv);
        cvsReferencePriceTv = (TextView) page2.findViewById(R.id.cvs_reference_price_tv);
        balanceTv = (TextView) page2.findViewById(R.id.balance_tv);
        casPriceTv.setText(casInfo.lower + "-" + casInfo.upper);
        String dir = casInfo.dir;
        // A direction other than "S" or "B" leaves the previous label untouched.
        if (TextUtils.equals(dir, "S")) {
			casCkpriceTv.setText("卖方");
		} else if(TextUtils.equals(dir, "B")) {
			casCkpriceTv.setText("买方");
		}
        // The raw turnover is formatted with a unit by StockUtil before display.
        String turnover = StockUtil.formatValueWithUnit(casInfo.turnover);   
        balanceTv.setText(turnover);
        cvsReferencePriceTv.setText(casInfo.price);
	}

	private void initIEPV(IPEVInfo ipevInfo) {
		if (!views.contains(page3)) {
			page3 = View.inflate(mContext, R.layout.vcm_view_page3, null);
	        views.add(page3);
		}
        if(views.size() == 1){
        	vDot2.setBackgroundResource(R.drawable.base_dot_focused);
        }
        if (!dots.contains(vDot2)) {
        	dots.add(vDot2);
        }
        vDot2.setVisibility(View.VISIBLE);
        iepBalanceTv = (TextView) page3.findViewById(R.id.iep_balance_tv);
        iepBalanceNumTv = (TextView) page3.findViewById(R.id.iep_balance_num_tv);
        iepBalanceTv.setText(ipevInfo.price);
        String volume = StockUtil.formatValueWithUnit(ipevInfo.volume);
        iepBalanceNumTv.setText(volume);
	}

	private View vDot0, vDot1, vDot2, vDot3;
	/**
	 * 初始化路演点播
	 * @param roadvideo
	 */
	public void initRoadVideo(String roadvideo) {
		// Appends a message page with no dot. It does not refresh the block's visibility.
		page4 = View.inflate(mContext, R.layout.vcm_view_page4, null);
		views.add(page4);
		TextView msg_tv = (TextView)page4.findViewById(R.id.msg_tv);
		page4_ll = (LinearLayout)page4.findViewById(R.id.page4_ll);
		msg_tv.setText(roadvideo);
		viewPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 图文消息
	 * @param msg
	 */
	public void showTeletextMsg(String msg) {
		// Each call inflates and appends a new page, so repeated calls add more pages. page4
		// always refers to the newest one.
		page4 = View.inflate(mContext, R.layout.vcm_view_page4, null);
		views.add(page4);
		// vDot3 is added only on the first call, and only if another page already exists. For
		// example, with a CAS page present the first call makes the size 2 and shows the dot. If
		// the first call finds no other page, count becomes 1 and later calls never add the dot.
		if(views.size() > 1 && count == 0){
			dots.add(vDot3);
			vDot3.setVisibility(View.VISIBLE);
		} else {
			vDot3.setVisibility(View.GONE);
		}
		count++;
		TextView msg_tv = (TextView)page4.findViewById(R.id.msg_tv);
		page4_ll = (LinearLayout)page4.findViewById(R.id.page4_ll);
		teletextMsg = msg;
		msg_tv.setText(teletextMsg);
		if(views.isEmpty()) {
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
		}
		viewPagerAdapter.notifyDataSetChanged();
	}
	
	public class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			super();
			this.views = views;
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = views.get(position);
			((ViewPager) container).addView(view, 0);
			return view;
		}

		// 销毁
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		// 确定两者的关系
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}
	}

	private OnVCMCloseListener onVcmCloseListener;
	public void setOnVcmCloseListener(OnVCMCloseListener onVcmCloseListener) {
		this.onVcmCloseListener = onVcmCloseListener;
	}
	public interface OnVCMCloseListener {
		public void onVcmClose();
	}
	
	@Override
	public void onClick(View v) {
		// Closing only hides the block. The pages and views stay as they are, so a later setData
		// or showTeletextMsg makes the block visible again.
		if(v.getId() == R.id.vcm_delete_fl) {
			rootView.setVisibility(View.GONE);
			if (onVcmCloseListener != null) {
				onVcmCloseListener.onVcmClose();
			}
		}
	}
	
	/**
	 * Shows the last text stored by showTeletextMsg in a dialog that closes from its close icon or
	 * from a touch outside.
	 */
	private void showTeleMsg() {
		View v = View.inflate(mContext, R.layout.market_freetext_dialog, null);
		final Dialog freetextDialog = new Dialog(mContext, R.style.mydialog);
		freetextDialog.setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = freetextDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		freetextDialog.setCanceledOnTouchOutside(true);
		freetextDialog.show();
		ImageView dialog_tb_close_freetext = (ImageView) v.findViewById(R.id.dialog_tb_close_freetext);
		TextView dialog_tv_freetext = (TextView) v.findViewById(R.id.dialog_tv_freetext);
		dialog_tv_freetext.setText(teletextMsg);
		dialog_tb_close_freetext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				freetextDialog.dismiss();
			}
		});
	}
	
	private int selectedFlag;

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Only records the scroll state. Dot updates happen in onPageSelected.
			selectedFlag = state;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int page) {
			// The dot at the selected index is focused and all other dots are reset, relying on
			// dots being in the same order as the pages.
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
