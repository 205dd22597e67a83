/*
 * Renders a stock's order book of up to ten bid and ask levels and lets the user change how many
 * levels are shown. setView must run first: it binds the widgets, loads the saved depth for the
 * market, sets the depth cap pl and the visible count from the market and pt, wires the click
 * handlers and draws once. setBaojia feeds each new ItemReport and setPT re-runs the market rules;
 * both end in update. update writes prices and volumes, shows rows 1 to count, and flashes a
 * volume cell when it differs from the value kept in that cell's tag. Depth changes are saved to
 * mContext.mPrefer, under one key for Hong Kong codes and another for all other markets.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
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
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.markets.view.StockBaojiaPopWindow;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 报价盘
 *
 */
public class StockBaojiaViewHolder
{
	/**
	 * Indexed by level 1 to 10, so a widget's index matches its view id suffix; index 0 is never
	 * filled. The report arrays are 0-based, so level i reads element i - 1.
	 */
	private TextView[] mTvBuyPrice = new TextView[11];

	private TextView[] mTvSellPrice = new TextView[11];

	/**
	 * Besides showing text, each number view keeps the last drawn volume as its tag, which the
	 * flash logic compares against on the next draw.
	 */
	private TextView[] mTvBuyNumber = new TextView[11];

	private TextView[] mTvSellNumber = new TextView[11];

	/**
	 * Whole rows; update shows indexes 1 to count and hides the rest.
	 */
	private RelativeLayout[] mRlBuy = new RelativeLayout[11];

	private RelativeLayout[] mRlSell = new RelativeLayout[11];

	/**
	 * Containers around the volume text, whose alpha and background are animated when a volume
	 * changes.
	 */
	private RelativeLayout[] mRlBuyBg = new RelativeLayout[11];

	private RelativeLayout[] mRlSellBg = new RelativeLayout[11];

	//控制显示几档，目前5：5    10：显示10档
	public int count = 5;

	/**
	 * Depth the user picked, loaded from and saved back to mContext.mPrefer; count is this value
	 * capped by pl.
	 */
	public int preferCount = 5;

	//股票几档
	private int pl = 1;

	/**
	 * Used to save the depth preference, query JYB_User and start the opening pages.
	 */
	private BaseActivity mContext;

	private ItemBaseInfo mStockInfo;

	/**
	 * Only the values 0, 1 and 2 are acted on, and only for Hong Kong codes; it is set by the
	 * constructor and by setPT.
	 */
	private int pt;

	/**
	 * Starts as an empty ItemReport, so update and the click handlers have an object before the
	 * first setBaojia.
	 */
	private ItemReport report;

	/**
	 * Picks a text color from a price's difference to the previous close.
	 */
	private StockChgStyle mStyle;

	/**
	 * Shows the current depth; its text is also the state read by selectBaoJiaLevel, so a tap only
	 * steps the depth when it holds 1, 5 or 10.
	 */
	private TextView text_baojia_level;

	private TextView mTvTeletext;

	private RelativeLayout mRlApplyMarket;

	private LinearLayout mLlBaoJiaContainer;

	private TextView     mTvApplyMarket;

	/**
	 * Which depth choices the pop window offers; each market branch sets these together with pl.
	 */
	private boolean isShowOne = true;

	private boolean isShowFive = false;

	private boolean isShowTen = false;

	/**
	 * Only stores collaborators and an empty report; no view work happens until setView is called.
	 */
	public StockBaojiaViewHolder(BaseActivity context, ItemBaseInfo info, int pt, int pl)
	{
		mContext = context;
		mStockInfo = info;
		mStyle = new StockChgStyle(context);
		this.pt = pt;
		report = new ItemReport();
	}

