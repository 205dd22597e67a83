/*
 * Binds a fixed-size ranking table of stocks to a list view, where pages of rows arrive separately
 * and are written into their own slots. updateData sizes the adapter's own row and
 * column-descriptor vectors to the reported total, fills them with empty units, then overwrites
 * the slots from rowBegin with the incoming page and refreshes the list. getView draws a header on
 * the first row from the first three column descriptors, shows a "--" placeholder for any slot
 * whose code is still empty, and otherwise shows the stock's name, code, price and third-column
 * value. A tap on the sortable third header reports the flipped sort order to the registered
 * listener, and a tap on a row opens the stock detail screen with its neighbours.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.listener.OnChangeUpDownListener;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.base.CommonRow;
import com.velverio.iqdii.service.reportService.ColDescript;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;

import java.text.DecimalFormat;
import java.util.Vector;

public class StockSGTRankAdapter extends BaseAdapter {

	private Context context;
	
	private LayoutInflater inflater;
	
	/**
	 * Holds the rows and column descriptors the list shows; updateData edits its vectors in place
	 * rather than replacing the object, so getCount sees the padded size.
	 */
	private ResponseBlockSortInfo data;
	
	/**
	 * Number of slots currently allocated; starting at 0 means the first updateData with a nonzero
	 * total always rebuilds the slots.
	 */
	private int total = 0;
	
	/**
	 * Only the value 2 is checked: it replaces the header text with fixed titles and removes the
	 * sort arrow.
	 */
	private int fromType;
	
	/**
	 * Sets the third-column change text through setTextBP; it is rebuilt on every updateData with
	 * that call's context.
	 */
	private StockChgStyle style;
	
	private OnChangeUpDownListener onChangeUpDownListener;
	
	public StockSGTRankAdapter(Context context, ResponseBlockSortInfo data, int fromType) {
		super();
		this.context = context;
		this.data = data;
		this.fromType = fromType;
		style = new StockChgStyle(context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Merges one page of ranking data into the slot vectors, where rowBegin is the slot index of
	 * the page's first row; this.data must already hold non-null vectors, since they are cleared
	 * and refilled.
	 */
	public void updateData(Context context, ResponseBlockSortInfo data, int rowBegin){
		// An absent total falls back to 20 slots and is written back into the incoming object; a
		// non-numeric total makes Integer.valueOf throw NumberFormatException.
		if (data.m_total == null || data.m_total.equals("")) {
			data.m_total = "20";
		}
		// A changed total discards every slot already filled and rebuilds both vectors with that
		// many empty units, so earlier pages have to be sent again.
		if (total != Integer.valueOf(data.m_total)) {
			this.data.m_rows.clear();
			this.data.m_colsDrscript.clear();
			total = Integer.valueOf(data.m_total);
			
			for (int i = 0; i < total; i++) {
				CommonRankRowUnit commonRankRowUnit = new CommonRankRowUnit();
				ColDescript colDescript = new ColDescript();
				
				this.data.m_rows.add(commonRankRowUnit);
				this.data.m_colsDrscript.add(colDescript);
			}
		}
		
		int i = 0;
		// Iterating over a copy keeps the loop unaffected by the remove and add on this.data's
		// vector, even if the incoming object shares it. Each item replaces one slot from rowBegin
		// on, and items that would land at or past total are dropped. Example: with total 20 and
		// rowBegin 10, 15 incoming descriptors replace slots 10 to 19 and the last 5 are skipped.
		Vector<ColDescript> mcols = new Vector<ColDescript>();
		mcols.addAll(data.m_colsDrscript);
		for (ColDescript item : mcols) {
			if (rowBegin+i < total) {
				this.data.m_colsDrscript.remove(rowBegin+i);
				this.data.m_colsDrscript.add(rowBegin+i, item);
				i++;
			}
		}
		
		i = 0;
		// Rows are placed by the same rule as the descriptors, so row k of the page lands in slot
		// rowBegin+k.
		Vector<CommonRow> mrows = new Vector<CommonRow>();
		mrows.addAll(data.m_rows);
		for (CommonRow item : mrows) {
			if (rowBegin+i < total) {
				this.data.m_rows.remove(rowBegin+i);
				this.data.m_rows.add(rowBegin+i, item);
				i++;
			}
		}
		
		style = new StockChgStyle(context);
		notifyDataSetChanged();
	}
	
	/**
	 * After updateData this equals total, so slots not yet filled still produce placeholder rows.
	 */
	@Override
	public int getCount() {
		return data.m_rows.size();
	}

	@Override
	public Object getItem(int position) {
		return data.m_rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled view keeps the visibility, text size and text set for its previous position, so
	 * each branch below sets these again.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.market_item_stock_rank, null);
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.mTvZDF = (TextView) convertView.findViewById(R.id.tv_zdf);
			
			holder.mRlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
			holder.mTvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);
			holder.mTvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);
			holder.mTvTitle3 = (TextView) convertView.findViewById(R.id.tv_title_3);
			holder.mIvMarketIcon = (ImageView) convertView.findViewById(R.id.iv_market_icon);
			holder.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CommonRankRowUnit row = (CommonRankRowUnit) data.m_rows.get(position);
		
		if (position == 0) {
			holder.mRlTitle.setVisibility(View.VISIBLE);
			if (data.m_colsDrscript.size() >= 3) {
				holder.mTvTitle1.setText(data.m_colsDrscript.get(0).m_name);
				holder.mTvTitle2.setText(data.m_colsDrscript.get(1).m_name);
				holder.mTvTitle3.setText(data.m_colsDrscript.get(2).m_name);
				
				// An m_sort of 1 marks the third column as sortable: it is tinted, given an arrow
				// for the current order and made clickable.
				if (data.m_colsDrscript.get(2).m_sort == 1) {
					holder.mTvTitle3.setTextColor(0xFF308FFF);
					// An asc of 0 shows the down arrow and any other value shows the up arrow; the
					// click reports (asc+1)%2, so 0 becomes 1 and 1 becomes 0.
					final int asc = data.m_colsDrscript.get(2).m_asc;
					if (asc == 0) {
						holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
					}else{
						holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
					}
					
					holder.mTvTitle3.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (onChangeUpDownListener != null) {
								onChangeUpDownListener.onUpDown((asc+1)%2);
							}
						}
					});
				}else{
					holder.mTvTitle3.setTextColor(0xFF414141);
					holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			}
		}else{
			holder.mRlTitle.setVisibility(View.GONE);
			holder.mIvMarketIcon.setVisibility(View.GONE);
		}
		
		// This runs for every row's holder, but the header is visible only at position 0, so the
		// fixed titles show only there.
		if (fromType == 2) {
			holder.mTvTitle1.setText("名称");
			holder.mTvTitle2.setText("现价");
			holder.mTvTitle3.setText("涨跌幅");
			holder.mTvTitle3.setTextColor(context.getResources().getColor(R.color.base_sub_text_color));
			holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		// A slot still holding an empty unit from updateData has an empty code; it gets
		// placeholders and hides the header even at position 0.
		if (row.m_code.length() == 0) {
			holder.mRlTitle.setVisibility(View.GONE);
			holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
			holder.mTvStockName.setText("--");
			holder.mTvStockCode.setText("--");
			holder.mTvZDF.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			holder.mTvZDF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
			holder.mTvZDF.setText("--");
			holder.mTvPrice.setText("--");
			holder.mIvMarketIcon.setVisibility(View.GONE);
		}else{
			// Names longer than 15 characters drop from 14dp to 12dp.
			if (row.m_name.length() > 15) {
				holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
			}else{
				holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
			}
			holder.mTvStockName.setText(row.m_name);
			holder.mTvStockCode.setText(StockUtil.getStockCode(row.m_code));
			// When the third column's code is "ze", the cell shows m_cje with a unit in plain
			// text; otherwise it shows m_zdf to two decimals, so 1.5 becomes "1.50", through
			// style.setTextBP.
			if (data.m_colsDrscript.size() >= 3 && "ze".equals(data.m_colsDrscript.get(2).m_code)) {
				holder.mTvZDF.setBackgroundColor(Color.TRANSPARENT);
		        holder.mTvZDF.setTextColor(context.getResources().getColor(R.color.base_main_text_color));
		        holder.mTvZDF.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		        holder.mTvZDF.setText(StockUtil.formatValueWithUnit(row.m_cje));
			}else{
				holder.mTvZDF.setGravity(Gravity.CENTER);
				style.setTextBP(holder.mTvZDF, new DecimalFormat("0.00").format(row.m_zdf));
			}
			// The size follows the final text: eight or more characters, such as "12345.67", use
			// 13dp, and shorter text uses 16dp.
			if (holder.mTvZDF.getText().toString().length() >= 8) {
				holder.mTvZDF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
			}else{
				holder.mTvZDF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
			}
			holder.mTvPrice.setText(ReportBase.formatPrice(row.m_code, row.m_xj));
			// The first character of the code picks the icon: SZ and SH codes show none, HK and US
			// codes show their own icon, and any other character hides it.
			char marketType = row.m_code.charAt(0);
			if (ReportBase.TTK_MARKET_TYPE_SZ == marketType || ReportBase.TTK_MARKET_TYPE_SH == marketType) {
				holder.mIvMarketIcon.setVisibility(View.GONE);
			}else{
				if (ReportBase.TTK_MARKET_TYPE_HK == marketType) {
					holder.mIvMarketIcon.setImageResource(R.drawable.base_icon_market_hk);
					holder.mIvMarketIcon.setVisibility(View.VISIBLE);
				}else if(ReportBase.TTK_MARKET_TYPE_US == marketType){
					holder.mIvMarketIcon.setImageResource(R.drawable.base_icon_market_us);
					holder.mIvMarketIcon.setVisibility(View.VISIBLE);
				}else{
					holder.mIvMarketIcon.setVisibility(View.GONE);
				}
			}
			holder.mRlContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Pass the stocks within 15 rows of the clicked one; count is the clicked stock's index in that list
					Vector<ItemBaseInfo> stockInfos= new Vector<ItemBaseInfo>();
					int count = 0;
					// Rows with empty codes are left out of both the list and the count. Example:
					// clicking position 20 with every slot filled collects slots 5 to 35, and
					// count is 15 (slots 5 to 19), which is slot 20's index in that list.
					for (int j=0 ; j<data.m_rows.size() ; j++) {
						CommonRankRowUnit rowUnit = (CommonRankRowUnit) data.m_rows.get(j);
						if (!"".equals(rowUnit.m_code)) {
							if ((position - j) < 16 && (position - j) > 0) {
								count ++;
							}
							if ( Math.abs(position - j) < 16) {
								ItemBaseInfo itemBaseInfo = new ItemBaseInfo(rowUnit.m_code, rowUnit.m_name, rowUnit.m_type,rowUnit.m_zdf);
								stockInfos.add(itemBaseInfo);
							}
						}
					}
					StockUtil.startStockDetailActivity(context, count, stockInfos);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's child views on its tag, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView mTvStockName;
		TextView mTvStockCode;
		TextView mTvPrice;
		TextView mTvZDF;
		
		RelativeLayout mRlTitle;
		TextView mTvTitle1;
		TextView mTvTitle2;
		TextView mTvTitle3;
		ImageView mIvMarketIcon;
		RelativeLayout mRlContent;
	}
	
	/**
	 * Registers the receiver of sort-order taps; while none is set, header taps do nothing.
	 */
	public void setOnChangeUpDown(OnChangeUpDownListener onChangeUpDownListener) {
		this.onChangeUpDownListener = onChangeUpDownListener;
	}
}
