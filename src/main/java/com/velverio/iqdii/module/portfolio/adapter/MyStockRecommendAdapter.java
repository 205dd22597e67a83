/*
 * Binds recommended subjects into rows that show the subject name, up to five tag labels, up to
 * five stock names and an add button. Tapping the button runs add, which logs an analytics event
 * in trade-book mode, collects the subject's stock codes not yet in PortfolioLogic's myStock, and
 * posts them through modifyMyStocksPost. On success the subject is marked isCanClick false and the
 * rows are rebound. On failure the server message is toasted, and result -177 also opens a login
 * prompt through clickChoose, whose confirm button starts a login path and finishes the hosting
 * Activity.
 */
package com.velverio.iqdii.module.portfolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MyStockRecommendAdapter extends BaseAdapter {
	private Context context;
	private Vector<SubjectInList> beans;
	/**
	 * Holds the most recent login prompt so that its button listeners can dismiss it; each
	 * clickChoose call replaces it.
	 */
	private CleanCacheDialog mCleanDialog;

	public MyStockRecommendAdapter(Context context, Vector<SubjectInList> beans) {
		this.context = context;
		this.beans = beans;
	}

	/**
	 * Swaps the list reference and rebinds all rows; the isCanClick change made in add lands on
	 * whichever list is current.
	 */
	public void update(Vector<SubjectInList> beans) {
		this.beans = beans;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		// Views are looked up once for each inflated row and kept in the tag; recycled rows reuse
		// them.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.portfolio_recommend_item, null);
			holder = new ViewHolder();

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_bq1 = (TextView) convertView.findViewById(R.id.tv_bq1);
			holder.tv_bq2 = (TextView) convertView.findViewById(R.id.tv_bq2);
			holder.tv_bq3 = (TextView) convertView.findViewById(R.id.tv_bq3);
			holder.ll_bq = (LinearLayout) convertView.findViewById(R.id.ll_bq);
			holder.tv_bq4 = (TextView) convertView.findViewById(R.id.tv_bq4);
			holder.tv_bq5 = (TextView) convertView.findViewById(R.id.tv_bq5);
			holder.tv_gp1 = (TextView) convertView.findViewById(R.id.tv_gp1);
			holder.tv_gp2 = (TextView) convertView.findViewById(R.id.tv_gp2);
			holder.tv_gp3 = (TextView) convertView.findViewById(R.id.tv_gp3);
			holder.ll_gp = (LinearLayout) convertView.findViewById(R.id.ll_gp);
			holder.tv_gp4 = (TextView) convertView.findViewById(R.id.tv_gp4);
			holder.tv_gp5 = (TextView) convertView.findViewById(R.id.tv_gp5);
			holder.ib_add = (ImageButton) convertView.findViewById(R.id.ib_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_title.setText(beans.get(position).m_name);
		// The first three tag labels switch to INVISIBLE and keep their space, while ll_bq,
		// toggled with the fourth and fifth labels, is GONE below four tags. Example: four tags
		// show tv_bq1 to tv_bq4 and leave tv_bq5 invisible; six or more show only the first five.
		int bqTotal = beans.get(position).m_tags.size();
		if(bqTotal<1){
			holder.tv_bq1.setVisibility(View.INVISIBLE);
			holder.tv_bq2.setVisibility(View.INVISIBLE);
			holder.tv_bq3.setVisibility(View.INVISIBLE);
			holder.ll_bq.setVisibility(View.GONE);
		}else if(bqTotal==1){
			holder.tv_bq1.setVisibility(View.VISIBLE);
			holder.tv_bq2.setVisibility(View.INVISIBLE);
			holder.tv_bq3.setVisibility(View.INVISIBLE);
			holder.ll_bq.setVisibility(View.GONE);
			holder.tv_bq1.setText(beans.get(position).m_tags.get(0).m_name);
		}else if(bqTotal==2){
			holder.tv_bq1.setVisibility(View.VISIBLE);
			holder.tv_bq2.setVisibility(View.VISIBLE);
			holder.tv_bq3.setVisibility(View.INVISIBLE);
			holder.ll_bq.setVisibility(View.GONE);
			holder.tv_bq1.setText(beans.get(position).m_tags.get(0).m_name);
			holder.tv_bq2.setText(beans.get(position).m_tags.get(1).m_name);
		}else if(bqTotal==3){
			holder.tv_bq1.setVisibility(View.VISIBLE);
			holder.tv_bq2.setVisibility(View.VISIBLE);
			holder.tv_bq3.setVisibility(View.VISIBLE);
			holder.ll_bq.setVisibility(View.GONE);
			holder.tv_bq1.setText(beans.get(position).m_tags.get(0).m_name);
			holder.tv_bq2.setText(beans.get(position).m_tags.get(1).m_name);
			holder.tv_bq3.setText(beans.get(position).m_tags.get(2).m_name);
		}else if(bqTotal==4){
			holder.tv_bq1.setVisibility(View.VISIBLE);
			holder.tv_bq2.setVisibility(View.VISIBLE);
			holder.tv_bq3.setVisibility(View.VISIBLE);
			holder.ll_bq.setVisibility(View.VISIBLE);
			holder.tv_bq4.setVisibility(View.VISIBLE);
			holder.tv_bq5.setVisibility(View.INVISIBLE);
			holder.tv_bq1.setText(beans.get(position).m_tags.get(0).m_name);
			holder.tv_bq2.setText(beans.get(position).m_tags.get(1).m_name);
			holder.tv_bq3.setText(beans.get(position).m_tags.get(2).m_name);
			holder.tv_bq4.setText(beans.get(position).m_tags.get(3).m_name);
		}else if(bqTotal>=5){
			holder.tv_bq1.setVisibility(View.VISIBLE);
			holder.tv_bq2.setVisibility(View.VISIBLE);
			holder.tv_bq3.setVisibility(View.VISIBLE);
			holder.ll_bq.setVisibility(View.VISIBLE);
			holder.tv_bq4.setVisibility(View.VISIBLE);
			holder.tv_bq5.setVisibility(View.VISIBLE);
			holder.tv_bq1.setText(beans.get(position).m_tags.get(0).m_name);
			holder.tv_bq2.setText(beans.get(position).m_tags.get(1).m_name);
			holder.tv_bq3.setText(beans.get(position).m_tags.get(2).m_name);
			holder.tv_bq4.setText(beans.get(position).m_tags.get(3).m_name);
			holder.tv_bq5.setText(beans.get(position).m_tags.get(4).m_name);
		}
		// i runs from 0 to gpTotal inclusive, and each i from 1 to 5 fills tv_gp(i) from stock i -
		// 1. i == 0 and i above 5 match no branch, so no index past 4 or past gpTotal - 1 is read.
		// Example: three stocks fill tv_gp1 to tv_gp3 on i = 1, 2, 3.
		int gpTotal = beans.get(position).m_stocks.size();
		for (int i = 0; i <= gpTotal; i++) {
			if(i==1){
				holder.tv_gp1.setText(beans.get(position).m_stocks.get(0).m_name);
			}else if(i==2){
				holder.tv_gp2.setText(beans.get(position).m_stocks.get(1).m_name);
			}else if(i==3){
				holder.tv_gp3.setText(beans.get(position).m_stocks.get(2).m_name);
			}else if(i==4){
				holder.tv_gp4.setText(beans.get(position).m_stocks.get(3).m_name);
			}else if(i==5){
				holder.tv_gp5.setText(beans.get(position).m_stocks.get(4).m_name);
			}
		}
		// Stock name visibility follows the same pattern as the tags; hidden views may still hold
		// text from a recycled row but are not shown.
		if(gpTotal<1){
			holder.tv_gp1.setVisibility(View.INVISIBLE);
			holder.tv_gp2.setVisibility(View.INVISIBLE);
			holder.tv_gp3.setVisibility(View.INVISIBLE);
			holder.ll_gp.setVisibility(View.GONE);
		}else if(gpTotal==1){
			holder.tv_gp1.setVisibility(View.VISIBLE);
			holder.tv_gp2.setVisibility(View.INVISIBLE);
			holder.tv_gp3.setVisibility(View.INVISIBLE);
			holder.ll_gp.setVisibility(View.GONE);
		}else if(gpTotal==2){
			holder.tv_gp1.setVisibility(View.VISIBLE);
			holder.tv_gp2.setVisibility(View.VISIBLE);
			holder.tv_gp3.setVisibility(View.INVISIBLE);
			holder.ll_gp.setVisibility(View.GONE);
		}else if(gpTotal==3){
			holder.tv_gp1.setVisibility(View.VISIBLE);
			holder.tv_gp2.setVisibility(View.VISIBLE);
			holder.tv_gp3.setVisibility(View.VISIBLE);
			holder.ll_gp.setVisibility(View.GONE);
		}else if(gpTotal==4){
			holder.tv_gp1.setVisibility(View.VISIBLE);
			holder.tv_gp2.setVisibility(View.VISIBLE);
			holder.tv_gp3.setVisibility(View.VISIBLE);
			holder.ll_gp.setVisibility(View.VISIBLE);
			holder.tv_gp4.setVisibility(View.VISIBLE);
			holder.tv_gp5.setVisibility(View.INVISIBLE);
		}else if(gpTotal>=5){
			holder.tv_gp1.setVisibility(View.VISIBLE);
			holder.tv_gp2.setVisibility(View.VISIBLE);
			holder.tv_gp3.setVisibility(View.VISIBLE);
			holder.ll_gp.setVisibility(View.VISIBLE);
			holder.tv_gp4.setVisibility(View.VISIBLE);
			holder.tv_gp5.setVisibility(View.VISIBLE);
		}
		// isCanClick selects the add image or the added selector; the else branch leaves the
		// button's visibility as it was.
		if(beans.get(position).isCanClick){
			holder.ib_add.setVisibility(View.VISIBLE);
			holder.ib_add.setImageResource(R.drawable.pofolio_recommed_add);
		}else{
			holder.ib_add.setImageResource(R.drawable.portfolio_mystock_added_selector);
		}
		// A new listener is set on every bind, so a recycled button acts on the current position
		// and holder, not on the row it first showed.
		holder.ib_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				add(holder,position);
			}
		});
		

		return convertView;
	}
	/**
	 * Positions 0 to 5 map to a clickWhich label, and later positions send the event with an empty
	 * map; the event value passed is always 0.
	 */
	private void add(final ViewHolder holder,int position){
		if(MyApplaction.isTradeBook()){
			Map<String, String> map = new HashMap<String, String>();
			switch          (position) {
			case 0:
				map.put("clickWhich", "first");
				break;
			case 1:
				map.put("clickWhich", "second");
				break;
			case 2:
				map.put("clickWhich", "third");
				break;
			case 3:
				map.put("clickWhich", "forth");
				break;
			case 4:
				map.put("clickWhich", "fifth");
				break;
			case 5:
				map.put("clickWhich", "sixth");
				break;
			
			default:
				break;
			}
			MobclickAgent.onEventValue(context, "clickOwnChooseAdd", map,
					0);
		}
		// Kept final for the success callback, which marks the subject at this position.
		final int adding_page = position;
        // Gathers each stock code of the subject that is not already in myStock, skipping repeats
        // within the subject. If every code is already present, the post still goes out with an
        // empty list.
        ArrayList<String> addStocks = new ArrayList<String>();
        for (int i = 0; i < beans.get(position).m_stocks.size(); i++) {
        	String stock = beans.get(position).m_stocks.get(i).m_code;
        	if(!PortfolioLogic.getInstance(context).myStock.contains(stock)){
        		if(!addStocks.contains(stock)){
        			addStocks.add(stock);
        		}
        	}
		}
        
        // Sends the collected codes with an empty second list; the outcome arrives in exactly one
        // of the two callbacks below.
        PortfolioLogic.getInstance(context).modifyMyStocksPost(
                "a",
                addStocks,
                "", new ArrayList<>(),
                new SuccessCallBack() {

                    @Override
                    public void success(Response t) {
                        // Marking the subject prevents later binds from showing the add image. The
                        // rows are rebound with notifyDataSetChanged so the subject's current view updates.
                        beans.get(adding_page).isCanClick = false;
                        JToast.toast(context, "添加成功");
                     
                        MyStockRecommendAdapter.this.notifyDataSetChanged();
                    }

                },
                new FailedCallBack() {

                    @Override
                    public void failed(Response t) {
                        // The server's message is toasted on every failure; result -177 also opens
                        // the login prompt.
                        JToast.toast(context, t.m_msg);
                        if(t.m_result == -177){
                        	clickChoose();
                        }
                    }

                });
	}
	/**
	 * Builds the prompt dialog from the personal_dialog_cleancache layout, sized to wrap its
	 * content, animated, and closable by a touch outside. The views are looked up from
	 * contentView, so the text and listeners set after show still take effect.
	 */
	private void clickChoose(){
		View contentView = View.inflate(context,
				R.layout.personal_dialog_cleancache, null);
		mCleanDialog = new CleanCacheDialog(context, contentView,
				R.style.mydialog);
		mCleanDialog.setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mCleanDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		mCleanDialog.setCanceledOnTouchOutside(true);
		mCleanDialog.show();
		TextView comfin = (TextView) contentView.findViewById(R.id.tv_comfin);
		TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		TextView tv_content = (TextView) contentView
				.findViewById(R.id.tv_content);
		tv_content.setText("未登录只能添加25支股票，登录后添加更多");
		comfin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCleanDialog.dismiss();
				// In trade-book mode, confirm opens WXEntryActivity with 0; otherwise it starts a
				// TradeAgent login with the broker_key string resource. Either way the context is
				// then cast to Activity and finished, so the adapter needs an Activity context
				// here or the cast throws.
				if (MyApplaction.isTradeBook()) {
					WXEntryActivity.intentMe(context, 0);
				} else {
					String brokerCode = context.getResources().getString(
							R.string.broker_key);
					TradeAgent mTradeAgent = new TradeAgent();
					mTradeAgent.login(brokerCode, context, false, "");
				}
				((Activity) context).finish();
			}
		});
		// Cancel only dismisses the prompt; nothing else changes.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCleanDialog.dismiss();
			}
		});
	}

	/**
	 * Cached child views of one recommended row; ll_bq and ll_gp are shown or hidden together with
	 * the fourth and fifth tag and stock labels.
	 */
	public static class ViewHolder {
		public TextView tv_title;
		public TextView tv_bq1;
		public TextView tv_bq2;
		public TextView tv_bq3;
		public LinearLayout ll_bq;
		public TextView tv_bq4;
		public TextView tv_bq5;
		public TextView tv_gp1;
		public TextView tv_gp2;
		public TextView tv_gp3;
		public LinearLayout ll_gp;
		public TextView tv_gp4;
		public TextView tv_gp5;
		public ImageButton ib_add;
	}
}