	/**
	 * Must be called once with the inflated quote layout before setBaojia, setPT or update, since
	 * those use the widgets bound here.
	 */
	public void setView(final BaseActivity context, View view, int permission)
	{
		text_baojia_level = (TextView) view.findViewById(R.id.text_baojia_level);
		mTvTeletext = (TextView) view.findViewById(R.id.tv_teletext);
		mRlApplyMarket = ((RelativeLayout) view.findViewById(R.id.rl_apply_market));
		mLlBaoJiaContainer = ((LinearLayout) view.findViewById(R.id.ll_baojia_container));
		mTvApplyMarket = (TextView) view.findViewById(R.id.tv_apply_market);

		// With nothing saved yet, Hong Kong codes default to 10 levels and other markets to 5.
		if (ReportBase.isHK(mStockInfo.m_itemcode))
		{
			preferCount = context.mPrefer.getInt("flag_prefer_pl_hk", 10);
		} else {
			preferCount = context.mPrefer.getInt("flag_prefer_pl_a", 5);
		}

		// The arrays must be filled before update runs at the end of this method.
		inflateBaoJia(view);

		// Full 10-level view: count is the saved depth capped at 10, for example saved 5 gives
		// count 5 and label 5, and any count other than 1 or 5 is labelled 10.
		if (pt == 1 && ReportBase.isHK(mStockInfo.m_itemcode))
		{
			mTvTeletext.setVisibility(View.VISIBLE);
			isShowFive = isShowOne = isShowTen = true;
			pl = 10;
			count = Math.min(pl, preferCount);
			switch (count) {
				case 1:
					text_baojia_level.setText("1");
					break;
				case 5:
					text_baojia_level.setText("5");
					break;
				case 10:
				default:
					text_baojia_level.setText("10");
					break;
			}
			mRlApplyMarket.setVisibility(View.GONE);
			mLlBaoJiaContainer.setVisibility(View.VISIBLE);
		}
		else if (pt == 2 && ReportBase.isHK(mStockInfo.m_itemcode))
		{
			// Without the trade-book flag, both the apply panel and the quote container are
			// hidden; with it, one level is allowed and the apply panel replaces the quote
			// container.
			if (MyApplaction.isTradeBook())
			{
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
		}
		else if (pt == 0 && ReportBase.isHK(mStockInfo.m_itemcode))
		{
			// One level only; unlike pt 2, the visibility of the apply panel and the quote
			// container is left as laid out when the flag is set.
			if (MyApplaction.isTradeBook())
			{
				mTvTeletext.setVisibility(View.VISIBLE);
				isShowOne = true;
				isShowFive = false;
				isShowTen = false;
				pl = 1;
				count = Math.min(pl, preferCount);
				text_baojia_level.setText(""+pl);
			} else {
				mRlApplyMarket.setVisibility(View.GONE);
				mLlBaoJiaContainer.setVisibility(View.GONE);
			}
		}

		// 沪深等市场展示5档
		if (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode)
			|| ReportBase.isSB(mStockInfo.m_itemcode) || ReportBase.isGF(mStockInfo.m_itemcode)) {
			pl = 5;
			count = Math.min(pl, preferCount);
			isShowOne = true;
			isShowFive = true;
			isShowTen = false;
			text_baojia_level.setText("" + count);
		}

		// pl is not set here, so count is capped by whatever pl already holds, 1 unless an earlier
		// branch raised it. The label is hidden, so the user cannot change the depth.
		if (ReportBase.isUS(mStockInfo.m_itemcode)) {
			count = Math.min(pl, preferCount);
			text_baojia_level.setVisibility(View.GONE);
		}

		// Only the anonymous and non-anonymous login states act; any other stored loginstate makes
		// the tap do nothing. For a logged-in user, user_market_pt 0 or 2 opens a page chosen by
		// u_phone_verified, and 1 opens TeletextActivity2 with the lot from the current report.
		mTvApplyMarket.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_ANONYMOUS)
				{
					Intent intent = new Intent();
					intent.setClass(mContext, AnomyLoginOpenActivity.class);
					mContext.startActivity(intent);
					mContext.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				} else if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS)
					{
					int permission = JYB_User.getInstance(mContext).getInt("user_market_pt", 2);

					switch (permission)
					{
					case 0:
					case 2:
						if(JYB_User.getInstance(mContext).getInt("u_phone_verified", 0) == 0)
						{
							LoginedAndNoPhoneOpenActivity.startActivity(mContext, 0);
						} else {
							Intent intent = new Intent();
							intent.setClass(mContext, LoginedAndHadPhoneOpenActivity.class);
							mContext.startActivity(intent);
							mContext.overridePendingTransition(R.anim.right_in, R.anim.left_out);
						}
						break;
					case 1:
						TeletextActivity2.intentMe(mContext, mStockInfo.m_itemcode, mStockInfo.m_name, mStockInfo.m_type, report.m_lot, "ddd");
						break;
					}
				}
			}
		});

		// Same routing as the apply button above; the two handlers are separate copies and must be
		// changed together.
		mTvTeletext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_ANONYMOUS)
				{
					Intent intent = new Intent();
					intent.setClass(mContext, AnomyLoginOpenActivity.class);
					mContext.startActivity(intent);
					mContext.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				} else if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS)
					{
					int permission = JYB_User.getInstance(mContext).getInt("user_market_pt", 2);

					switch (permission)
					{
					case 0:
					case 2:
						if(JYB_User.getInstance(mContext).getInt("u_phone_verified", 0) == 0)
						{
							LoginedAndNoPhoneOpenActivity.startActivity(mContext, 0);
						} else {
							Intent intent = new Intent();
							intent.setClass(mContext, LoginedAndHadPhoneOpenActivity.class);
							mContext.startActivity(intent);
							mContext.overridePendingTransition(R.anim.right_in, R.anim.left_out);
						}
						break;
					case 1:
						TeletextActivity2.intentMe(mContext, mStockInfo.m_itemcode, mStockInfo.m_name, mStockInfo.m_type, report.m_lot, "ddd");
						break;
					}
				}
			}
		});

		// Each tap steps the depth through selectBaoJiaLevel rather than through the pop window.
		text_baojia_level.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				selectBaoJiaLevel();
			}
		});

		// Draws once with whatever report is held, which is the empty one if setBaojia has not
		// been called yet.
		update();
	}

	/**
	 * Steps the depth from the label's current text: 1 to 5, 5 to 10 and 10 to 1, each capped by
	 * pl. With pl 10, a label of 5 gives count 10; with pl 5 it gives min(5, 10) = 5, so the 10
	 * step is never reached.
	 */
	private void selectBaoJiaLevel()
	{
		String level = text_baojia_level.getText().toString().trim();

		if (TextUtils.equals(level, "1"))
		{
			count = Math.min(pl, 5);
			preferCount = count;
			text_baojia_level.setText("" + count);
		} else if (TextUtils.equals(level, "5")) {
			count = Math.min(pl, 10);
			preferCount = count;
			text_baojia_level.setText("" + count);
		} else if (TextUtils.equals(level, "10")) {
			count = Math.min(pl, 1);
			preferCount = count;
			text_baojia_level.setText("" + count);
		}

		// Among Hong Kong codes, only EHIFC and EHCFC switch to the 1/5 toggle; every other market
		// always does, overriding the step above. The result is then saved under the market's key
		// and the rows are redrawn.
		if (ReportBase.isHK(mStockInfo.m_itemcode)) {
			if (TextUtils.equals(mStockInfo.m_itemcode, "EHIFC") || TextUtils.equals(mStockInfo.m_itemcode, "EHCFC"))
			{
				oneFiveSelect(level);
			}
			mContext.mPrefer.setInt("flag_prefer_pl_hk", preferCount);
		} else {
			oneFiveSelect(level);
			mContext.mPrefer.setInt("flag_prefer_pl_a", preferCount);
		}
		update();
	}

	/**
	 * Toggles between 1 and 5 without regard to pl: a label of 1 gives 5, and 5 or 10 gives 1. It
	 * relies on being passed the label text read before selectBaoJiaLevel rewrote it.
	 */
	private void oneFiveSelect(String level)
	{
		if (TextUtils.equals(level, "1")) {
			count = 5;
			preferCount = 5;
			text_baojia_level.setText("" + preferCount);
		} else {
			count = 1;
			preferCount = 1;
			text_baojia_level.setText("" + preferCount);
		}
	}

	/**
	 * Offers the enabled depths in a StockBaojiaPopWindow anchored to the level label,
	 * preselecting preferCount; the screen position is only logged.
	 */
	private void showBaojiaoPop()
	{
		int location[] = new int[2];
		text_baojia_level.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];

		LogUtils.d(x + ":" + y);

		LogUtils.d("isShowOne:"+isShowOne +"   isShowFive:"+isShowFive +"   isShowTen:"+isShowTen);

		if (isShowOne || isShowFive || isShowTen)
		{
			StockBaojiaPopWindow stockpop = new StockBaojiaPopWindow(mContext, isShowOne, isShowFive, isShowTen, preferCount);
			stockpop.setListener(new StockBaojiaPopWindow.ActionListener()
			{
				@Override
				public void onLevelSelect(int level)
				{
					// The chosen level is capped by pl, so picking 10 with pl 5 gives 5. It is
					// then saved and redrawn the same way as a tapped change.
					count = Math.min(pl, level);
					preferCount = count;
					text_baojia_level.setText("" + count);
					if (ReportBase.isHK(mStockInfo.m_itemcode)) {
						mContext.mPrefer.setInt("flag_prefer_pl_hk", preferCount);
					} else {
						mContext.mPrefer.setInt("flag_prefer_pl_a", preferCount);
					}
					update();
				}
			});
			stockpop.show(text_baojia_level);
		}
	}

	/**
	 * 设置报价
	 */
	public void setBaojia(ItemReport report)
	{
		// Replaces the held quote and redraws; the previous volumes stay in the view tags, so this
		// draw compares the new volumes against them.
		this.report = report;
		update();
	}

	/**
	 * Re-applies the market rules for a new pt on an already bound view, so setView must have run
	 * first. It differs from setView in three ways: a Hong Kong code whose getStockAndMarketType
	 * is 11 gets a 5-level view under pt 1, pt 0 skips the trade-book check, and the 5-level rule
	 * covers SH, SZ and SB only.
	 */
	public void setPT(int pt)
	{
		this.pt = pt;
		String m_itemcode = mStockInfo.m_itemcode;

		if (pt == 1 && ReportBase.isHK(m_itemcode))
		{
			// This type is held to 5 levels, with 1 and 5 offered and 10 not.
			if(MarketsConstants.getStockAndMarketType(mStockInfo) == 11){

				pl = 5;
				count = Math.min(pl, preferCount);
				isShowOne = true;
				isShowFive = true;
				isShowTen = false;
				text_baojia_level.setText("" + count);

			}else{
				mTvTeletext.setVisibility(View.VISIBLE);
				isShowFive = isShowOne = isShowTen = true;
				pl = 10;
				count = Math.min(pl, preferCount);
				switch (count) {
					case 1:
						text_baojia_level.setText("1");
						break;
					case 5:
						text_baojia_level.setText("5");
						break;
					case 10:
					default:
						text_baojia_level.setText("10");
						break;
				}
				mRlApplyMarket.setVisibility(View.GONE);
				mLlBaoJiaContainer.setVisibility(View.VISIBLE);
			}

		}
		else if (pt == 2 && ReportBase.isHK(m_itemcode))
		{
			if (MyApplaction.isTradeBook())
			{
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
		}
		else if (pt == 0 && ReportBase.isHK(m_itemcode))
		{
			mTvTeletext.setVisibility(View.VISIBLE);
			isShowOne = true;
			isShowFive = false;
			isShowTen = false;
			pl = 1;
			count = Math.min(pl, preferCount);
			text_baojia_level.setText("" + pl);
		}

		//沪深默认展示5档
		if (ReportBase.isSH(m_itemcode) || ReportBase.isSZ(m_itemcode) || ReportBase.isSB(m_itemcode)) {
			pl = 5;
			count = Math.min(pl, preferCount);
			isShowOne = true;
			isShowFive = true;
			isShowTen = false;
			text_baojia_level.setText("" + count);
		}

		if (ReportBase.isUS(m_itemcode)) {
			count = Math.min(pl, preferCount);
			text_baojia_level.setVisibility(View.GONE);
		}
		update();
	}

	/**
	 * Does nothing until a report is held. It first writes all ten levels, hidden or not, so every
	 * volume tag stays current, and only then sets row visibility from count.
	 */
	public void update()
	{
		if (report != null)
		{
			for(int i = 1; i <= 10; i++)
			{
				// NaN marks an empty level, shown as a gray "--". Otherwise the color comes from
				// price minus previous close; a bid of 10.2 with a previous close of 10.0 passes
				// 0.2 to mStyle.
				if(!Float.isNaN(report.m_buyPrice[i - 1]))
				{
					float price = report.m_buyPrice[i - 1] - report.m_prevclose;

					mTvBuyPrice[i].setTextColor(mStyle.getColor(price));
					mTvBuyPrice[i].setText(ReportBase.formatPrice(mStockInfo.m_itemcode, report.m_buyPrice[i - 1]));
				} else
				{
					mTvBuyPrice[i].setTextColor(0xff7f7f7f);
					mTvBuyPrice[i].setText("--");
				}

				setBuyBgByPrice(i);

				if (!Float.isNaN(report.m_sellPrice[i - 1]))
				{
					float price = report.m_sellPrice[i - 1] - report.m_prevclose;

					mTvSellPrice[i].setTextColor(mStyle.getColor(price));
					mTvSellPrice[i].setText(ReportBase.formatPrice(mStockInfo.m_itemcode, report.m_sellPrice[i - 1]));
				} else
				{
					mTvSellPrice[i].setTextColor(0xff7f7f7f);
					mTvSellPrice[i].setText("--");
				}

				setSellBgByPrice(i);
			}

			// With count 5, rows 1 to 5 are shown and rows 6 to 10 are gone.
			for (int i = 1; i <= 10; i++)
			{
				if (i <= count)
				{
					mRlBuy[i].setVisibility(View.VISIBLE);
					mRlSell[i].setVisibility(View.VISIBLE);
				} else {
					mRlBuy[i].setVisibility(View.GONE);
					mRlSell[i].setVisibility(View.GONE);
				}
			}

			// For Hong Kong under pt 2, the single row is blanked after drawing. count is forced
			// to 1, which only affects visibility on the next draw.
			if (pt == 2 && ReportBase.isHK(mStockInfo.m_itemcode)) {
				count = 1;
				mTvBuyPrice[1].setText("--");
				mTvSellPrice[1].setText("--");
				mTvBuyNumber[1].setText("--");
				mTvSellNumber[1].setText("--");
			}
		}
	}

	/**
	 * 买盘颜色渐变
	 * @param i
	 */
	private void setBuyBgByPrice(int i)
	{
		// Compares the volume in the number view's tag with the new one. A first call only stores
		// the tag, so the text is written from the second draw on. A previous value of 0 counts as
		// unchanged. With tag 300 and new 200, compareTo is 1 and a green flash runs; 200 to 300
		// gives -1 and a red flash; equal volumes clear the background and set the text at once.
		try {

			final String buPrice = StockUtil.formatValueWithUnit(report.m_buyVol[i - 1], "0.00", "###", "###");
			if(mTvBuyNumber[i].getTag() != null) {

				int tag = (Integer) mTvBuyNumber[i].getTag();
				// Integer.compareTo yields only the sign of the difference, which startBgAnim uses
				// to pick the flash color.
				int compareTo = Integer.valueOf(tag).compareTo(report.m_buyVol[i - 1]);

				if (tag == 0) compareTo = 0;
				if (compareTo > 0) {     //buy vol become little
					startBgAnim(compareTo, mRlBuyBg[i], mTvBuyNumber[i], buPrice);
				} else if (compareTo < 0) { //buy vol become big
					startBgAnim(compareTo, mRlBuyBg[i], mTvBuyNumber[i], buPrice);
				} else {
					setBgNull(mRlBuyBg[i]);
					mTvBuyNumber[i].setText(buPrice);
				}
			}

			// Stored after the comparison, so the next draw compares against this value. If
			// anything above throws, the exception is printed and the tag keeps its old value.
			mTvBuyNumber[i].setTag(report.m_buyVol[i - 1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 卖盘颜色渐变
	 * @param i
	 */
	private void setSellBgByPrice(int i)
	{
		// Mirror of the buy side for the ask volume at level i, with the same first-call, zero-tag
		// and sign rules.
		try {

			final String buPrice = StockUtil.formatValueWithUnit(report.m_sellVol[i - 1], "0.00", "###", "###");

			if(mTvSellNumber[i].getTag() != null) {

				int tag = (Integer) mTvSellNumber[i].getTag();
				int compareTo = Integer.valueOf(tag).compareTo(report.m_sellVol[i - 1]);

				if (tag == 0) compareTo = 0;
				if (compareTo > 0) {    //sell vol become little
					startBgAnim(compareTo, mRlSellBg[i], mTvSellNumber[i], buPrice);
				} else if (compareTo < 0) { //sell vol become big
					startBgAnim(compareTo, mRlSellBg[i], mTvSellNumber[i], buPrice);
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
	 * Fades the container's alpha from 0.2 up to 0.8 over 600 ms and back down again, 1200 ms in
	 * all. At the turn, the background becomes flashgreen for a drop (compareTo above 0) or
	 * flashred for a rise, and the new volume text is written, so the number changes mid-flash. At
	 * the end the background is cleared.
	 */
	private void startBgAnim(final int compareTo, final RelativeLayout object, final TextView _number, final String buPrice)
	{
		ObjectAnimator _buyBgColorAnim = ObjectAnimator.ofFloat(object, "alpha",  0.2f, 0.8f);
		_buyBgColorAnim.setDuration(600);
		_buyBgColorAnim.setRepeatCount(1);
		_buyBgColorAnim.setRepeatMode(ObjectAnimator.REVERSE);

		_buyBgColorAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				if (compareTo > 0) {
					object.setBackgroundResource(R.drawable.flashgreen);
				} else if (compareTo < 0) {
					object.setBackgroundResource(R.drawable.flashred);
				}
				_number.setText(buPrice);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				setBgNull(object);
			}
		});

		_buyBgColorAnim.start();
	}

	/**
	 * Chooses the platform call by SDK level, setBackground on API 16 and up and
	 * setBackgroundDrawable below that, which is why the lint check is suppressed.
	 */
	@SuppressLint("NewApi")
	private void setBgNull(RelativeLayout object)
	{
		if (Build.VERSION.SDK_INT >= 16) {
			object.setBackground(null);
		} else {
			object.setBackgroundDrawable(null);
		}
	}

	/**
	 * Binds the ten views of each kind from ids ending _1 to _10 into the matching index. The
	 * rl_buy_number and rl_sell_number containers fill the background arrays that startBgAnim
	 * animates.
	 */
	private void inflateBaoJia(View view)
	{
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
