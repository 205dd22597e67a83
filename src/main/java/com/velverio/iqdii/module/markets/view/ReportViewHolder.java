/*
 * Formats one quote's fields into TextViews for a stock detail header. Each field has one shared
 * setter, and subclasses bind the widgets and map an ItemReport onto them. A subclass's setView
 * must run before setReport, because setReport passes the widget fields that setView fills. The
 * stock code given to the constructor decides price formatting through ReportBase.formatPrice and,
 * for volume, whether the unit is 手 or 股. Most setters receive a missing value as NaN and show
 * "--", and the latest-price setter keeps the last shown price in the view's tag so that only a
 * change starts a fade animation.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.service.newsService.StockLabelList;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.StockUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public abstract class ReportViewHolder {

	/**
	 * Passed to every ReportBase.formatPrice call and to the market checks in setCJL; it does not
	 * change after construction.
	 */
	private String mStockCode__ = "";// 股票Code

	private Context mContext;
	
	/**
	 * Set only by setXJ when the view already carries a previous price; when the tag is absent the
	 * flag keeps whatever value the previous call left.
	 */
	private boolean isStartAnim = false;
	
	public ReportViewHolder(String stockCode, Context context) {
		mStockCode__ = stockCode;
		this.mContext = context;
	}

	/**
	 * No-op hooks here; holders that show a label strip override them, and the others leave the
	 * strip as their layout or setView leaves it.
	 */
	public void setLabel(StockLabelList label){}
	
	public void setLabelsGo(){}
	
	/**
	 * 最新
	 * @param mTvXJ
	 * @param xj
	 * @param prevclose
	 */
	public void setXJ(final TextView mTvXJ, float xj, float prevclose) {
		
		
		
		// A zero latest price falls back to the previous close, so a stock with no trade yet shows
		// the previous close instead of 0.
		final String  price = xj == 0 ? ReportBase.formatPrice(mStockCode__, prevclose): ReportBase.formatPrice(mStockCode__, xj);
		// Long strings get a smaller size so they fit; for example "12345.678" has 9 characters
		// and gets 28dip, while "10.50" gets 36dip.
		if(price.length()>=8){
			mTvXJ.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		}else{
			mTvXJ.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
		}

		Double priceDou;
		try {
			// Parsing the formatted text rather than the raw float means the comparison uses the
			// digits actually shown, so two floats that format to the same text do not animate.
			priceDou = Double.valueOf(price);
			// On the first call for a view there is no tag, so no comparison is made and the flag
			// is not touched.
			if(mTvXJ.getTag() != null){
				Double s = (Double)mTvXJ.getTag();
				int ret = s.compareTo(priceDou);
				if(ret == 0){
					isStartAnim = false;
				}else{
					isStartAnim = true;
				}
			}
			// The tag is updated before the animation starts, so the next update compares against
			// this price even while the fade is still running.
			mTvXJ.setTag(priceDou);
			
			// Fades to 0.1 alpha over 800 ms, then plays once in reverse back to 1, 1600 ms in
			// all; the text swap happens in onAnimationRepeat at the faded point.
			ObjectAnimator anim = ObjectAnimator
					.ofFloat(mTvXJ, "alpha", 1f, 0.1f);
			anim.setDuration(800);
			anim.setRepeatCount(1);
			anim.setRepeatMode(ValueAnimator.REVERSE);
			anim.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationRepeat(Animator animation) {
					mTvXJ.setText(price);
					
				}
			});
			// Example: a tag of 10.5 and a new price of 10.6 compare unequal, so the fade runs and
			// the text changes midway; an equal price sets the text at once.
			if(isStartAnim){
				anim.start();
			}else{
				mTvXJ.setText(price);
			}
			
		} catch (NumberFormatException e) {
			// Text that does not parse as a number is still shown, but the tag keeps the last
			// parsed price and no animation runs.
			e.printStackTrace();
			mTvXJ.setText(price);
		}
		
		
	}

	/**
	 * 涨跌额
	 * 
	 * @param mTvZDL
	 * @param zdl
	 */
	public void setZDL(TextView mTvZDL, float zdl) {
		// Only positive changes get an explicit plus sign; zero and negative values show exactly
		// what formatPrice returns.
		if (Float.isNaN(zdl)) {
			mTvZDL.setText("--");
		} else if (zdl > 0) {
			mTvZDL.setText("+" + ReportBase.formatPrice(mStockCode__, zdl));
		} else {
			mTvZDL.setText("" + ReportBase.formatPrice(mStockCode__, zdl));
		}
	}

	/**
	 * 涨跌幅
	 * 
	 * @param mTvZDF
	 * @param zdf
	 */
	public void setZDF(TextView mTvZDF, float zdf) {
		if (Float.isNaN(zdf)) {
			mTvZDF.setText("--");
		} else if (zdf > 0) {
			mTvZDF.setText("+" + JNumber.formatFloat(zdf, "0.00") + "%");
		} else {
			mTvZDF.setText(JNumber.formatFloat(zdf, "0.00") + "%");
		}
	}

	/**
	 * 今开
	 * 
	 * @param mTvJK
	 * @param jk
	 */
	public void setJK(TextView mTvJK, float jk) {
		if (Float.isNaN(jk)) {
			mTvJK.setText("--");
		} else {
			mTvJK.setText("" + ReportBase.formatPrice(mStockCode__, jk));
		}
	}

	/**
	 * 昨收
	 * 
	 * @param mTvZS
	 * @param zs
	 */
	public void setZS(TextView mTvZS, float zs) {
		if (Float.isNaN(zs)) {
			mTvZS.setText("--");
		} else {
			mTvZS.setText("" + ReportBase.formatPrice(mStockCode__, zs));
		}
	}

	/**
	 * 成交量
	 * 
	 * @param mTvCJL
	 * @param cjl
	 */
	public void setCJL(TextView mTvCJL, double cjl) {

		String volumn = StockUtil.formatValueWithUnit(cjl);
		// NaN takes precedence over the text formatted above; otherwise the unit follows the
		// market of the stock code, with SH, SZ and SB codes getting 手 and all other codes 股.
		if (Double.isNaN(cjl)) {
			mTvCJL.setText("--");
		} else if (ReportBase.isSH(mStockCode__) || ReportBase.isSZ(mStockCode__)
				|| ReportBase.isSB(mStockCode__)) {
			mTvCJL.setText(volumn + "手");
		} else {
			mTvCJL.setText(volumn + "股");
		}
	}

	/**
	 * 换手率
	 * 
	 * @param mTvHSL
	 * @param hsl
	 */
	public void setHSL(TextView mTvHSL, float hsl) {
		if (Float.isNaN(hsl)) {
			mTvHSL.setText("--");
		} else {
			mTvHSL.setText(JNumber.formatFloat(hsl, "0.00") + "%");
		}
	}

	/**
	 * 最高
	 * 
	 * @param mTvZG
	 * @param zg
	 */
	public void setZG(TextView mTvZG, float zg) {
		if (Float.isNaN(zg)) {
			mTvZG.setText("--");
		} else {
			mTvZG.setText("" + ReportBase.formatPrice(mStockCode__, zg));
		}
	}

	/**
	 * 最低
	 * 
	 * @param mTvZD
	 * @param zd
	 */
	public void setZD(TextView mTvZD, float zd) {
		if (Float.isNaN(zd)) {
			mTvZD.setText("--");
		} else {
			mTvZD.setText("" + ReportBase.formatPrice(mStockCode__, zd));
		}
	}

	/**
	 * @param mTvBS
	 * @param bs
	 */
	public void setBS(TextView mTvBS, float bs) {
		if (Float.isNaN(bs)) {
			mTvBS.setText("--");
		} else {
			mTvBS.setText(JNumber.formatFloat(bs, "###"));
		}
	}

	/**
	 * 振幅
	 * 
	 * @param mTvZF
	 * @param zf
	 */
	public void setZF(TextView mTvZF, float zf) {
		if (Float.isNaN(zf)) {
			mTvZF.setText("--");
		} else {
			mTvZF.setText(JNumber.formatFloat(zf, "0.00") + "%");
		}
	}

	/**
	 * 内盘
	 * 
	 * @param mTvNP
	 * @param lp
	 */
	public void setNP(TextView mTvNP, long lp) {

		String nPrice = StockUtil.formatValueWithUnit(lp, "0.00", "###", "###");
		if (Float.isNaN(lp)) {
			mTvNP.setText("--");
		} else {
			mTvNP.setText(nPrice);
		}
	}

	/**
	 * 外盘
	 * 
	 * @param mTvWP
	 * @param wp
	 */
	public void setWP(TextView mTvWP, long wp) {

		String outP = StockUtil.formatValueWithUnit(wp, "0.00", "###", "###");
		if (Float.isNaN(wp)) {
			mTvWP.setText("--");
		} else {
			mTvWP.setText(outP);
		}
	}

	/**
	 * 市盈率
	 * 
	 * @param mTvSYL
	 * @param syl
	 */
	public void setSYL(TextView mTvSYL, float syl) {
		// This setter and the ones below it that take a float or double have no NaN branch, so
		// they pass the value straight to the formatter.
		mTvSYL.setText(JNumber.formatFloat(syl, "0.00"));
	}

	/**
	 * 成交额
	 * 
	 * @param mTvCJE
	 * @param cje
	 */
	public void setCJE(TextView mTvCJE, double cje) {
		mTvCJE.setText(StockUtil.formatValueWithUnit(cje));
	}

	/**
	 * 总市值
	 * 
	 * @param mTvZSZ
	 * @param zsz
	 */
	public void setZSZ(TextView mTvZSZ, double zsz) {
		mTvZSZ.setText(StockUtil.formatValueWithUnit(zsz));
	}

	/**
	 * 流通市值
	 * 
	 * @param mTvLTSZ
	 * @param ltsz
	 */
	public void setLTSZ(TextView mTvLTSZ, double ltsz) {
		mTvLTSZ.setText(StockUtil.formatValueWithUnit(ltsz));
	}

	/**
	 * 涨家数
	 * 
	 * @param mTvZJS
	 * @param zjs
	 */
	public void setZJS(TextView mTvZJS, int zjs) {
		mTvZJS.setText(String.valueOf(zjs));
	}

	/**
	 * 跌家数
	 * 
	 * @param mTvDJS
	 * @param djs
	 */
	public void setDJS(TextView mTvDJS, int djs) {
		mTvDJS.setText(String.valueOf(djs));
	}

	/**
	 * 平家数
	 * 
	 * @param mTvPJS
	 * @param pjs
	 */
	public void setPJS(TextView mTvPJS, int pjs) {
		mTvPJS.setText(String.valueOf(pjs));
	}

	/**
	 * 量比
	 * 
	 * @param mTvLB
	 * @param lb
	 */
	public void setLB(TextView mTvLB, float lb) {
		mTvLB.setText(JNumber.formatFloat(lb, "0.00"));
	}

	/**
	 * 每手金额
	 * 
	 * @param mTvMSJE
	 * @param msje
	 */
	public void setMSJE(TextView mTvMSJE, float msje) {
		if (Float.isNaN(msje)) {
			mTvMSJE.setText("--");
		} else {
			mTvMSJE.setText("" + ReportBase.formatPrice(mStockCode__, msje));
		}
	}

	/**
	 * 中小比率
	 * 
	 * @param mTvZXL
	 * @param zxl
	 */
	public void setZXL(TextView mTvZXL, float zxl) {
		mTvZXL.setText(JNumber.formatFloat(zxl, "0.00") + "%");
	}

	/**
	 * 每手股数
	 * 
	 * @param mTvMSGS
	 * @param msgs
	 */
	public void setMSGS(TextView mTvMSGS, int msgs) {
		mTvMSGS.setText(String.valueOf(msgs));
	}

	/**
	 * 52周最高
	 * 
	 * @param mTv52ZG
	 * @param m_52zg
	 */
	public void set52ZG(TextView mTv52ZG, float m_52zg) {
		if (Float.isNaN(m_52zg)) {
			mTv52ZG.setText("--");
		} else {
			mTv52ZG.setText("" + ReportBase.formatPrice(mStockCode__, m_52zg));
		}
	}

	/**
	 * 52周最低
	 * 
	 * @param mTv52ZD
	 * @param m_52zd
	 */
	public void set52ZD(TextView mTv52ZD, float m_52zd) {
		if (Float.isNaN(m_52zd)) {
			mTv52ZD.setText("--");
		} else {
			mTv52ZD.setText("" + ReportBase.formatPrice(mStockCode__, m_52zd));
		}
	}

	/**
	 * 每股收益
	 * 
	 * @param mTvMGSY
	 * @param m_mgsy
	 */
	public void setMGSY(TextView mTvMGSY, float m_mgsy) {
		if (Float.isNaN(m_mgsy)) {
			mTvMGSY.setText("--");
		} else {
			// Shown with Java's default float-to-string conversion, not formatPrice, so the number
			// of digits does not depend on the stock code.
			mTvMGSY.setText("" + m_mgsy);
		}
	}

	/**
	 * 友建
	 * 
	 * @param mTvYJ
	 * @param m_yj
	 */
	public void setYJ(TextView mTvYJ, float m_yj) {
		if (Float.isNaN(m_yj)) {
			mTvYJ.setText("--");
		} else {
			mTvYJ.setText("" + ReportBase.formatPrice(mStockCode__, m_yj));
		}
	}

	/**
	 * 行使價
	 * 
	 * @param mTvXSJ
	 * @param m_xsj
	 */
	public void setXSJ(TextView mTvXSJ, float m_xsj) {
		if (Float.isNaN(m_xsj)) {
			mTvXSJ.setText("--");
		} else {
			mTvXSJ.setText("" + ReportBase.formatPrice(mStockCode__, m_xsj));
		}
	}

	/**
	 * 到期日
	 * 
	 * @param mTvDQR
	 * @param dqr
	 */
	public void setDQR(TextView mTvDQR, int dqr) {
		mTvDQR.setText(String.valueOf(dqr));
	}

	/**
	 * 设置实时报告的数据
	 * 
	 * @param item
	 *            实时数据
	 */
	public abstract void setReport(ItemReport item);

	/**
	 * 初始需要更新的控件
	 * 
	 * @param v
	 */
	public abstract void setView(View v);
}
