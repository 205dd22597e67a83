/*
 * Renders stock search results as list rows, each with a name, a code and an add button, and sends
 * an add request for the tapped row's code. getView binds each row from the shared result list and
 * sets the button from whether the code is already in PortfolioLogic's myStock. add() posts the
 * request; its callbacks update the same ViewHolder only if the row still shows that code. A -177
 * failure opens a dialog that can start login and finish the activity.
 */
package com.velverio.iqdii.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Vector;

public class MyStockSearchAdapter extends BaseAdapter {
	private BaseActivity context;
	/**
	 * Held by reference and swapped wholesale by update(); rows read it at bind time and again on
	 * click.
	 */
	private Vector<ItemSearchInfo> beans;
	private OnStockItemClickListener mlistener;
	/**
	 * Kept in a field so the confirm and cancel handlers created in clickChoose() can dismiss the
	 * dialog.
	 */
	private CleanCacheDialog mCleanDialog;

	public MyStockSearchAdapter(BaseActivity context, Vector<ItemSearchInfo> beans, OnStockItemClickListener listener) {
		super();
		this.context = context;
		this.beans = beans;
		this.mlistener = listener;
	}

	/**
	 * Replaces the list reference without copying and asks the ListView to rebind every visible
	 * row.
	 */
	public void update(Vector<ItemSearchInfo> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	/**
	 * With 8 results the count is 5, so only positions 0 to 4 are ever bound; getItem itself has
	 * no such cap.
	 */
	@Override
	public int getCount() {
		// 只限5条
		return Math.min(beans.size(), 5);
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable across update() calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflation and findViewById run only for a new row; a recycled row reuses the ViewHolder
		// stored in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.portfolio_search_item, null);

			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.ib_add = (ImageButton) convertView.findViewById(R.id.ib_add);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(beans.get(position).m_name);
		holder.tv_code.setText(beans.get(position).m_itemcode);
		// A code already in myStock shows the added icon and a disabled button; both branches set
		// state explicitly because a recycled row may carry the other state.
		if (PortfolioLogic.getInstance(MyApplaction.baseContext).myStock.contains(beans.get(position).m_itemcode)) {
			holder.ib_add.setImageResource(R.drawable.portfolio_search_added);
			holder.ib_add.setEnabled(false);
		} else {
			holder.ib_add.setImageResource(R.drawable.portfolio_search_add);
			holder.ib_add.setEnabled(true);
		}
		final ViewHolder holder1 = holder;
		// The listener is replaced on each bind so a recycled row acts on the holder it now fills.
		// The button is disabled right away so a second tap cannot send a second request; failed()
		// enables it again while the row still shows that stock.
		holder.ib_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				add(holder1);
				holder1.ib_add.setEnabled(false);
			}
		});

		// The position is captured per bind, so the click hands back the bean at that index in
		// whatever list beans holds when tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mlistener != null) {
					mlistener.handleItemClick(position, beans.get(position));
				}
			}
		});

		return convertView;
	}

	/**
	 * Reads the code from the row's TextView rather than from beans, then sends it as a
	 * one-element list with an empty second list.
	 */
	private void add(final ViewHolder holder) {
		ArrayList<String> addCodes = new ArrayList<String>();
		final String code = holder.tv_code.getText().toString();
		addCodes.add(code);
		PortfolioLogic.getInstance(context).modifyMyStocksPost("a", addCodes, "", new ArrayList<String>(),
				new SuccessCallBack() {
					@Override
					public void success(Response t) {
						// 显示已添加
						if (code.equals(holder.tv_code.getText().toString())) {
							holder.ib_add.setImageResource(R.drawable.portfolio_search_added);
						}
					}
				}, new FailedCallBack() {
					@Override
					public void failed(Response t) {
						JToast.toast(context, t.m_msg);
						if (code.equals(holder.tv_code.getText().toString())) {
							holder.ib_add.setEnabled(true);
						}
						// Only this result code leads to the dialog; any other failure just shows
						// the toast and re-enables the button.
						if (t.m_result == -177) {
							clickChoose();
						}
					}
				});
	}

	/**
	 * Builds and shows the dialog, then wires its confirm and cancel texts; the views are looked
	 * up on contentView, which was passed to both the dialog constructor and setContentView.
	 */
	private void clickChoose() {
		//自定义Dialog，方法如下：
		View contentView = View.inflate(context, R.layout.personal_dialog_cleancache, null);
		mCleanDialog = new CleanCacheDialog(context, contentView, R.style.mydialog);
		mCleanDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 对话框的动画效果
		Window window = mCleanDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 对话框是否可活动取消
		mCleanDialog.setCanceledOnTouchOutside(true);
		mCleanDialog.show();
		TextView comfin = (TextView) contentView.findViewById(R.id.tv_comfin);
		TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		TextView Content = (TextView) contentView.findViewById(R.id.tv_content);
		Content.setText("未登录只能添加25支股票，登录后添加更多");
		comfin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCleanDialog.dismiss();
				// Chooses between WXEntryActivity and a TradeAgent login with the broker_key
				// string resource, depending on MyApplaction.isTradeBook().
				if (MyApplaction.isTradeBook()) {
					WXEntryActivity.intentMe(context, 0);
				} else {
					String mBrokerId = context.getResources().getString(R.string.broker_key);
					TradeAgent agent = new TradeAgent();
					agent.login(mBrokerId, context, false, "");
				}
				// The hosting activity is finished after either login path starts, so the search
				// screen does not stay on the back stack.
				context.finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCleanDialog.dismiss();
			}
		});
	}

	/**
	 * Caches a row's three child views in the row's tag so rebinding skips findViewById.
	 */
	public static class ViewHolder {
		public TextView tv_name;
		public TextView tv_code;
		public ImageButton ib_add;
	}

	/**
	 * 条目点击回调接口
	 */
	public static interface OnStockItemClickListener {
		/**
		 * Receives the clicked position and the bean at that position in the current list.
		 */
		void handleItemClick(int pos, ItemSearchInfo searchItem);
	}
}
