/*
 * Drives a ten-level buy/sell quote panel inside an existing view. It binds the rows, decides from
 * the stock code and the pt value how many levels may show, chooses whether the apply-market strip
 * or the quote container is visible, and repaints prices and volumes from an ItemReport. The
 * constructor stores its inputs, then setView must run to bind widgets and read the saved level
 * preference; after that, setBaojia and setPT can be called as new data or values arrive. update
 * colours each price against the previous close and flashes a volume cell's background when its
 * volume changes between reports. The level label opens a popup whose choice is capped by pl and
 * saved to preferences.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.markets.MarketsConstants;
import com.velverio.iqdii.module.markets.activity.AnomyLoginOpenActivity;
import com.velverio.iqdii.module.markets.activity.LoginedAndHadPhoneOpenActivity;
import com.velverio.iqdii.module.markets.activity.LoginedAndNoPhoneOpenActivity;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.teletext.TeletextActivity2;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.StockUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class StockBaojiaViewHolder {
	private BaseActivity mContext;
	private ItemBaseInfo mStockInfo;
	private int pt;
	private TextView text_baojia_level;
	/**
	 * Rows are addressed 1 to 10 so that index i matches level i. Slot 0 is never filled by
	 * inflateBaoJia, and update reads the report arrays at i - 1.
	 */
	private TextView[] mTvBuyPrice = new TextView[11];
	private TextView[] mTvSellPrice = new TextView[11];
	private TextView[] mTvBuyNumber = new TextView[11];
	private TextView[] mTvSellNumber = new TextView[11];
	private RelativeLayout[] mRlBuy = new RelativeLayout[11];
	private RelativeLayout[] mRlSell = new RelativeLayout[11];
	/**
	 * Background containers behind the volume cells; these are the views that startBgAnim fades
	 * and tints.
	 */
	private RelativeLayout[] mRlBuyBg = new RelativeLayout[11];
	private RelativeLayout[] mRlSellBg = new RelativeLayout[11];
	private LinearLayout mLlBaoJiaContainer;
	private RelativeLayout mRlApplyMarket;
	private TextView mTvApplyMarket;
	private TextView mTvTeletext;
	/**
	 * Number of levels shown; update makes rows 1..count visible and hides the rest.
	 */
	public int count = 5;
	/**
	 * Level chosen by the user. setView loads it from flag_prefer_pl_hk (default 10) or
	 * flag_prefer_pl_a (default 5), and the popup rewrites it.
	 */
	public int preferCount = 5;
	/**
	 * Starts as a fresh ItemReport rather than null and is replaced by setBaojia; update does
	 * nothing only while this is null.
	 */
	private ItemReport report;
	private StockChgStyle mStyle;
	/**
	 * Upper bound for count: every assignment of count in this class goes through Math.min with
	 * pl, except the forced count = 1 in update.
	 */
	private int pl = 1;
	/**
	 * Which choices the level popup offers; if all three are false, showBaojiaoPop returns without
	 * a popup.
	 */
	private boolean isShowOne = true;
	private boolean isShowFive = false;
	private boolean isShowTen = false;

	/**
	 * 报价
	 * @param context
	 * @param stockInfo
	 * @param pt	行情权限
	 * @param pl	盘口查看的级别
	 */
	public StockBaojiaViewHolder(BaseActivity context, ItemBaseInfo stockInfo, int pt, int pl){
		mContext = context;
		mStockInfo = stockInfo;
		// StockChgStyle supplies the price colours that update applies.
		mStyle = new StockChgStyle(context);
		this.pt = pt;
		this.pl = pl;
		report = new ItemReport();
	}
	
	public void setView(final BaseActivity context, View view, int permission){
		text_baojia_level = (TextView) view.findViewById(R.id.text_baojia_level);
		mTvTeletext = (TextView) view.findViewById(R.id.tv_teletext);
		mRlApplyMarket = (RelativeLayout) view.findViewById(R.id.rl_apply_market);
		mLlBaoJiaContainer = (LinearLayout) view.findViewById(R.id.ll_baojia_container);
		mTvApplyMarket = (TextView) view.findViewById(R.id.tv_apply_market);

		// HK codes default to 10 saved levels and other codes to 5; the stored value is the
		// popup's last choice.
		if(ReportBase.isHK(mStockInfo.m_itemcode)) {
			preferCount = context.mPrefer.getInt("flag_prefer_pl_hk", 10);
		} else {
			preferCount = context.mPrefer.getInt("flag_prefer_pl_a", 5);
		}
		// Rows must be bound before the branches below and before update, because both index these
		// arrays.
		inflateBaoJia(view);
		// Branches on pt for HK codes. Example: pt 1 with a saved preference of 5 gives pl 10 and
		// count min(10, 5) = 5, so the label reads 5. A count other than 1 or 5 shows the label
		// 10.
		if(pt == 1 && ReportBase.isHK(mStockInfo.m_itemcode)) {
			mTvTeletext.setVisibility(View.VISIBLE);
			isShowFive = true;
			isShowOne = true;
			isShowTen = true;
			pl = 10;
			count = Math.min(pl, preferCount);
			switch (count) {
				case 1:
					text_baojia_level.setText("1");
					break;
				case 5:
					text_baojia_level.setText("5");
					break;
				default:
					text_baojia_level.setText("10");
					break;
			}
			mRlApplyMarket.setVisibility(View.GONE);
			mLlBaoJiaContainer.setVisibility(View.VISIBLE);
		} else if (pt == 2 && ReportBase.isHK(mStockInfo.m_itemcode)) {
			if(MyApplaction.isTradeBook()) {
				mTvTeletext.setVisibility(View.VISIBLE);
				isShowOne = true;
				isShowFive = false;
				isShowTen = false;
				pl = 1;
				count = Math.min(pl, preferCount);
				mRlApplyMarket.setVisibility(View.VISIBLE);
				mLlBaoJiaContainer.setVisibility(View.GONE);
				text_baojia_level.setText(""+pl);
			} else {
				mRlApplyMarket.setVisibility(View.GONE);
				mLlBaoJiaContainer.setVisibility(View.GONE);
			}
		} else if (pt == 0 && ReportBase.isHK(mStockInfo.m_itemcode)){
			if(MyApplaction.isTradeBook()) {
				mTvTeletext.setVisibility(View.VISIBLE);
				isShowOne = true;
				isShowFive = false;
				isShowTen = false;
				pl = 1;
				count = Math.min(pl, preferCount);
				text_baojia_level.setText("" + pl);
			} else {
				mRlApplyMarket.setVisibility(View.GONE);
				mLlBaoJiaContainer.setVisibility(View.GONE);
			}
		}

		// Runs after the HK branches and sets pl to 5 for SH, SZ, SB and GF codes. Example: a
		// saved preference of 10 gives count min(5, 10) = 5.
		if(ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode)
				|| ReportBase.isSB(mStockInfo.m_itemcode) || ReportBase.isGF(mStockInfo.m_itemcode)) {
			pl = 5;
			count = Math.min(pl, preferCount);
			isShowOne = true;
			isShowFive = true;
			isShowTen = false;
			text_baojia_level.setText(""+count);
		}

		// pl keeps whatever value it already has. On a first setView with a code none of the
		// branches above match, that is the level passed to the constructor.
		if(ReportBase.isUS(mStockInfo.m_itemcode)) {
			// US codes hide the level label, so its click handler, and with it the popup, cannot
			// be reached for them.
			count = Math.min(pl, preferCount);
			text_baojia_level.setVisibility(View.GONE);
		}

		// Routes the tap by login state. Anonymous users go to AnomyLoginOpenActivity with a slide
		// transition, non-anonymous users are routed by user_market_pt, and any other login state
		// does nothing.
		mTvApplyMarket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_ANONYMOUS) {
					Intent intent2 = new Intent();
					intent2.setClass(mContext, AnomyLoginOpenActivity.class);
					mContext.startActivity(intent2);
					mContext.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				} else if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
					//只有实名身份时，才读取phone_verified
					int PT = JYB_User.getInstance(mContext).getInt("user_market_pt", 2);
					// user_market_pt 0 or 2 checks u_phone_verified: 0, which is also the default
					// when unset, opens LoginedAndNoPhoneOpenActivity, and any other value opens
					// LoginedAndHadPhoneOpenActivity. A value of 1 opens TeletextActivity2 with
					// m_lot from the latest report, and any other value does nothing.
					switch (PT) {
						case 0:
						case 2:
							int phone_verified = JYB_User.getInstance(mContext).getInt("u_phone_verified", 0);
							if (phone_verified == 0) {
								LoginedAndNoPhoneOpenActivity.startActivity(mContext, 0);
							} else {
								Intent intent = new Intent();
								intent.setClass(mContext, LoginedAndHadPhoneOpenActivity.class);
								mContext.startActivity(intent);
								mContext.overridePendingTransition(R.anim.right_in, R.anim.left_out);
							}
							break;
						case 1:
							ItemBaseInfo info = mStockInfo;
							TeletextActivity2.intentMe(mContext, info.m_itemcode, info.m_name, info.m_type, report.m_lot, "ddd");
							break;
					}
				}
			}
		});


		// Same routing as the apply-market tap; the user keys are read again each time it fires.
		mTvTeletext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_ANONYMOUS) {
					Intent intent2 = new Intent();
					intent2.setClass(mContext, AnomyLoginOpenActivity.class);
					mContext.startActivity(intent2);
					mContext.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				} else if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
					//只有实名身份时，才读取phone_verified
					int PT = JYB_User.getInstance(mContext).getInt("user_market_pt", 2);
					switch (PT) {
						case 0:
						case 2:
							int phone_verified = JYB_User.getInstance(mContext).getInt("u_phone_verified", 0);
							if (phone_verified == 0) {
								LoginedAndNoPhoneOpenActivity.startActivity(mContext, 0);
							} else {
								Intent intent = new Intent();
								intent.setClass(mContext, LoginedAndHadPhoneOpenActivity.class);
								mContext.startActivity(intent);
								mContext.overridePendingTransition(R.anim.right_in, R.anim.left_out);
							}
							break;
						case 1:
							ItemBaseInfo info = mStockInfo;
							TeletextActivity2.intentMe(mContext, info.m_itemcode, info.m_name, info.m_type, report.m_lot, "ddd");
							break;
					}
				}
			}
		});
		
		// The level label opens the popup that changes count and the saved preference.
		text_baojia_level.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showBaojiaoPop();
			}
		});

		// Paints once with the report already held, so row visibility matches count straight away.
		update();	
	}
	
	
	private void showBaojiaoPop() {
		int[] location = new int[2];
		text_baojia_level.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		
		LogUtils.d(x+":"+y);
		LogUtils.d("isShowOne:"+isShowOne+"   isShowFive:"+isShowFive+"   isShowTen:"+isShowTen);
		// Returns without a popup when no level is offered.
		if(!isShowOne && !isShowFive && !isShowTen) {
			return;
		}
		
		// The popup receives the allowed levels and the current preferCount.
		StockBaojiaPopWindow stockpop = new StockBaojiaPopWindow(mContext,isShowOne,isShowFive,isShowTen,preferCount);
		stockpop.setListener(new StockBaojiaPopWindow.ActionListener() {
			@Override
			public void onLevelSelect(int level) {
				// The choice is capped by pl before it becomes both count and the saved
				// preference. Example: pl 5 and a pick of 10 give count 5, and 5 is stored, so the
				// next setView also starts from 5.
				count = Math.min(pl,level);
				preferCount = count;
				text_baojia_level.setText(""+count);
				if(ReportBase.isHK(mStockInfo.m_itemcode)) {
					mContext.mPrefer.setInt("flag_prefer_pl_hk", preferCount);
				} else {
					mContext.mPrefer.setInt("flag_prefer_pl_a", preferCount);
				}
				// Repaints so the new count takes effect on row visibility.
				update();
			}
		});
		stockpop.show(text_baojia_level);
	}
	
	/**
	 * Swaps in a new report and repaints; passing null leaves the panel unchanged because update
	 * skips a null report.
	 */
	public void setBaojia(ItemReport s){
		report = s;
		update();
	}

	/**
	 * Recomputes pl, count and the popup choices after pt changes. It writes to widgets bound in
	 * setView, so setView must have run first. It does not call update, so row visibility changes
	 * only on the next update or setBaojia.
	 */
	public void setPT(int pt) {
		this.pt =pt;
		String code = mStockInfo.m_itemcode;
		if(pt == 1 &&  ReportBase.isHK(code)) {
			// For HK with pt 1, a value of 11 from MarketsConstants.getStockAndMarketType gets a
			// five-level cap instead of ten. In that case the teletext link and the container
			// visibility are left as they were.
			if (MarketsConstants.getStockAndMarketType(mStockInfo) == 11) {
				pl = 5;
				count = Math.min(pl, preferCount);
				isShowOne = true;
				isShowFive = true;
				isShowTen = false;
				text_baojia_level.setText("" + count);
			} else {
				mTvTeletext.setVisibility(View.VISIBLE);
				isShowOne = true;
				isShowFive = true;
				isShowTen = true;
				pl = 10;
				count = Math.min(pl, preferCount);
				switch (count) {
					case 1:
						text_baojia_level.setText("1");
						break;
					case 5:
						text_baojia_level.setText("5");
						break;
					default:
						text_baojia_level.setText("10");
						break;
				}

				mRlApplyMarket.setVisibility(View.GONE);
				mLlBaoJiaContainer.setVisibility(View.VISIBLE);
			}
		} else if (pt == 2 && ReportBase.isHK(code)) {
			if(MyApplaction.isTradeBook()) {
				mTvTeletext.setVisibility(View.VISIBLE);
				isShowOne = true;
				isShowFive = false;
				isShowTen = false;
				pl = 1;
				count = Math.min(pl, preferCount);
				text_baojia_level.setText("" + pl);
				mRlApplyMarket.setVisibility(View.VISIBLE);
				mLlBaoJiaContainer.setVisibility(View.GONE);
			} else {
				mRlApplyMarket.setVisibility(View.GONE);
				mLlBaoJiaContainer.setVisibility(View.GONE);
			}
		} else if (pt == 0 && ReportBase.isHK(code)){
			// pt 0 on HK here sets one level and shows the teletext link without consulting
			// isTradeBook.
			mTvTeletext.setVisibility(View.VISIBLE);
			isShowOne = true;
			isShowFive = false;
			isShowTen = false;
			pl = 1;
			count = Math.min(pl, preferCount);
			text_baojia_level.setText("" + pl);
		}

		// A-share override as in setView, applied to SH, SZ and SB codes.
		if(ReportBase.isSH(code) || ReportBase.isSZ(code) || ReportBase.isSB(code)) {
			pl = 5;
			count = Math.min(pl, preferCount);
			isShowOne = true;
			isShowFive = true;
			isShowTen = false;
			text_baojia_level.setText("" + count);
		}

		// US codes keep the current pl and hide the level label.
		if(ReportBase.isUS(code)) {
			count = Math.min(pl, preferCount);
			text_baojia_level.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Repaints all ten rows on both sides, then sets row visibility from count; with a null report
	 * nothing changes.
	 */
	public void update(){
		if(report != null){
			for (int i = 1; i <= 10; i++) {
				// A NaN price means no quote at that level, and the cell shows -- in a fixed
				// colour. Otherwise StockChgStyle colours it by the change from the previous
				// close. Example: a buy price of 10.5 against a previous close of 10.2 passes
				// about 0.3.
				if(!Float.isNaN(report.m_buyPrice[i - 1])) {
					float priceChg = (report.m_buyPrice[i - 1] - report.m_prevclose);
					mTvBuyPrice[i].setTextColor(mStyle.getColor(priceChg));
					mTvBuyPrice[i].setText(ReportBase.formatPrice(mStockInfo.m_itemcode,report.m_buyPrice[i - 1]));
				}else{
					mTvBuyPrice[i].setTextColor(-8421505);
					mTvBuyPrice[i].setText("--");
				}
				//买盘背景闪烁
				setBuyBgByPrice(i);

				if(!Float.isNaN(report.m_sellPrice[i - 1])) {
					float priceChg = (report.m_sellPrice[i - 1] - report.m_prevclose);
					mTvSellPrice[i].setTextColor(mStyle.getColor(priceChg));
					mTvSellPrice[i].setText(ReportBase.formatPrice(mStockInfo.m_itemcode,report.m_sellPrice[i - 1]));
				}else{
					mTvSellPrice[i].setTextColor(-8421505);
					mTvSellPrice[i].setText("--");
				}
				//卖盘背景闪烁
				setSellBgByPrice(i);
			}

			// show only the first `count` levels
			for (int i = 1; i <= 10; i++) {
				// Example: count 5 shows rows 1 to 5 on both sides and hides rows 6 to 10.
				if(i <= count){
					mRlBuy[i].setVisibility(View.VISIBLE);
					mRlSell[i].setVisibility(View.VISIBLE);
				}else{
					mRlBuy[i].setVisibility(View.GONE);
					mRlSell[i].setVisibility(View.GONE);
				}
			}
			
			// For HK with pt 2, level 1 is blanked after painting. count becomes 1 only after the
			// visibility pass above, so it governs the next update's pass.
			if(pt == 2 && ReportBase.isHK(mStockInfo.m_itemcode)) {
				count = 1;
				mTvBuyPrice[1].setText("--");
				mTvSellPrice[1].setText("--");
				mTvBuyNumber[1].setText("--");
				mTvSellNumber[1].setText("--");
			}

		}
	}

	/**
	 * The view tag holds the volume from the previous update, so each call compares old with new
	 * for level i. Example: a tag of 500 and a new 300 give a positive result and a green flash;
	 * 300 to 500 gives a red flash. Equal values clear the background and set the text directly.
	 */
	private void setBuyBgByPrice(int i) {
		try {
			final String buPrice = StockUtil.formatValueWithUnit(report.m_buyVol[i - 1], "0.00", "###", "###");
			// On the first call there is no tag yet, so only the volume is stored and the text is
			// not set here.
			if (mTvBuyNumber[i].getTag() != null) {
				int tag = (int) mTvBuyNumber[i].getTag();
				int lastCompareResult = Integer.valueOf(tag).compareTo(report.m_buyVol[i - 1]);
				// A previous volume of 0 never triggers a flash; the text is set and the
				// background cleared.
				if (tag == 0) {
					lastCompareResult = 0;
				}

				if (lastCompareResult > 0) {
					startBgAnim(lastCompareResult, mRlBuyBg[i], mTvBuyNumber[i], buPrice);

				} else if (lastCompareResult < 0) {
					startBgAnim(lastCompareResult, mRlBuyBg[i], mTvBuyNumber[i], buPrice);
					
				} else {
					setBgNull(mRlBuyBg[i]);
					mTvBuyNumber[i].setText(buPrice);
				}
			}
			// Stores the current volume for the next comparison, whether or not a flash started.
			mTvBuyNumber[i].setTag(report.m_buyVol[i - 1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same comparison for the sell side; in the equal case the text is set before the background
	 * is cleared.
	 */
	private void setSellBgByPrice(int i) {
		try {
			final String buPrice = StockUtil.formatValueWithUnit(report.m_sellVol[i - 1], "0.00", "###", "###");
			if (mTvSellNumber[i].getTag() != null) {
				int tag = (int) mTvSellNumber[i].getTag();
				int lastCompareResult = Integer.valueOf(tag).compareTo(report.m_sellVol[i - 1]);
				if (tag == 0) {
					lastCompareResult = 0;
				}

				if (lastCompareResult > 0) {
					startBgAnim(lastCompareResult, mRlSellBg[i], mTvSellNumber[i], buPrice);

				} else if (lastCompareResult < 0) {
					startBgAnim(lastCompareResult, mRlSellBg[i], mTvSellNumber[i], buPrice);

				} else {
					mTvSellNumber[i].setText(buPrice);
					setBgNull(mRlSellBg[i]);
				}
			}
			mTvSellNumber[i].setTag(report.m_sellVol[i - 1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fades the background alpha from 0.2 to 0.8 over 600 ms, then once back in reverse, for 1200
	 * ms in all. At the turn, the background is tinted green when the volume fell and red when it
	 * rose, and the new text appears. At the end the background is removed.
	 */
	private void startBgAnim(final int compareTo, final RelativeLayout object, final TextView textView, final String buPrice) {
		ObjectAnimator flashAnim = ObjectAnimator.ofFloat(object, "alpha", 0.2f, 0.8f);
		flashAnim.setDuration(600);
		flashAnim.setRepeatCount(1);
		flashAnim.setRepeatMode(ValueAnimator.REVERSE);
		flashAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				if (compareTo > 0) {
					object.setBackgroundResource(R.drawable.flashgreen);
				} else if (compareTo < 0) {
					object.setBackgroundResource(R.drawable.flashred);
				}

				textView.setText(buPrice);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				setBgNull(object);
			}
		});
		flashAnim.start();
	}

	/**
	 * setBackground exists from API 16 (JELLY_BEAN); older releases use setBackgroundDrawable.
	 */
	private void setBgNull(RelativeLayout layout) {
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			layout.setBackground(null);
		} else {
			layout.setBackgroundDrawable(null);
		}
	}

	/**
	 * Binds the ten rows of each array from view by fixed IDs and leaves index 0 of every array
	 * null. It must run before update, which dereferences indices 1 to 10.
	 */
	private void inflateBaoJia(View view) {

		mTvBuyPrice[1] = (TextView) view.findViewById(R.id.tv_buy_price_1);
		mTvBuyPrice[2] = (TextView) view.findViewById(R.id.tv_buy_price_2);
		mTvBuyPrice[3] = (TextView) view.findViewById(R.id.tv_buy_price_3);
		mTvBuyPrice[4] = (TextView) view.findViewById(R.id.tv_buy_price_4);
		mTvBuyPrice[5] = (TextView) view.findViewById(R.id.tv_buy_price_5);
		mTvBuyPrice[6] = (TextView) view.findViewById(R.id.tv_buy_price_6);
		mTvBuyPrice[7] = (TextView) view.findViewById(R.id.tv_buy_price_7);
		mTvBuyPrice[8] = (TextView) view.findViewById(R.id.tv_buy_price_8);
		mTvBuyPrice[9] = (TextView) view.findViewById(R.id.tv_buy_price_9);
		mTvBuyPrice[10] = (TextView) view.findViewById(R.id.tv_buy_price_10);
		
		mTvSellPrice[1] = (TextView) view.findViewById(R.id.tv_sell_price_1);
		mTvSellPrice[2] = (TextView) view.findViewById(R.id.tv_sell_price_2);
		mTvSellPrice[3] = (TextView) view.findViewById(R.id.tv_sell_price_3);
		mTvSellPrice[4] = (TextView) view.findViewById(R.id.tv_sell_price_4);
		mTvSellPrice[5] = (TextView) view.findViewById(R.id.tv_sell_price_5);
		mTvSellPrice[6] = (TextView) view.findViewById(R.id.tv_sell_price_6);
		mTvSellPrice[7] = (TextView) view.findViewById(R.id.tv_sell_price_7);
		mTvSellPrice[8] = (TextView) view.findViewById(R.id.tv_sell_price_8);
		mTvSellPrice[9] = (TextView) view.findViewById(R.id.tv_sell_price_9);
		mTvSellPrice[10] = (TextView) view.findViewById(R.id.tv_sell_price_10);

		mTvBuyNumber[1] = (TextView) view.findViewById(R.id.tv_buy_number_1);
		mTvBuyNumber[2] = (TextView) view.findViewById(R.id.tv_buy_number_2);
		mTvBuyNumber[3] = (TextView) view.findViewById(R.id.tv_buy_number_3);
		mTvBuyNumber[4] = (TextView) view.findViewById(R.id.tv_buy_number_4);
		mTvBuyNumber[5] = (TextView) view.findViewById(R.id.tv_buy_number_5);
		mTvBuyNumber[6] = (TextView) view.findViewById(R.id.tv_buy_number_6);
		mTvBuyNumber[7] = (TextView) view.findViewById(R.id.tv_buy_number_7);
		mTvBuyNumber[8] = (TextView) view.findViewById(R.id.tv_buy_number_8);
		mTvBuyNumber[9] = (TextView) view.findViewById(R.id.tv_buy_number_9);
		mTvBuyNumber[10] = (TextView) view.findViewById(R.id.tv_buy_number_10);
		
		mTvSellNumber[1] = (TextView) view.findViewById(R.id.tv_sell_number_1);
		mTvSellNumber[2] = (TextView) view.findViewById(R.id.tv_sell_number_2);
		mTvSellNumber[3] = (TextView) view.findViewById(R.id.tv_sell_number_3);
		mTvSellNumber[4] = (TextView) view.findViewById(R.id.tv_sell_number_4);
		mTvSellNumber[5] = (TextView) view.findViewById(R.id.tv_sell_number_5);
		mTvSellNumber[6] = (TextView) view.findViewById(R.id.tv_sell_number_6);
		mTvSellNumber[7] = (TextView) view.findViewById(R.id.tv_sell_number_7);
		mTvSellNumber[8] = (TextView) view.findViewById(R.id.tv_sell_number_8);
		mTvSellNumber[9] = (TextView) view.findViewById(R.id.tv_sell_number_9);
		mTvSellNumber[10] = (TextView) view.findViewById(R.id.tv_sell_number_10);
		
		mRlBuy[1] = (RelativeLayout) view.findViewById(R.id.rl_buy_1);
		mRlBuy[2] = (RelativeLayout) view.findViewById(R.id.rl_buy_2);
		mRlBuy[3] = (RelativeLayout) view.findViewById(R.id.rl_buy_3);
		mRlBuy[4] = (RelativeLayout) view.findViewById(R.id.rl_buy_4);
		mRlBuy[5] = (RelativeLayout) view.findViewById(R.id.rl_buy_5);
		mRlBuy[6] = (RelativeLayout) view.findViewById(R.id.rl_buy_6);
		mRlBuy[7] = (RelativeLayout) view.findViewById(R.id.rl_buy_7);
		mRlBuy[8] = (RelativeLayout) view.findViewById(R.id.rl_buy_8);
		mRlBuy[9] = (RelativeLayout) view.findViewById(R.id.rl_buy_9);
		mRlBuy[10] = (RelativeLayout) view.findViewById(R.id.rl_buy_10);
		
		mRlSell[1] = (RelativeLayout) view.findViewById(R.id.rl_sell_1);
		mRlSell[2] = (RelativeLayout) view.findViewById(R.id.rl_sell_2);
		mRlSell[3] = (RelativeLayout) view.findViewById(R.id.rl_sell_3);
		mRlSell[4] = (RelativeLayout) view.findViewById(R.id.rl_sell_4);
		mRlSell[5] = (RelativeLayout) view.findViewById(R.id.rl_sell_5);
		mRlSell[6] = (RelativeLayout) view.findViewById(R.id.rl_sell_6);
		mRlSell[7] = (RelativeLayout) view.findViewById(R.id.rl_sell_7);
		mRlSell[8] = (RelativeLayout) view.findViewById(R.id.rl_sell_8);
		mRlSell[9] = (RelativeLayout) view.findViewById(R.id.rl_sell_9);
		mRlSell[10] = (RelativeLayout) view.findViewById(R.id.rl_sell_10);

		mRlBuyBg[1] = (RelativeLayout) view.findViewById(R.id.rl_buy_number_1);
		mRlBuyBg[2] = (RelativeLayout) view.findViewById(R.id.rl_buy_number_2);
		mRlBuyBg[3] = (RelativeLayout) view.findViewById(R.id.rl_buy_number_3);
		mRlBuyBg[4] = (RelativeLayout) view.findViewById(R.id.rl_buy_number_4);
		mRlBuyBg[5] = (RelativeLayout) view.findViewById(R.id.rl_buy_number_5);
		mRlBuyBg[6] = (RelativeLayout) view.findViewById(R.id.rl_buy_number_6);
		mRlBuyBg[7] = (RelativeLayout) view.findViewById(R.id.rl_buy_number_7);
		mRlBuyBg[8] = (RelativeLayout) view.findViewById(R.id.rl_buy_number_8);
		mRlBuyBg[9] = (RelativeLayout) view.findViewById(R.id.rl_buy_number_9);
		mRlBuyBg[10] = (RelativeLayout) view.findViewById(R.id.rl_buy_number_10);

		mRlSellBg[1] = (RelativeLayout) view.findViewById(R.id.rl_sell_number_1);
		mRlSellBg[2] = (RelativeLayout) view.findViewById(R.id.rl_sell_number_2);
		mRlSellBg[3] = (RelativeLayout) view.findViewById(R.id.rl_sell_number_3);
		mRlSellBg[4] = (RelativeLayout) view.findViewById(R.id.rl_sell_number_4);
		mRlSellBg[5] = (RelativeLayout) view.findViewById(R.id.rl_sell_number_5);
		mRlSellBg[6] = (RelativeLayout) view.findViewById(R.id.rl_sell_number_6);
		mRlSellBg[7] = (RelativeLayout) view.findViewById(R.id.rl_sell_number_7);
		mRlSellBg[8] = (RelativeLayout) view.findViewById(R.id.rl_sell_number_8);
		mRlSellBg[9] = (RelativeLayout) view.findViewById(R.id.rl_sell_number_9);
		mRlSellBg[10] = (RelativeLayout) view.findViewById(R.id.rl_sell_number_10);
	}
}
