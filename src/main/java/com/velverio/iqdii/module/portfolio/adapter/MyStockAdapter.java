/*
 * Turns each StockInList of the portfolio list into a row. The total held quantity picks either a
 * name-and-code layout or a holdings layout, and the change ratio and simulated cost are coloured
 * by direction. getView does all binding through the ViewHolder kept in each view's tag. The
 * holder's tv_xj tag and lastCode remember the price and code from that view's previous bind, so a
 * recycled view showing the same stock at a new price flashes ll_bg through startBgAnim. update
 * swaps the list, and setShowbg turns the flash off or on.
 */
package com.velverio.iqdii.module.portfolio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.JTextUtil;
import com.velverio.iqdii.util.StockUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Binds portfolio rows. Each row shows a plain name/code layout, or a holdings layout when the
 * held quantity is positive. It also flashes its background when the price differs from the one
 * last bound to the same recycled view for the same stock.
 */
public class MyStockAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<StockInList> beans;
	/**
	 * Loaded once in the constructor and shared by every row; their bounds are reset on each bind
	 * before they are used as the code label's left drawable.
	 */
	private final Drawable tong_gray;
	private final Drawable tong_nomal;
    /**
     * When false, getView never starts the price flash; defaults to true.
     */
    private boolean showbg = true;
	public MyStockAdapter(Context context, ArrayList<StockInList> beans) {
		this.context = context;
		this.beans = beans;
		tong_gray = context.getResources().getDrawable(
				R.drawable.tong_gray_icon);
		tong_nomal = context.getResources().getDrawable(
				R.drawable.market_stock_tip_tong);

	}

	/**
	 * Replaces the list reference rather than copying it, then rebinds every visible row, so
	 * getCount and getView read whichever list was set last.
	 */
	public void update(ArrayList<StockInList> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}
    public void setShowbg(Boolean showbg){
        this.showbg = showbg;
    }
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int arg0) {

		return beans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		StockInList stockInList = beans.get(position);
		// A new view is inflated and its children looked up once; recycled views reuse the holder
		// stored in their tag.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.portfolio_mystock_item, null);
			holder = new ViewHolder();
			holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			holder.ll_ll = (LinearLayout) convertView.findViewById(R.id.ll_ll);
			holder.ll1 = (LinearLayout) convertView
					.findViewById(R.id.ll_stockinfo1);
			holder.ll2 = (LinearLayout) convertView
					.findViewById(R.id.ll_stockinfo2);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.tv_name2 = (TextView) convertView
					.findViewById(R.id.tv_name2);
			holder.tv_code2 = (TextView) convertView
					.findViewById(R.id.tv_code2);
			holder.tv_moni2 = (TextView) convertView
					.findViewById(R.id.tv_moni2);
			holder.tv_dzf = (TextView) convertView.findViewById(R.id.tv_dzf);
			holder.tv_xj = (TextView) convertView.findViewById(R.id.tv_xj);
			// The width helper runs on both the new and the recycled path with the current row's
			// name.
			JTextUtil.myStockWidthAdpater(holder.tv_name, stockInList.m_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			JTextUtil.myStockWidthAdpater(holder.tv_name, stockInList.m_name);
		}

		// The flash layer starts hidden on every bind and is shown again only by the price-change
		// branch below.
		holder.ll_bg.setVisibility(View.GONE);

		// Builds a display code: HK codes get .HK, US codes stay bare, and other codes get .SH or
		// .SZ when ReportBase classifies them so; for example an HK code becomes code + ".HK"
		// before its prefix is stripped.
		String code = stockInList.m_code;
		try {
			// throws on an empty or missing code, which then keeps no suffix
			code.substring(0, 1);
			if (ReportBase.isHK(stockInList.m_code)) {
				code = code + ".HK";
			} else if (ReportBase.isUS(stockInList.m_code)) {
				// US codes keep no suffix
			} else {
				if (ReportBase.isSH(stockInList.m_code)) {
					code = code + ".SH";
				} else if (ReportBase.isSZ(stockInList.m_code)) {
					code = code + ".SZ";
				}
			}
		} catch (Exception e) {

		}

		// Totals the three quantity fields; the float is truncated to an int for display, so 100 +
		// 0 + 50.9 shows as 150. A zero or negative total picks the plain layout.
		float sum = (stockInList.m_qty + stockInList.m_qty_t1 + stockInList.m_qty_t2);
		int sumInt = (int) sum;
		if (sum <= 0) {
			holder.ll2.setVisibility(View.GONE);
			holder.ll1.setVisibility(View.VISIBLE);

			holder.tv_name.setText(stockInList.m_name);
		holder.tv_code.setText(StockUtil.getStockCodeNoPrefix(code));
		} else {
			holder.ll1.setVisibility(View.GONE);
			holder.ll2.setVisibility(View.VISIBLE);
			holder.tv_name2.setText(stockInList.m_name);
			holder.tv_code2.setText(StockUtil.getStockCodeNoPrefix(code));
			holder.tv_moni2.setText("模拟持仓："
					+ stockInList.m_avg_price
					+ " × " + String.valueOf(sumInt));
		}
		holder.tv_xj.setText(ReportBase.formatPrice(stockInList.m_code,
				stockInList.m_price));// 现价
		// Change ratios beyond plus or minus 100 get the smaller 14dip size; everything else,
		// including exactly 100, uses 16dip.
		if(stockInList.m_chgRatio > 100 || stockInList.m_chgRatio <-100){
			holder.tv_dzf.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}else{
			holder.tv_dzf.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
		// Positive ratios get a leading plus sign. The colour pairing flips with
		// MainTabActivity.hzld: when it is set, rises are red and falls green, otherwise the
		// reverse.
		if (stockInList.m_chgRatio > 0) {
			// 涨
			holder.tv_dzf.setText("+"
					+ JNumber.formatFloat(stockInList.m_chgRatio, "0.00") + "%");
			if (MainTabActivity.hzld) {
				holder.tv_dzf
						.setBackgroundResource(R.drawable.market_stock_text_bg_red);
			} else {
				holder.tv_dzf
						.setBackgroundResource(R.drawable.market_stock_text_bg_green);
			}
		} else if (stockInList.m_chgRatio < 0) {
			// 跌
			holder.tv_dzf.setText(JNumber.formatFloat(stockInList.m_chgRatio,
					"0.00") + "%");
			if (MainTabActivity.hzld) {
				holder.tv_dzf
						.setBackgroundResource(R.drawable.market_stock_text_bg_green);
			} else {
				holder.tv_dzf
						.setBackgroundResource(R.drawable.market_stock_text_bg_red);
			}
		} else if (stockInList.m_chgRatio == 0) {
			// 平
			holder.tv_dzf.setText(JNumber.formatFloat(stockInList.m_chgRatio,
					"0.00") + "%");
			holder.tv_dzf
					.setBackgroundResource(R.drawable.personal_zixuan_ping);
		}

		// Colours the holdings text by comparing average price with current price, using the same
		// hzld swap as the change ratio, and grey when the two are equal.
		if (stockInList.m_avg_price < stockInList.m_price) {
			// 赚
			if (MainTabActivity.hzld) {
				holder.tv_moni2.setTextColor(Color.parseColor("#ed4e46"));
			} else {
				holder.tv_moni2.setTextColor(Color.parseColor("#58a511"));
			}
		} else if (stockInList.m_avg_price > stockInList.m_price) {
			// 赔
			if (MainTabActivity.hzld) {
				holder.tv_moni2.setTextColor(Color.parseColor("#58a511"));
			} else {
				holder.tv_moni2.setTextColor(Color.parseColor("#ed4e46"));
			}
		} else {
			holder.tv_moni2.setTextColor(Color.parseColor("#7f7f7f"));
		}

		// 设置背景色
		if (holder.tv_xj.getTag() != null && showbg
				&& holder.lastCode != null && holder.lastCode.equals(stockInList.m_code)) {
			holder.ll_bg.setLayoutParams(new RelativeLayout.LayoutParams(
					holder.ll_ll.getWidth(), holder.ll_ll.getHeight()));
			holder.ll_bg.setVisibility(View.VISIBLE);

			float compareTo = stockInList.m_price
					- Float.parseFloat(holder.tv_xj.getTag().toString());

			startBgAnim(compareTo, holder.ll_bg);
		}else{
			holder.ll_bg.setVisibility(View.GONE);
		}

		int m_sgt = stockInList.m_sgt;
		int m_hgt = stockInList.m_hgt;
		// setCompoundDrawables draws nothing without bounds, so both shared drawables get their
		// minimum size here.
		tong_gray.setBounds(0, 0, tong_gray.getMinimumWidth(),
				tong_gray.getMinimumHeight());
		tong_nomal.setBounds(0, 0, tong_nomal.getMinimumWidth(),
				tong_nomal.getMinimumHeight());
		// m_sgt == 1 takes precedence over m_hgt; any combination not matched here leaves whatever
		// drawable the view had from its previous bind.
		if (m_sgt == 0 && m_hgt == 0) {
			holder.tv_code.setCompoundDrawables(null, null, null, null);
		} else if (m_sgt == 1) {
			holder.tv_code.setCompoundDrawables(tong_gray, null, null, null);
		} else if (m_hgt == 1) {
			holder.tv_code.setCompoundDrawables(tong_nomal, null, null, null);
		} else if (m_hgt == 2) {
			holder.tv_code.setCompoundDrawables(tong_nomal, null, null, null);
		}
		// Recorded only after the comparison above, so the next bind of this view compares against
		// the price shown now.
		holder.tv_xj.setTag(stockInList.m_price);
		holder.lastCode = stockInList.m_code;
		return convertView;
	}

	/**
	 * Fades the layer from opaque to 0.1 over 400 ms, then back over another 400 ms. The rise or
	 * fall background is swapped in at the turn, so it shows while the layer fades back in; a zero
	 * difference swaps nothing. At the end the background is cleared, which leaves the layer
	 * transparent.
	 */
	private void startBgAnim(final float compareTo, final LinearLayout view) {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f);
		alpha.setDuration(400);
		alpha.setRepeatCount(1);// 动画的重复次数
		alpha.setRepeatMode(ValueAnimator.REVERSE);
		alpha.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				if (compareTo > 0) {
					view.setBackgroundResource(R.drawable.porfolio_item_zhang_bg);
				} else if (compareTo < 0) {
					view.setBackgroundResource(R.drawable.porfolio_item_die_bg);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// setBackground needs API 16 (Jelly Bean); earlier versions take
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					view.setBackground(null);
				} else {
					view.setBackgroundDrawable(null);
				}
			}
		});
		alpha.start();
	}

	/**
	 * Cached child views of one row. lastCode holds the stock code bound last, and it pairs with
	 * tv_xj's tag, which holds that bind's price.
	 */
	public static class ViewHolder {
		public TextView tv_name;
		public TextView tv_code;
		public TextView tv_name2;
		public TextView tv_code2;
		public TextView tv_moni2;
		public TextView tv_dzf;
		public TextView tv_xj;
		public LinearLayout ll1;
		public LinearLayout ll2;
		public LinearLayout ll_bg;
		public LinearLayout ll_ll;
		public String lastCode;
	}
}
