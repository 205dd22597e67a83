/*
 * Fills the TextViews of a stock detail header from an ItemReport quote, with subclasses supplying
 * the views. A subclass binds its views in setView, and its setReport then calls the setters here,
 * one per field. Each setter formats with the stock code given at construction, and most show "--"
 * when the number is NaN. setXJ keeps the last shown price in the view's tag and fades the text
 * out and back in when the price changes. The view and label hooks do nothing here, so a subclass
 * overrides only what its layout has.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.newsService.StockLabelList;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.JNumber;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

public abstract class ReportViewHolder {
	/**
	 * Passed to ReportBase.formatPrice and to the market checks in setCJL, so every price this
	 * holder shows is formatted for this one code.
	 */
	private String mStockCode__ = "";
	private Context mContext;
	
	/**
	 * Written by setXJ and read later in the same call. Because it is a field, a view whose tag is
	 * still null reuses whatever the previous setXJ call left, which is false before any price
	 * change.
	 */
	private boolean isStartAnim = false;
	
	public ReportViewHolder(String mStockCode, Context context) {
		mStockCode__ = mStockCode;
		mContext = context;
	}

	/**
	 * No-op by default. A subclass overrides the overload its layout uses, and it must run before
	 * setReport or setLabel, because those write into the views it binds.
	 */
	public void setView(View hView, View header) {
		
	}
	
	public void setView(View hView) {
		
	}
	
	public abstract void setReport(ItemReport itemReport);
	
	/**
	 * Wrap-content params with only a right margin, read from a dimension resource, so label chips
	 * added in a row are separated by that gap.
	 */
	protected LinearLayout.LayoutParams getLayoutParams() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int width = (int) mContext.getResources().getDimension(R.dimen.stock_lables_marginright);
		lp.setMargins(0, 0, width, 0);
		return lp;
	}
	
	public void setLabel(StockLabelList labels) {
		
	}
	
	public void setLabelsGo(){
		
	}
	
	/**
	 * Shows m_prevclose when m_nominal is exactly 0, so a quote without a current price still
	 * shows a value. The color comes from the difference string: with 10.8 and 10.5 it is the
	 * float result of 10.8 - 10.5, and with m_nominal 0 it stays null.
	 */
	public void setXJ(TextView mTvXJ, float m_nominal, float m_prevclose) {
		String xj = "";
		String zdl = null;
		if (m_nominal == 0.0f) {
			xj = ReportBase.formatPrice(mStockCode__, m_prevclose);
		} else {
			xj = ReportBase.formatPrice(mStockCode__, m_nominal);
			float tmp = m_nominal - m_prevclose;
			zdl = tmp + "";
		}
		int mColor = JNumber.getColorByPrice(zdl ,
				mContext);
		mTvXJ.setTextColor(mColor);
		
		// The formatted price is parsed back so the tag holds a Double to compare with. If
		// Double.valueOf rejects the text, the catch sets it directly, with no fade and no tag
		// update.
		try {
			Double newDou = Double.valueOf(xj); // 将字符串转为Double，用来比较前后两次获得的价格是否相等
			if(mTvXJ.getTag() != null){
				Double oldDou = (Double)mTvXJ.getTag(); // 获取上次的价格
				int result = oldDou.compareTo(newDou);
				if (result == 0) {
					isStartAnim = false;
				}else{
					isStartAnim = true;
				}
			}
			mTvXJ.setTag(newDou);
			
			// Fades from full to 0.1 alpha over 800 ms, then repeats once in reverse back to full,
			// 1600 ms in all. The listener swaps in the new text at the repeat point, while the
			// view is faint.
			ObjectAnimator alpha = ObjectAnimator.ofFloat(mTvXJ, "alpha", 1F ,0.1f);
			alpha.setDuration(800);
			alpha.setRepeatCount(1);
			alpha.setRepeatMode(ObjectAnimator.REVERSE);
			final String uuXJ = xj;
			alpha.addListener(new AnimatorListenerAdapter(){
				@Override
				public void onAnimationRepeat(Animator animation) {
					mTvXJ.setText(uuXJ);
				}
			});
			// When the price is unchanged, or the flag is still false on a view's first call, the
			// text is set at once.
			if (isStartAnim) {
				alpha.start();
			}else{
				mTvXJ.setText(xj);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			mTvXJ.setText(xj);
		}
	}

	/**
	 * The text is formatted before the NaN check, and the color is computed from that string for
	 * every input. Only positive values get a "+"; zero and negative values are shown as
	 * formatted.
	 */
	public void setZDL(TextView mTvZDL, float m_chg) {
		String zdl = ReportBase.formatPrice(mStockCode__, m_chg);
		if (Float.isNaN(m_chg)) {
			mTvZDL.setText("--");
		} else if (m_chg > 0) {
			mTvZDL.setText("+" + zdl);
		} else {
			mTvZDL.setText("" + zdl);
		}
		int mColor = JNumber.getColorByPrice(zdl,
				mContext);
		mTvZDL.setTextColor(mColor);
	}

	/**
	 * Follows the scheme of setZDL, using the "0.00" pattern and a "%" suffix. The color is taken
	 * from the formatted percentage text.
	 */
	public void setZDF(TextView mTvZDF, float m_chgPer) {
		String zdf = JNumber.formatFloat(m_chgPer, "0.00");
		if (Float.isNaN(m_chgPer)) {
			mTvZDF.setText("--");
		} else if (m_chgPer > 0) {
			mTvZDF.setText("+" + zdf + "%");
		} else {
			mTvZDF.setText(zdf + "%");
		}
		int mColor = JNumber.getColorByPrice(zdf,
				mContext);
		mTvZDF.setTextColor(mColor);
	}

	public void setJK(TextView mTvJK, float m_open) {
		if (Float.isNaN(m_open)) {
			mTvJK.setText("--");
		} else {
			mTvJK.setText("" + ReportBase.formatPrice(mStockCode__, m_open));
		}
	}
	
	public void setZS(TextView mTvZS, float m_prevclose) {
		if (Float.isNaN(m_prevclose)) {
			mTvZS.setText("--");
		} else {
			mTvZS.setText("" + ReportBase.formatPrice(mStockCode__, m_prevclose));
		}
	}

	/**
	 * A NaN volume shows "--" and skips the market check that picks the suffix.
	 */
	public void setCJL(TextView mTvCJL, double m_shares) {
		String cjl = StockUtil.formatValueWithUnit(m_shares);
		// 沪深及三板股票成交量单位是手，其余是股
		if (Double.isNaN(m_shares)) {
			mTvCJL.setText("--");
		} else {
			if (ReportBase.isSH(mStockCode__) || ReportBase.isSZ(mStockCode__) || ReportBase.isSB(mStockCode__)){
				mTvCJL.setText(cjl + "手");
			}else {
				mTvCJL.setText(cjl + "股");
			}
		}
	}
	
	public void setHSL(TextView mTvHSL, float m_hsl) {
		if (Float.isNaN(m_hsl)) {
			mTvHSL.setText("--");
		} else {
			mTvHSL.setText(JNumber.formatFloat(m_hsl, "0.00") + "%");
		}
	}
	
	public void setZG(TextView mTvZG, float m_high) {
		if (Float.isNaN(m_high)) {
			mTvZG.setText("--");
		} else {
			mTvZG.setText("" + ReportBase.formatPrice(mStockCode__, m_high));
		}
	}
	
	public void setZD(TextView mTvZD, float m_low) {
		if (Float.isNaN(m_low)) {
			mTvZD.setText("--");
		} else {
			mTvZD.setText("" + ReportBase.formatPrice(mStockCode__, m_low));
		}
	}
	
	public void setBS(TextView mTvBS, float m_bs) {
		if (Float.isNaN(m_bs)) {
			mTvBS.setText("--");
		} else {
			mTvBS.setText(JNumber.formatFloat(m_bs, "###"));
		}
	}
	
	public void setZF(TextView mTvZF, float m_shakePer) {
		if (Float.isNaN(m_shakePer)) {
			mTvZF.setText("--");
		} else {
			mTvZF.setText(JNumber.formatFloat(m_shakePer, "0.00") + "%");
		}
	}
	
	public void setNP(TextView mTvNP, long m_lp) {
		String np = StockUtil.formatValueWithUnit(m_lp, "0.00", "###", "###");
		if (Float.isNaN(m_lp)) {
			mTvNP.setText("--");
		} else {
			mTvNP.setText(np);
		}
	}

	public void setWP(TextView mTvWP, long m_wp) {
		String wp = StockUtil.formatValueWithUnit(m_wp, "0.00", "###", "###");
		if (Float.isNaN(m_wp)) {
			mTvWP.setText("--");
		} else {
			mTvWP.setText(wp);
		}
	}
	
	/**
	 * These setters and setCJE, setZSZ, setLTSZ, setLB and setZXL have no "--" branch, so every
	 * value, NaN included, goes straight to the formatter.
	 */
	public void setSYL(TextView mTvSYL, float m_ssl) {
		mTvSYL.setText(JNumber.formatFloat(m_ssl, "0.00"));
	}

	public void setCJE(TextView mTvCJE, double m_turnover) {
		mTvCJE.setText(StockUtil.formatValueWithUnit(m_turnover));
	}

	public void setZSZ(TextView mTvZSZ, double m_totalValue) {
		mTvZSZ.setText(StockUtil.formatValueWithUnit(m_totalValue));
	}
	
	public void setLTSZ(TextView mTvLTSZ, double m_ltz) {
		mTvLTSZ.setText(StockUtil.formatValueWithUnit(m_ltz));
	}
	
	/**
	 * Counts are shown as plain decimal text, so 12 becomes "12". setDJS, setPJS, setMSGS and
	 * setDQR work the same way.
	 */
	public void setZJS(TextView mTvZJS, int m_csz) {
		mTvZJS.setText(String.valueOf(m_csz));
	}
	
	public void setDJS(TextView mTvDJS, int m_cxd) {
		mTvDJS.setText(String.valueOf(m_cxd));
	}
	
	public void setPJS(TextView mTvPJS, int m_cpp) {
		mTvPJS.setText(String.valueOf(m_cpp));
	}

	public void setLB(TextView mTvLB, float m_lb) {
		mTvLB.setText(JNumber.formatFloat(m_lb, "0.00"));
	}

	public void setMSJE(TextView mTvMSJE, float m_msje) {
		if (Float.isNaN(m_msje)) {
			mTvMSJE.setText("--");
		} else {
			mTvMSJE.setText("" + ReportBase.formatPrice(mStockCode__, m_msje));
		}
	}

	public void setZXL(TextView mTvZXL, float m_zxl) {
		mTvZXL.setText(JNumber.formatFloat(m_zxl, "0.00") + "%");
	}

	public void setMSGS(TextView mTvMSGS, int m_lot) {
		mTvMSGS.setText(String.valueOf(m_lot));
	}
	
	public void set52ZG(TextView mTv52ZG, float m_52zg) {
		if (Float.isNaN(m_52zg)) {
			mTv52ZG.setText("--");
		} else {
			mTv52ZG.setText("" + ReportBase.formatPrice(mStockCode__, m_52zg));
		}
	}
	
	public void set52ZD(TextView mTv52ZD, float m_52zd) {
		if (Float.isNaN(m_52zd)) {
			mTv52ZD.setText("--");
		} else {
			mTv52ZD.setText("" + ReportBase.formatPrice(mStockCode__, m_52zd));
		}
	}
	
	/**
	 * Unlike the other price setters, this one skips formatPrice and uses Float's default string
	 * form, so 1.5f shows as "1.5".
	 */
	public void setMGSY(TextView mTvMGSY, float m_mgsy) {
		if (Float.isNaN(m_mgsy)) {
			mTvMGSY.setText("--");
		} else {
			mTvMGSY.setText("" + m_mgsy);
		}
	}
	
	public void setYJ(TextView mTvYJ, float m_yj) {
		if (Float.isNaN(m_yj)) {
			mTvYJ.setText("--");
		} else {
			mTvYJ.setText("" + ReportBase.formatPrice(mStockCode__, m_yj));
		}
	}

	public void setXSJ(TextView mTvXSJ, float m_xsj) {
		if (Float.isNaN(m_xsj)) {
			mTvXSJ.setText("--");
		} else {
			mTvXSJ.setText("" + ReportBase.formatPrice(mStockCode__, m_xsj));
		}
	}
	
	public void setDQR(TextView mTvDQR, int m_dqr) {
		mTvDQR.setText(String.valueOf(m_dqr));
	}
}
